/*
 * Looks up resource IDs by name in the app's own package; each public method sets a decoded
 * resource type and delegates to getIdentifier2.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.content.res.Resources;

import app.util.StringDecoder;

public class ResourceUtils {
	public static int getResourceId(Context context, String name) {
		return getIdentifier2(context, name, StringDecoder.decode(
				""
				, ""
		));
	}

	private static int getIdentifier2(Context context, String name, String defType) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when nothing matches, so callers must treat 0 as not found.
		int id = resources.getIdentifier(name, defType, context.getPackageName());
		return id;
	}

	public static int getResourceIdOne(Context context, String name) {
		return getIdentifier2(context, name, StringDecoder.decode(
				""
				, ""
		));
	}

	public static int getResourceIdTwo(Context context, String name) {
		return getIdentifier2(context, name, StringDecoder.decode(
				""
				, ""
		));
	}

	public static int getResourceIdThree(Context context, String name) {
		return getIdentifier2(context, name, StringDecoder.decode(
				""
				, ""
		));
	}

	public static int getResourceIdFour(Context context, String name) {
		return getIdentifier2(context, name, StringDecoder.decode(
				""
				, ""
		));
	}
}
