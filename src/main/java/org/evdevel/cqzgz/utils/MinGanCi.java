package org.evdevel.cqzgz.utils;

import java.util.Locale;

/**
 * 敏感词：names and messages containing one of these words are refused.
 */
public class MinGanCi {
	/** Latin words are matched without regard to case. */
	private static final String[] WORDS = { "fuck", "shit", "bitch", "傻逼", "煞笔", "傻B", "操你", "草你", "肏",
			"妈的", "他妈", "你妈", "贱人", "婊子", "王八蛋", "混蛋", "狗日", "去死", "滚蛋", "垃圾游戏", "管理员", "客服", "官方",
			"系统消息", "法轮", "毒品", "赌博", "色情", "嫖", "代练", "外挂", "私服", "充值返利" };

	/**
	 * True when the text contains a sensitive word; null and "" contain none.
	 */
	public static boolean isMinGan(String text) {
		if (text == null || text.length() == 0)
			return false;
		// Locale.ENGLISH keeps case folding independent of the device locale; under a Turkish
		// locale, for example, "I" would not lower to "i".
		String lower = text.toLowerCase(Locale.ENGLISH);
		for (String word : WORDS) {
			// This is a substring match, so a word inside a longer word also counts.
			if (lower.contains(word.toLowerCase(Locale.ENGLISH)))
				return true;
		}
		return false;
	}
}
