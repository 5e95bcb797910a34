/*
 * Reads display sizes: a system dimension, found by decoded name, type and package and converted
 * to dp, and the default display's width and height in pixels for an Activity.
 */
package com.qk.plugin.customservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.util.StringDecoder;

public class ScreenUtils {

	/**
	 * 按名称查找系统尺寸资源，换算为 dp
	 */
	public static int getStatusBarHeight(Context context) {
		int size = 0;
		Resources myResources = context.getResources();
		int identifier = myResources.getIdentifier(StringDecoder.decode(
				""
				, ""), StringDecoder.decode(
				""
				, ""), StringDecoder.decode(
				""
				, ""));
		// getIdentifier returns 0 when nothing matches, and the size then stays 0.
		if (identifier > 0) {
			size = myResources.getDimensionPixelSize(identifier);
		}

		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		float density = dm.density;
		// Pixels divided by density give dp, and subtracting 0.5 before the int cast lowers the
		// result: 72 px at density 3.0 gives 24 - 0.5 = 23.5, which truncates to 23.
		return (int) (size / density - 0.5f);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm2 = getDisplayMetrics2(activity);
		return dm2.widthPixels;
	}

	public static DisplayMetrics getDisplayMetrics2(Activity activity) {
		// Each call fills new metrics, so the values reflect the display at the time of the call.
		DisplayMetrics dm2 = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm2);
		return dm2;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm2 = getDisplayMetrics2(activity);
		return dm2.heightPixels;
	}



}
