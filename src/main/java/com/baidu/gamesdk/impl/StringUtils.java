/*
 * Fetches localized strings by resource name. It resolves the id through ID.getString in the app's
 * package and turns a null result into an empty string.
 */
package com.baidu.gamesdk.impl;

import android.content.Context;

/**
 * Function : Return String according to string id.
 *
 */
public class StringUtils {

	private StringUtils() {
	}

	public static String get(Context context, String resId) {
		int id = ID.getString(context, resId);
		String text = context.getString(id);
		if (text == null) {
			text = "";
		}

		return text;

	}

	public static String get(Context context, String resId, Object... args) {
		int id = ID.getString(context, resId);
		String text = context.getString(id, args);
		if (text == null) {
			text = "";
		}

		return text;

	}
}
