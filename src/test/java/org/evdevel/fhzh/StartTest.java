/*
 * Starts MainActivity under Robolectric with libGDX's native loading turned off and checks two
 * host behaviors. Pausing shows a PauseDialog and mutes GameManager's music and effect volumes,
 * and its next_imgbtn closes the dialog and restores both volumes. Once a text field is shown
 * after a touch, the keyboard view's input connection asks for a text input type.
 */
package org.evdevel.fhzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.libgdx.android.interfaces.EditInterface;

import org.evdevel.cqms.R;
import org.evdevel.cqzgz.cores.GameManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the program starts in its host; pausing shows the pause dialog, next_imgbtn ends it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void noNatives() {
		// Runs before each test, ahead of building any activity, so that libGDX does not try to
		// load its native libraries.
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Test
	public void pauseMutesAndNextRestores() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start()
				.resume();
		GameManager manager = GameManager.getGameManager();
		assertNotNull(manager);
		manager.setVolume(0.7f);
		manager.setEffect(0.4f);

		controller.pause();
		// Idling the main looper runs the work posted by the pause, including showing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause instanceof PauseDialog && pause.isShowing());
		// A delta of 0 demands exact values: the pause set both volumes to zero.
		assertEquals(0f, manager.getVolume(), 0);
		assertEquals(0f, manager.getEffect(), 0);

		pause.findViewById(R.id.next_imgbtn).performClick();
		assertFalse(pause.isShowing());
		// The values set before the pause come back exactly, not some default.
		assertEquals(0.7f, manager.getVolume(), 0);
		assertEquals(0.4f, manager.getEffect(), 0);
	}

	/** A touch, then a text field shown: the keyboard is asked for text. */
	@Test
	public void keyboardEditsText() {
		Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		EditInterface keyboard = (EditInterface) GameManager.getGameManager().keyBoardInterface;
		keyboard.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Skin skin = new Skin();
		skin.add("default", new TextFieldStyle());
		keyboard.show(new EditView("", skin, keyboard));
		// Idling lets the posted work of show run before the input connection is created.
		shadowOf(Looper.getMainLooper()).idle();
		EditorInfo info = new EditorInfo();
		keyboard.onCreateInputConnection(info);
		// Only the class bits of inputType are compared, so flags added to the text class do not
		// matter.
		assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);
	}
}
