package org.evdevel.cqzgz.cameras;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Orthographic camera that also gives the matrix of a layer scrolling at another speed.
 */
public class ParallaxCamera extends OrthographicCamera {
	private final Matrix4 parallaxView = new Matrix4();
	private final Matrix4 parallaxCombined = new Matrix4();
	private final Vector3 tmp = new Vector3();
	private final Vector3 tmp2 = new Vector3();

	public ParallaxCamera(float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
	}

	/**
	 * The projection-view matrix of a layer that moves parallaxX / parallaxY times as far as the
	 * camera: 1 moves with the camera, 0 stays still. The returned matrix is reused by the next
	 * call.
	 */
	public Matrix4 calculateParallaxMatrix(float parallaxX, float parallaxY) {
		// Updates the projection first, since it is copied below.
		update();
		tmp.set(position);
		// For example, the camera at x=100 with parallaxX 0.5 puts the layer's eye at x=50.
		tmp.x *= parallaxX;
		tmp.y *= parallaxY;

		parallaxView.setToLookAt(tmp, tmp2.set(tmp).add(direction), up);
		parallaxCombined.set(projection);
		// The result is projection times the shifted view, built the same way as the camera's own
		// combined matrix.
		Matrix4.mul(parallaxCombined.val, parallaxView.val);
		return parallaxCombined;
	}
}
