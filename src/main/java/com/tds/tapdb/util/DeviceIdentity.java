/*
 * Derives and caches identifiers used to label a device and an app session, and offers helpers for
 * building JSON payloads. getDeviceId looks for a stored id in the default shared preferences,
 * first under one fixed key and then under any key containing a marker. If none is found it falls
 * back to the Android ID and then to a random UUID, and each id it returns passes through
 * resolveStoredValue, which decrypts prefixed values or writes an encrypted, prefixed copy back.
 * Static fields hold the Android ID and the session id for the life of the process, so later calls
 * skip the lookups.
 */
package com.tds.tapdb.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.util.Strings;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdentity {
	/**
	 * Filled by getSessionId and returned as is while it is non-null and non-empty.
	 */
	private static String appInstanceId;
	/**
	 * Cached by getAndroidId; a null or empty value makes the next call query Settings.Secure
	 * again.
	 */
	private static String androidId;
	/**
	 * Marker written before encrypted values in preferences; resolveStoredValue uses it to tell
	 * encrypted ids from plain ones.
	 */
	private static final String keyPrefix = Strings.StringDecoder.decode("", "");
	private final static String reflectClassName = Strings.StringDecoder.decode("", "");
	private final static String reflectHelperClassName = Strings.StringDecoder.decode("", "");

	/**
	 * Loads two classes by name and calls a static factory method taking a String on the first to
	 * get an instance. It then calls a method taking a String and an Object array on that
	 * instance, parses the returned text as JSON and returns one field, which optString gives as
	 * an empty string when absent. Any failure along the way, such as a missing class or invalid
	 * JSON, is logged as a warning and yields null.
	 */
	public static String getReflectedId() {
		String factoryMethodName = Strings.StringDecoder.decode("", "");
		try {
			Class reflectClass = Class.forName(reflectClassName);
			Class reflectHelperClass = Class.forName(reflectHelperClassName);
			Method factoryMethod = reflectClass
					.getDeclaredMethod(factoryMethodName, String.class);
			Object reflectInstance = factoryMethod.invoke(null, Strings.StringDecoder.decode("", ""));
			String queryMethodName = Strings.StringDecoder.decode("", "");
			Method queryMethod = reflectHelperClass.getDeclaredMethod(
					queryMethodName, String.class, Object[].class);
			String jsonStr = (String) queryMethod.invoke(reflectInstance,
					Strings.StringDecoder.decode("", ""), null);
			JSONObject idResult = new JSONObject(jsonStr);
			return idResult.optString(Strings.StringDecoder.decode("", ""));
		} catch (Exception e) {
			DebugLog.logWarning(e.getMessage());
		}
		return null;
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		try {
			// The system is queried only when nothing is cached, so a null answer is retried on
			// the next call.
			if (androidId == null || "".equals(androidId)) {
				androidId = Settings.Secure
						.getString(context.getContentResolver(),
								Strings.StringDecoder.decode("", ""));
			}
			
		} catch (Exception e) {
			// On failure the previously cached value, possibly null, is returned.
			DebugLog.logException(e);
		}
		return androidId;
	}

	@SuppressWarnings("unused")
	private static boolean hasRequiredPermission(Context context) {
		String message;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			if (hasPermission(context, Strings.StringDecoder.decode("", ""))) {
				return true;
			}
			message = Strings.StringDecoder.decode("", "");
		} else {
			if (hasPermission(context, Strings.StringDecoder.decode("", ""))) {
				return true;
			}
			message = Strings.StringDecoder.decode("", "");
		}
		DebugLog.logDebug(message);
		return false;
	}

	public static boolean hasPermission(Context context, String permission) {
		try {
			// Checks against the current process id and uid; only an explicit non-granted answer
			// gives false.
			int hasPerm = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
			if (hasPerm != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		} catch (Exception e) {
			// a failed check counts as granted
		}
		return true;
	}

	/**
	 * Returns null when getting the telephony service or reading the operator name throws, and the
	 * fixed default when the service is missing or the name is empty; otherwise it returns the
	 * operator name.
	 */
	public static String getCarrierName(Context context) {
		TelephonyManager telManager = null;
		try {
			telManager = (TelephonyManager) context.getSystemService(Strings.StringDecoder.decode("", ""));
		} catch (Exception ex) {
			DebugLog.logThrowable(ex);
			return null;
		}
		String carrierName = Strings.StringDecoder.decode("", "");
		if (telManager == null) {
			return carrierName;
		}
		try {
			if (!TextUtils.isEmpty(telManager.getNetworkOperatorName())) {
				carrierName = telManager.getNetworkOperatorName();
			}
		} catch (Exception ex) {
			DebugLog.logThrowable(ex);
			return null;
		}

		return carrierName;
	}

	public static String getStableId(Context context) {
		return getOrCreateUUID(context);
	}

	/**
	 * Tries sources in a fixed order (fixed key, marker key scan, Android ID, new UUID) and
	 * returns the first usable one.
	 */
	public static String getDeviceId(Context context) { //获取设备ID
		String systemID = null;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null) {
			try {
				// A non-string value under this key throws ClassCastException, which is printed
				// before the code falls through to the key scan.
				systemID = sharedPreferences.getString(Strings.StringDecoder.decode("", ""), null);
				if (systemID != null) {
					return resolveStoredValue(context,
							Strings.StringDecoder.decode("", ""), systemID);
				}
			} catch (ClassCastException cast) {
				cast.printStackTrace();
			}

			// Takes the value of the first key containing the marker, in the map's iteration
			// order, so with several matching keys the pick depends on that order.
			Map<String, ?> keyMap = sharedPreferences.getAll();
			String key = null;
			Set<String> keySet = keyMap.keySet();
			Iterator<String> keyIterator = keySet.iterator();
			while (keyIterator.hasNext()) {
				key = keyIterator.next();
				if (!key.contains(Strings.StringDecoder.decode("", ""))) {
					continue;
				}

				systemID = (String) keyMap.get(key);
				break;
			}
			if (systemID != null) {

				// The matched key is passed on so that any encrypted copy is written back under
				// that same key.
				return resolveStoredValue(context, key, systemID);

			}
		}

		if (systemID == null) {
			/*
			android设备采用androidID作为替代ID
			 */
			systemID = DeviceIdentity.getAndroidId(context);
			// normalizeId never returns null, because it swaps missing, malformed or filtered ids
			// for a UUID, so the check below only rejects empty or over-long results.
			systemID = normalizeId(systemID);
			if (!TextUtils.isEmpty(systemID) && systemID.length() <= 256) {

				return resolveStoredValue(context,
						Strings.StringDecoder.decode("", ""), systemID);

			} else {

				systemID = null;
			}
		}

		if (systemID == null) {

			// Reached only when the normalized id was empty or longer than 256 characters; a
			// 36-character UUID always passes the check below.
			systemID = UUID.randomUUID().toString();

			if (!TextUtils.isEmpty(systemID) && systemID.length() <= 256) {
				return resolveStoredValue(context,
						Strings.StringDecoder.decode("", ""), systemID);
			}
		}
		return null;
	}

	/**
	 * Empty ids or key names are returned untouched. With a cipher, a prefixed value is decrypted
	 * and a plain value is returned unchanged after an encrypted, prefixed copy is stored under
	 * idName through the asynchronous apply. Without a cipher an error is logged and a prefixed
	 * value becomes an empty string.
	 */
	private static String resolveStoredValue(final Context context, final String idName, final String storedId) {
		String result = storedId;
		if (TextUtils.isEmpty(storedId) || TextUtils.isEmpty(idName)) {
			return storedId;
		}
		// 解密
		Cipher2 cipher2 = Cipher2.getInstance(context);
		if (cipher2 != null) {
			if (storedId.startsWith(keyPrefix)) {
				// Drops a fixed 24 characters, which must equal the length of keyPrefix so that
				// only the encrypted part reaches decrypt.
				result = cipher2.decrypt(storedId.substring(24));
			} else {
				PreferenceManager
						.getDefaultSharedPreferences(context)
						.edit()
						.putString(idName,
								keyPrefix + cipher2.encrypt(result)).apply();
			}
		} else {
			DebugLog.logError(Strings.StringDecoder.decode("", ""));
			if (result.startsWith(keyPrefix)) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * An id must match a pattern. A shorter match gets a fixed string prepended once for each
	 * character it lacks of 16, so a 13-character id gets three copies. The padded id is then
	 * rejected if it equals either filtered value, and null, non-matching or rejected ids become a
	 * random UUID.
	 */
	private static String normalizeId(String gotId) {
		boolean valid = true;
		String[] filterList = new String[2];
		filterList[0] = Strings.StringDecoder.decode("", "");
		filterList[1] = Strings.StringDecoder.decode("", "");
		if (gotId != null) {
			if (gotId.matches(Strings.StringDecoder.decode("", ""))) {
				int len = gotId.length();
				// 补齐到16位
				if (len < 16) {
					for (int i = 0; i < 16 - len; i++) {
						gotId = Strings.StringDecoder.decode("", "") + gotId;
					}
				}
				if (Arrays.asList(filterList).contains(gotId)) {
					valid = false;
				}
			} else {
				valid = false;
			}
		}
		// id 为空或者不合法，则使用UUID
		if (gotId == null || !valid) {
			gotId = UUID.randomUUID().toString();
		}
		return gotId;
	}

    /**
     * Uses the same two lookups as the start of getDeviceId but never creates an id; with no
     * stored value or no preferences it returns an empty string.
     */
    public static String getStoredId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            String key = null;
            String systemIDTmp = null;
        	try {
				systemIDTmp = sharedPreferences.getString(
						Strings.StringDecoder.decode("", ""), null);
				if (systemIDTmp != null) {
					return resolveStoredValue(context,
							Strings.StringDecoder.decode("", ""),
							systemIDTmp);
				}
			} catch (ClassCastException cast) {
				cast.printStackTrace();
			}
            Map<String, ?> keyMap = sharedPreferences.getAll();
            Set<String> keySet = keyMap.keySet();
            Iterator<String> keyIterator = keySet.iterator();
            while (keyIterator.hasNext()) {
                String name = keyIterator.next();
                if (!name.contains(Strings.StringDecoder.decode("", ""))) {
                    continue;
                }

                systemIDTmp = (String) keyMap.get(name);
                // key is set only on a match, so resolveStoredValue receives the name that held
                // the value.
                key = name;
                break;
            }
            if (systemIDTmp != null) {
                return resolveStoredValue(context, key,
                        systemIDTmp);
            }
            return "";
        }
        return "";
    }

	/**
	 * Returns the UUID kept under one preference key and creates it on first use. commit writes
	 * synchronously, so a call right after sees the same value. Without preferences every call
	 * returns a new, unsaved UUID.
	 */
	@SuppressLint("ApplySharedPref")
	public static String getOrCreateUUID(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null) {
			String id = sharedPreferences.getString(Strings.StringDecoder.decode("", ""), null);
			if (!TextUtils.isEmpty(id)) {
				return id;
			} else {
				id = UUID.randomUUID().toString();
				sharedPreferences.edit().putString(Strings.StringDecoder.decode("", ""), id).commit();
				return id;
			}
		} else {
			return UUID.randomUUID().toString();
		}
	}

	/**
	 * Hashes the package's first install time and the current process id, joined with a fixed
	 * string, and prefixes the hex digest. The pid differs per process, so the id changes when the
	 * app process restarts but stays fixed within one process through the cached field. Any
	 * failure caches and returns a fixed fallback value.
	 */
	public static String getSessionId(Context context) {
		try {
			if (appInstanceId != null && !"".equals(appInstanceId)) {
				return appInstanceId;
			}
			long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			int pid = android.os.Process.myPid();
			String deviceId = installTime + Strings.StringDecoder.decode("", "") + pid;
			MessageDigest md = MessageDigest.getInstance(Strings.StringDecoder.decode("", ""));
			appInstanceId = Strings.StringDecoder.decode("", "") + toHex(md.digest(deviceId.getBytes()));
		} catch (Throwable ignore) {
			ignore.printStackTrace();
			appInstanceId = Strings.StringDecoder.decode("", "");
			return Strings.StringDecoder.decode("", "");
		}
		return appInstanceId;
	}


	/**
	 * A null context gives an empty string instead of reaching WebSettings.
	 */
	public static String getUserAgent(Context context) {
		if (context == null) {
			return "";
		} else {
			return WebSettings.getDefaultUserAgent(context);
		}
	}

	/**
	 * Masks each byte to 0–255 and writes it as two lowercase hex digits, so 0x0A becomes "0a"; a
	 * null or empty array yields null.
	 */
	private static String toHex(byte[] hash) {
		StringBuilder hex = new StringBuilder("");
		if (hash != null && hash.length > 0) {
			for (int i = 0; i < hash.length; i++) {
				String value = Integer.toHexString(hash[i] & 0xFF);
				if (value.length() < 2) {
					hex.append(0);
				}
				hex.append(value);
			}
		} else {
			return null;
		}
		return hex.toString();
	}


	/*
     * 增加统一前缀
     */
	public static JSONObject prefixKeys(JSONObject source) throws JSONException {
		// Builds a new object and leaves the source unchanged; keys already prefixed are copied as
		// is, so applying it twice changes nothing. If the source holds both a key and its
		// prefixed form, the one visited later wins.
		if (source == null) {
			return null;
		}
		JSONObject result = new JSONObject();
		Iterator<String> i = source.keys();
		while (i.hasNext()) {
			String key = i.next();
			if (!key.startsWith(Strings.StringDecoder.decode("", ""))) {
				result.put(Strings.StringDecoder.decode("", "") + key, source.get(key));
			} else {
				result.put(key, source.get(key));
			}
		}
		return result;
	}

	/*
     *   当值不为空或者空串的时侯添加
     */
	public static void putIfNotEmpty(JSONObject json, String key, Object value) throws JSONException {
		if (json == null
				|| TextUtils.isEmpty(key)
				|| value == null) {
			return;
		}
		// Only text values are checked for emptiness; numbers, booleans and other objects are
		// stored as given.
		if (value instanceof CharSequence) {
			if (!TextUtils.isEmpty((CharSequence) value)) {
				json.put(key, value);
			}
		} else {
			json.put(key, value);
		}
	}

	/**
	 * Copies only keys the target lacks, so target values win on conflict. A null target ends in
	 * an exception that is logged, and a failure midway leaves the keys copied so far.
	 */
	public static void mergeInto(JSONObject source, JSONObject target) {
		if (source == null) {
			return;
		}
		try {
			Iterator<String> i = source.keys();
			while (i.hasNext()) {
				String key = i.next();
				Object value = source.get(key);
				if (!target.has(key)) {
					target.put(key, value);
				}
			}
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}

	/**
	 * Removes every target key that matches a source key ignoring case, then copies all source
	 * entries in, so {"Name":1} merged with source {"name":2} becomes {"name":2}. The target is
	 * modified and returned, a null target returns the source, and a null source acts as an empty
	 * object.
	 */
	public static JSONObject mergeIgnoreCase(JSONObject source, JSONObject target) {
		if (source == null) {
			source = new JSONObject();
		}
		if (target == null) {
			return source;
		}
		try {
			Iterator<String> i = source.keys();
			while (i.hasNext()) {
				String key = i.next();
				Iterator<String> ito = target.keys();
				while (ito.hasNext()) {
					String keyOther = ito.next();
					if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(keyOther)) {
						ito.remove();
					}
				}
			}
			mergeInto(source, target);
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
		return target;
	}
}
