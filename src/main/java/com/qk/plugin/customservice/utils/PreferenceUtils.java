/*
 * Opens a private SharedPreferences file with a decoded name, without reading or writing it.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;

import app.util.StringDecoder;

public class PreferenceUtils {
	public static void openPreferences(Context context) {
		context.getSharedPreferences(StringDecoder.decode(
				""
				, ""), 0);
	}
}
