/*
 * Builds a stable per-device identifier and gathers device details. The singleton's constructor
 * reads a stored ID from SharedPreferences and, when it is empty, computes one by hashing Build
 * fields together with a telephony ID, a secure settings value and a reflectively read value, then
 * stores it. The constructor also reads the model, SDK level, language, SIM country and state,
 * Wi-Fi MAC, two file-based values, available memory and display metrics. The Context sits in a
 * static field that every getInstance call overwrites, so the constructor and getMacAddress use
 * whichever Context was passed last.
 */
package com.qk.plugin.customservice.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.util.StringDecoder;

public class DeviceInfo {
	/**
	 * Empty until the constructor loads the stored ID or computes a new one.
	 */
	private String deviceId = "";
	/**
	 * Cache for getSecureId, filled on the first non-empty read.
	 */
	private String secureId = "";
	private static DeviceInfo instance;
	/**
	 * Replaced on every getInstance call, even after the instance exists.
	 */
	private static Context context;

	/**
	 * The Context is stored before the instance is built because the private constructor reads the
	 * static field.
	 */
	public static DeviceInfo getInstance(Context context_) {
		context = context_;
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	private DeviceInfo() {

		{
			// Mode 0 opens the decoded preferences file as private to the app.
			SharedPreferences sp = (context).getSharedPreferences(
					StringDecoder.decode(
							""
							, ""), 0);

			deviceId = sp.getString(StringDecoder.decode(
					""
					, ""), "");
			// A hash is computed only when nothing is stored, so the ID stays the same across
			// launches. If computeDeviceHash returns null, putString with null removes the key,
			// and the next launch computes again.
			if (TextUtils.isEmpty(deviceId)) {
				// 如果本地没有 则计算
				deviceId = computeDeviceHash(context);
				setDeviceId(deviceId);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString(StringDecoder.decode(
						""
						, ""), deviceId);
				// commit writes synchronously on the calling thread before the constructor goes
				// on.
				ed.commit();
			}
		}

        // 尝试初始化手机型号
		String mtyb = Build.MODEL; // 手机型号
		//系统版本
		String sysVersion = String.valueOf(Build.VERSION.SDK_INT);

        // 尝试初始化语言
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();

		//Country
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(
				""
				, ""));
		String simCountryIso = telephonyManager.getSimCountryIso();
		//network
		String macAddress = getMacAddress();

		String infoLine = readInfoLine();

		String firstLineValue = parseFirstLineValue(context);
		String availableMemory = getAvailableMemory(context);

		int simState = telephonyManager.getSimState();

		// 屏幕信息
		 WindowManager wm = (WindowManager)context.getSystemService(StringDecoder.decode(
				 ""
				 , "")) ;
		 DisplayMetrics outMetrics = new DisplayMetrics();
		 wm.getDefaultDisplay().getMetrics(outMetrics);

	}

	// 读取文件首行，拼接从第三个字段起的内容
	public String readInfoLine() {
		// Joins the fields from index 2 onward of the first line, split by a decoded separator,
		// with single spaces: fields [a, b, c, d] give "c d". Two or fewer fields, or an
		// IOException, leave the result empty.
		String result = "";
		String str1 = StringDecoder.decode(
				""
				, ""), str2;
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			str2 = localBufferedReader.readLine();
			String[] arrayOfString = str2.split(StringDecoder.decode(
					""
					, ""));
			for (int i = 2; i < arrayOfString.length; i++) {
				result = result + arrayOfString[i];
				if (i < arrayOfString.length - 1) result = result + " ";
			}
			localBufferedReader.close();
		} catch (IOException e) {
		}

