/*
 * Reaches the platform's non-public SystemProperties class through reflection and calls its static
 * get(String); any failure along the way is logged with its stack trace and turns into null.
 */
package com.qg.easyfloat.permission;

import android.annotation.SuppressLint;
import android.util.Log;

import java.lang.reflect.Method;

/** Reads a system property (android.os.SystemProperties.get); null when it can't be read. */
public class SystemPropertyReader {

    @SuppressLint("PrivateApi")
    public static String getProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getDeclaredMethod("get", String.class);
            // The receiver is null because get is static.
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            Log.e("SystemPropertyReader", Log.getStackTraceString(e));
            return null;
        }
    }
}
