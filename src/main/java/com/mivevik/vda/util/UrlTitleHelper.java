package com.mivevik.vda.util;

/**
 * Title shown for a history entry: the page title, or the link when the page has none.
 */
public class UrlTitleHelper {

	public static String buildTitle(String title, String url) {
		if (title == null || title.isEmpty()) {
			return url;
		}
		return title;
	}
}
