package org.evdevel.cqzgz.utils;

/**
 * A position, made by Role.P(x, y).
 */
public class Point {
	/**
	 * Mutable: anyone holding a Point sees later changes to x and y.
	 */
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
