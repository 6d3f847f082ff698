/*
 * Static helpers around the app's default SharedPreferences, the soft keyboard mode, URL checks,
 * size formatting and a process-wide counter. Each setter writes one key and calls commit, which
 * writes synchronously before returning. The matching getter supplies a default when the key is
 * absent, such as true for Wi-Fi only, or the public Downloads folder plus the app name for the
 * download directory.
 */
package com.mivevik.vda.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.hw.avi.R;

import java.text.DecimalFormat;

public class AppPrefs {

	private static final String tag = LogUtil.tagFor(AppPrefs.class);

	public static void setInputAlwaysVisible(Activity activity) {
		if (activity != null) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	public static void setInputAlwaysHidden(Activity activity) {
		if (activity != null) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	public static void setDownloadDir(Context context, String dir) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("downloaddir", dir).commit();
	}

	public static void setDisplayDownloadDir(Context context, String displayDownloadDir) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("displaydownloaddir", displayDownloadDir)
				.commit();
	}

	public static boolean isOnlyWifi(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isonlywifi", true);
	}

	/**
	 * Returns whether this is the first run.
	 * 
	 * @param context
	 * @param clear
	 *            true to update the value, false not to change it
	 * @return the stored value before any update
	 */
	public static boolean consumeFirstRun(Context context, boolean clear) {
		boolean value = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isfirst", true);
		// Only writes when the stored flag is still true, so after the first clearing call every
		// later call returns false and writes nothing.
		if (value && clear) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isfirst", false).commit();
		}
		return value;
	}

	public static void setLanguage(Context context, String language) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language", language).commit();
	}

	public static String getLanguage(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("language", "");
	}

	public static String getDisplayDownloadDir(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("displaydownloaddir", "");
	}

	public static String getDownloadDir(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("downloaddir",
				getDefaultDownloadDir(context));
	}

	public static String getDefaultDownloadDir(Context context) {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"
				+ context.getString(R.string.app_name);
	}

	/**
	 * Returns false when the entry just before the current one has a URL containing "youtube" or
	 * "about:blank"; at index 0 there is no earlier entry and the result stays true.
	 */
	public static boolean canNavigateBack(WebBackForwardList list) {
		boolean can = true;

		if (list.getCurrentIndex() > 0) {
			WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() - 1);
			if (item.getUrl().contains("youtube") || item.getUrl().contains("about:blank") ) {
				can = false;
			}

		}
		return can;
	}

	public static void setOnlyWifi(Context context, boolean onlyWifi) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isonlywifi", onlyWifi).commit();
	}

	public static boolean isLikelyUrl(String input) {
		if (!URLUtil.isValidUrl(input)) {
			if (input.contains(".") && !input.endsWith(".") && !input.startsWith(".")) {
				if (!input.startsWith("http")) {
					String s1 = "http://" + input;
					if (!URLUtil.isValidUrl(s1)) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}

		} else {
			return true;
		}
	}

	public static boolean isVideoUrl(String url) {
		if (url == null || url.isEmpty()) {
			return false;
		}
		String temp = url.toLowerCase();
		if (temp.contains(".mp4") || temp.contains(".3gp") || temp.contains(".webm") || temp.contains(".mkv")
				|| temp.contains(".asf") || temp.contains(".avi") || temp.contains(".mov") || temp.contains(".flv")
				|| temp.contains(".rm") || temp.contains(".rmvb") || temp.contains("espn.go.com")) {
			  if(temp.contains("vuclip.com")||temp.contains("videobash.com"))
					   return true;
			   else
				   return false;
		}

		return false;
	}

	public static String formatSize(long size) {
		String outputFileSize = "";
		DecimalFormat df = new DecimalFormat("0.00 ");
		// Integer division by 1024 happens before widening, so bytes under a whole kilobyte drop;
		// 1536000 bytes gives 1500, above 1024, so 1500/1024 formats as "1.46 M", while 500 bytes
		// gives "0.00 K".
		double fSize = size / 1024;
		if (fSize > 1024) {
			outputFileSize = df.format(fSize / 1024) + "M";
		} else {
			outputFileSize = df.format(fSize) + "K";
		}

		return outputFileSize;
	}

	/**
	 * Lives only for the process; the first nextSequence call returns 1.
	 */
	private static int sequence = 0;

	public static int nextSequence() {
		sequence += 1;
		return sequence;
	}

	/**
	 * Increments the open count and returns true when it reaches 8.
	 */
	public static boolean recordOpenAndCheck(Context context) {
		// The count is persisted on every call and never reset, so only the eighth call returns
		// true; the ninth and later return false.
		int count = PreferenceManager.getDefaultSharedPreferences(context).getInt("openCount", 0);
		count++;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("openCount", count).commit();
		LogUtil.logInfo(tag, "openCount:" + count);
		return count == 8;
	}

}
