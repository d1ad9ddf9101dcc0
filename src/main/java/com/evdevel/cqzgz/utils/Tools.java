package com.evdevel.cqzgz.utils;

import com.evdevel.utils.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.evdevel.cqzgz.utils.ManName;
import org.evdevel.cqzgz.utils.WomanName;

/**
 * The game's settings (appinfo/app.properties) and the rules computed from them.
 */
public class Tools {
	public static Properties properties = new Properties();

	/**
	 * Load errors are printed, not thrown; the stream is closed here only after a successful load.
	 */
	public static void initProperties(InputStream inputStream) {
		try {
			properties.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A tax amount for a player of the given level: the base amount once for each level.
	 */
	public static int getTheTaxData(int lev, int base) {
		// For example, level 3 with base 100 gives 300.
		return lev * base;
	}

	/**
	 * A random name: 1 takes a woman's name, any other value a man's.
	 */
	public static String getName(int role) {
		String[] names = role == 1 ? new WomanName().woman : new ManName().man;
		// A new Random is made on each call; both name lists must be non-empty.
		return names[new Random().nextInt(names.length)];
	}
}
