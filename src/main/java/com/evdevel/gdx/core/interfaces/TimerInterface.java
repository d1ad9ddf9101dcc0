package com.evdevel.gdx.core.interfaces;

/**
 * Callback of a LoadingDialog shown with a timeout.
 */
public interface TimerInterface {
	/** The timeout passed before the dialog was hidden. */
	void onTimerout();

	/** The dialog was hidden before the timeout. */
	void onCancel();
}
