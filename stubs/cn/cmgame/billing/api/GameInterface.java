package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for China Mobile's game billing SDK, which cannot be had. It charges nothing: every
 * purchase is answered as unpaid unless a test's own call to {@link #setPayResult(int)} sets
 * another answer.
 */
public class GameInterface {
	/** The answer the real SDK gives for a purchase that was not paid. */
	public static final int BILLING_RESULT_UNPAID = 0;

	private static int payResult = BILLING_RESULT_UNPAID;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: the result code that the next purchases report. */
	public static void setPayResult(int resultCode) {
		payResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(payResult, billingIndex, null);
	}

	/** No exit dialog here: the player's request to leave is confirmed. */
	public static void exit(Activity activity, GameExitCallback callback) {
		callback.onConfirmExit();
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** There is no game hall to show. */
	public static void viewMoreGames(Activity activity) {
	}
}
