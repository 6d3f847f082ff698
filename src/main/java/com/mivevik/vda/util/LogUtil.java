/*
 * Builds log tags as "vdi_" plus a class's simple name and forwards messages to android.util.Log
 * at info or error level.
 */
package com.mivevik.vda.util;

import android.util.Log;

public class LogUtil {

	private static final String tag = tagFor(LogUtil.class);

	private static final int prefixLength = "vdi_".length();
	private static final int MAX_LEN = 23;

	public static String tagFor(Class<?> cl) {
		return prefixedTag(cl.getSimpleName());
	}

	public static String prefixedTag(String lastName) {
		// Names over 19 characters are cut to 18, so a 20-character name yields a 22-character
		// tag.
		if (lastName.length() > MAX_LEN - prefixLength) {
			lastName = lastName.substring(0, MAX_LEN - prefixLength - 1);
		}
		return "vdi_"+ lastName;
	}

	public static void logInfo(String tag, String msg) {
		 Log.i(tag, msg);

	}

	public static void logException(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

}