		return result;
	}

	/**
	 * Returns the connected Wi-Fi MAC, or an empty string when the WifiManager is missing, the MAC
	 * is empty, or any exception occurs.
	 */
	private String getMacAddress() {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(StringDecoder.decode(
							""
							, ""));
			if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				return TextUtils.isEmpty(wifiInfo.getMacAddress()) ? ""
						: wifiInfo.getMacAddress();
			}
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * Returns an uppercase hex digest of the concatenated device fields, or null when the decoded
	 * algorithm name is not supported.
	 */
	private String computeDeviceHash(Context context) {
		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance(StringDecoder.decode(
					""
					, ""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		// 主板
		String m_szBoardID = Build.BOARD;
		// 系统定制商
		String m_szBrandID = Build.BRAND;
		// cpu指令集
		String m_szCpuABI = Build.CPU_ABI;
		// 设备参数
		String m_szDevIDShort = Build.DEVICE;
		// 显示屏参数
		String m_szDisplayID = Build.DISPLAY;
		// 修订版本列表
		String m_szFingerPrintID = Build.ID;
		// 硬件制造商
		String m_szManuID = Build.MANUFACTURER;
		// Each of these IDs, and the reflected value below, falls back to its own decoded
		// placeholder when empty, so the hashed string always has the same set of parts.
		String m_szTelephonyId = getTelephonyId(context);
		String m_szSecureId = getSecureId(context);

        String reflectedValue = null;

		// Calls a two-String method found by decoded class and method names; for a static method
		// invoke ignores the receiver. Any failure leaves reflectedValue null, so its placeholder
		// is hashed instead.
		Class<?> c = null;
		try {
			c = Class.forName(StringDecoder.decode(
					""
					, ""));
			Class[] p = new Class[2];
			p[0] = String.class;
			p[1] = String.class;
			Method method = c.getMethod(StringDecoder.decode(
					""
					, ""), p);
			Object[] x = new Object[2];
			x[0] = StringDecoder.decode(
					""
					, "");
			x[1] = StringDecoder.decode(
					""
					, "");
			reflectedValue = (String) method.invoke(c, x);
		} catch (Exception e) {
			// 反射失败时使用默认值
		}

		// 组成字符串
		String szLongID = m_szBoardID + m_szBrandID + m_szCpuABI + m_szDevIDShort
				+ m_szDisplayID + m_szFingerPrintID + m_szManuID + (TextUtils.isEmpty(m_szTelephonyId) ? StringDecoder.decode(
                ""
                , "") : m_szTelephonyId) + (TextUtils.isEmpty(m_szSecureId) ? StringDecoder.decode(
                ""
                , "") : m_szSecureId) + (TextUtils.isEmpty(reflectedValue) ? StringDecoder.decode(
                ""
                , "") : reflectedValue);

		// compute digest
		mDigest.update(szLongID.getBytes(), 0,
				szLongID.length());
		// get digest bytes
		byte p_digestData[] = mDigest.digest();

		// create a hex string
		String m_szUniqueID = new String();
		// Each byte becomes two hex characters: values up to 0xF get a decoded padding prefix
		// before Integer.toHexString, so 0x0A gives the prefix plus "a" and 0xAB gives "ab". The
		// final uppercase uses a fixed locale, so the ID does not depend on the device language.
		for (int i = 0; i < p_digestData.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so negative bytes do not
			// produce sign-extended hex.
			int b = (0xFF & p_digestData[i]);
			// if it is a single digit, add the padding prefix
			if (b <= 0xF)
				m_szUniqueID += StringDecoder.decode(
						""
						, "");
			// add number to string
			m_szUniqueID += Integer.toHexString(b);
		}
		// hex string to uppercase
		m_szUniqueID = m_szUniqueID.toUpperCase(Locale.ENGLISH);
		return m_szUniqueID;
	}

	public String getDeviceId() {
		return deviceId;
	}



	/**
	 * Changes only the in-memory ID; the stored preference is untouched.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

    /**
     * Reads a decoded Settings.Secure key once and caches it. A null result is returned as is and
     * leaves the cache empty, so the next call reads again; an exception gives an empty string.
     */
    public String getSecureId(Context context) {
        try {
            if (TextUtils.isEmpty(secureId)) {
                secureId = Settings.Secure.getString(
                        context.getContentResolver(),
                        StringDecoder.decode(
                                ""
                                , ""));
            }
            return secureId;
        } catch (Exception e) { }
        return "";
    }

	// 读取文件首行中 ':' 与 'k' 之间的数值并除以 1024
	private String parseFirstLineValue(Context context) {   
            String str1 = StringDecoder.decode(
            		""
            		, "");   
            String str2 = null;    
            long initial_memory = 0;   
            BufferedReader localBufferedReader = null;
             try {   
                  FileReader localFileReader = new FileReader(str1);   
                 localBufferedReader = new BufferedReader(    
                         localFileReader, 8);   
                  str2 = localBufferedReader.readLine();
            } catch (IOException e) { 
            	e.printStackTrace();   
            } finally {
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With a line like "Total: 2048000 kB", the text between ':' and the first 'k' trims
            // to 2048000, and dividing by 1024 gives 2000. A failed read leaves str2 null, so this
            // block, like a number beyond int range, ends in 0.
            try {
                  int begin = str2.indexOf(':');
                  int end = str2.indexOf('k');
                  str2 = str2.substring(begin + 1, end).trim(); //去空格
                  initial_memory = Integer.parseInt(str2);
                  initial_memory = (initial_memory / 1024);
            } catch (Exception e) { 
            	e.printStackTrace();   
            	initial_memory = 0;
            }   
            return String.valueOf(initial_memory);
      }   

      // 获得可用的内存   
      public static String getAvailableMemory(Context context) {    
        // availMem is in bytes, and integer division by 1048576 floors to whole megabytes, so
        // 1610612736 gives 1536; any failure returns "0".
        long memSize = 0;    

          try{
              ActivityManager am = (ActivityManager) context       
                     .getSystemService(StringDecoder.decode(
                             ""
                             , ""));    
             ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();   
             am.getMemoryInfo(mi);   
              // 当前系统的可用内存，单位 MB
              memSize = mi.availMem / (1024 * 1024);   
          } catch (Exception e) {
              e.printStackTrace();
              memSize = 0;
          }
         return String.valueOf(memSize);
      }   

        /**
         * Prefers the result of a reflectively called no-argument TelephonyManager method and
         * falls back to the last stored value. Non-empty results are saved, so a later empty read
         * can reuse them. Any exception returns an empty string before the save.
         */
        public String getTelephonyId(Context context) {
            try {
                SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(
                        ""
                        , ""), 0);

                String telephonyId = sp.getString(StringDecoder.decode(
                        ""
                        , ""), "");
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(
                        ""
                        , ""));
                Class<?> c = tm.getClass();
                Method method = c.getMethod(StringDecoder.decode(
                        ""
                        , ""));
                String ob_phone = (String) method.invoke(tm);
                if (!TextUtils.isEmpty(ob_phone)) {
                    telephonyId = ob_phone;
                } else {
                    if (TextUtils.isEmpty(telephonyId)) {
                        telephonyId = "";
                    }
                }
                if (!TextUtils.isEmpty(telephonyId)) {
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString(StringDecoder.decode(
                            ""
                            , ""), telephonyId);
                    ed.commit();
                }
                Log.d(StringDecoder.decode(
                        ""
                        , ""), StringDecoder.decode(
                        ""
                        , "") + telephonyId);

                return telephonyId;
            } catch (Exception e) {
                // 出错时返回空字符串
            }
            return "";
        }

}
