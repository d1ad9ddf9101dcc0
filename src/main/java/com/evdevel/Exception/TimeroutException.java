package com.evdevel.Exception;

/**
 * Thrown when a request gets no reply in time.
 */
public class TimeroutException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; no cause is chained.
	 */
	public TimeroutException(String message) {
		super(message);
	}
}
