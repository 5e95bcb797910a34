/*
 * Pulls key/value pairs from a string by taking the last piece after one separator, then splitting
 * that piece into pairs and each pair into a key and a value. The input is trimmed and lowercased
 * first, so both keys and values come back lowercased. getMetaValue reads an application meta-data
 * string, drops its first two characters and falls back to a fixed decoded string when the key is
 * missing, too short or unreadable.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.Strings;

public class ParamUtils2
{

	public static String getParam(String url, String param)
	{
		return parseParams(url).get(param);
	}

	/**
	 * Returns null when the string has at most one character or the split yields a single piece;
	 * otherwise it returns the last piece.
	 */
	private static String extractValue(String url)
	{

		url = url.trim().toLowerCase();
		String value = null;
		String[] names = url.split(Strings.decode("", ""));
		int name_len = names.length;
		int url_len = url.length();
		if (url_len > 1 && name_len > 1)
		{
			// Each pass overwrites value, so only the final piece survives.
			for (int i = 1; i < name_len; i++)
			{
				value = names[i];
			}
		}
		return value;
	}

	public static Map<String, String> parseParams(String url)
	{

		Map<String, String> param = new HashMap<String, String>();
		String value = extractValue(url);
		if (value == null) { return param; }

		String[] values = value.split(Strings.decode("", ""));
		for (String v : values)
		{
			String[] vals = v.split(Strings.decode("", ""));
			if (vals.length > 1)
			{
				// A key that appears twice keeps the value of its later pair.
				param.put(vals[0], vals[1]);
			}
			else if (vals[0] != "")
			{
				// A piece with no value separator is stored with an empty value.
				param.put(vals[0], "");
			}
		}
		return param;
	}

	// 分割字符串得到最后一段字符串
	public static String lastSegment(String url)
	{
		String[] values = url.split(Strings.decode("", ""));
		// If the separator is absent, the whole string comes back.
		return values[values.length - 1];
	}

	/**
	 * 从 AndroidManifest.xml 的 meta-data 中读取值
	 */
	public static String getMetaValue(Context ctx, String metaKey)
	{
		String apiKey;
		try
		{
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (null == metaData) { return Strings.decode("", ""); }
			apiKey = metaData.getString(metaKey);
			if (null != apiKey && apiKey.length() > 1)
			{
				// Example: "abKEY" becomes "KEY"; a one-character value is kept as it is, and "ab"
				// becomes empty and falls to the default below.
				apiKey = apiKey.substring(2, apiKey.length());
			}
			if (TextUtils.isEmpty(apiKey)) { return Strings.decode("", ""); }
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// A missing package returns the same default as a missing key.
			return Strings.decode("", "");
		}
		return apiKey;
	}

}
