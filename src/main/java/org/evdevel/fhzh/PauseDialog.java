/*
 * A full-screen pause dialog that mutes the game while it is shown. show saves the current music
 * and effect volumes in Singleton and then sets both to zero. dismiss restores those saved values.
 * The dialog's button dismisses it.
 */
package org.evdevel.fhzh;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.evdevel.cqms.R;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.utils.Singleton;

public class PauseDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Set true in show and false in dismiss.
	 */
	public boolean isShow;

	public PauseDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.pause_dialog);
		TextView next_imgbtn = (TextView) findViewById(R.id.next_imgbtn);
		next_imgbtn.setOnClickListener(this);
	}

	public void dismiss() {
		super.dismiss();
		isShow = false;
		GameManager.getGameManager().setVolume(Singleton.getIntance().getLastMusic());
		GameManager.getGameManager().setEffect(Singleton.getIntance().getLastSound());
	}

	@Override
	public void onClick(View view) {
		dismiss();
		switch (view.getId()) {
		case R.id.next_imgbtn:
			dismiss();
			break;
		}
	}

	public void show() {

		// Without this guard, a second show while the dialog is visible would save the zeroed
		// volumes. dismiss would then restore silence.
		if (!isShowing()) {
			Singleton.getIntance().setLastMusic(GameManager.getGameManager().getVolume());
			Singleton.getIntance().setLastSound(GameManager.getGameManager().getEffect());
			GameManager.getGameManager().setVolume(0f);
			GameManager.getGameManager().setEffect(0f);
			isShow = true;
			super.show();
		}

	}
}
