/*
 * Reads values such as product code, token, user id and channel type from host classes by
 * reflection, and keeps a per-process session id. Every class name, method name and key comes from
 * StringDecoder. Each getter loads a class by name, calls a no-argument static method and, for
 * some values, a further method on the result. Any exception is printed and logged, and an empty
 * string is returned instead of throwing. SessionID is the only shared state.
 */
package com.qk.plugin.customservice.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.SecureRandom;

import app.util.StringDecoder;

public class ParamUtils {
    /**
     * Set on the first getSessionID call and never reset, so every caller in the process gets the
     * same value.
     */
    private static String SessionID;

    public static String getJuHeProductCode() {
        String productCode = "";
        try {
            // Loads the host class by its decoded name; if the class is absent,
            // ClassNotFoundException goes to the catch and "" is returned.
            Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
            Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            // Passing null as receiver works only for a static method. Its result is the singleton
            // instance used for the next call.
            Object inst = mGetInstance.invoke(null);
            Method mGetJuHeProductCode = mInstance.getDeclaredMethod(StringDecoder.decode("", ""), String.class);
            // setAccessible allows the call even when the looked-up method is not public.
            mGetJuHeProductCode.setAccessible(true);
            // String.valueOf turns a null return into the text "null", which is non-empty and is
            // returned as is.
            productCode = String.valueOf(mGetJuHeProductCode.invoke(inst, StringDecoder.decode("", "")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        // Both an empty result and the failure path end in "".
        if (!TextUtils.isEmpty(productCode)) {
            return productCode;
        }
        return "";
    }

    public static String getJuHeToken() {
        String token = "";
        try {
            Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
            Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            Object inst = mGetInstance.invoke(null);
            // The token takes two hops: from the instance to a user token entity, then to a getter
            // on that entity.
            Method mgetUserTokenEntity = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            mgetUserTokenEntity.setAccessible(true);
            Object mTokenEntity = mgetUserTokenEntity.invoke(inst);
            // getClass gives the entity's runtime class, and getDeclaredMethod finds only methods
            // declared there, not inherited ones. A null entity throws NullPointerException, which
            // the catch handles.
            Class<?> mTokenEntityClazz = mTokenEntity.getClass();
            Method mGetToken = mTokenEntityClazz.getDeclaredMethod(StringDecoder.decode("", ""));
            mGetToken.setAccessible(true);
            token = String.valueOf(mGetToken.invoke(mTokenEntity));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return "";
    }

    public static String getJuHeUid() {
        String uid = "";
        try {
            Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
            Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            Object inst = mGetInstance.invoke(null);
            Method mgetUserTokenEntity = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            mgetUserTokenEntity.setAccessible(true);
            Object mTokenEntity = mgetUserTokenEntity.invoke(inst);
            Class<?> mTokenEntityClazz = mTokenEntity.getClass();
            // Same two-hop path as getJuHeToken; which entity value is read depends only on the
            // decoded method name.
            Method mGetToken = mTokenEntityClazz.getDeclaredMethod(StringDecoder.decode("", ""));
            mGetToken.setAccessible(true);
            uid = String.valueOf(mGetToken.invoke(mTokenEntity));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        return "";
    }

    public static String getJuHeChannelType() {
        String channelType = "";
        try {
            Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
            Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            Object inst = mGetInstance.invoke(null);
            // Same keyed lookup as getJuHeProductCode; the value returned depends only on the
            // decoded method name and key.
            Method mGetJuHeProductCode = mInstance.getDeclaredMethod(StringDecoder.decode("", ""), String.class);
            mGetJuHeProductCode.setAccessible(true);
            channelType = String.valueOf(mGetJuHeProductCode.invoke(inst, StringDecoder.decode("", "")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        if (!TextUtils.isEmpty(channelType)) {
            return channelType;
        }
        return "";
    }

    public static String getQuickGameProductCode() {
        String productCode = "";
        try {
            Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
            Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            mGetInstance.setAccessible(true);
            // The Class object is passed as receiver, which Method.invoke ignores for a static
            // method. The method's return value is therefore the product code itself.
            Object inst = mGetInstance.invoke(mInstance);
            productCode = String.valueOf(inst);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        if (!TextUtils.isEmpty(productCode)) {
            return productCode;
        }
        return "";
    }

    public static String getQuickGameToken() {
        String token = "";
        try {
            Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
            Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            mGetInstance.setAccessible(true);
            // Same single-call pattern as getQuickGameProductCode, with the return value
            // stringified directly.
            Object inst = mGetInstance.invoke(mInstance);
            token = String.valueOf(inst);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return "";
    }

    public static String getQuickGameUID() {
        String uid = "";
        try {
            Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
            Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
            mGetInstance.setAccessible(true);
            Object inst = mGetInstance.invoke(mInstance);
            // Same single-call pattern as getQuickGameProductCode; the uid is the stringified
            // return value.
            uid = String.valueOf(inst);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        return "";
    }

    public static String getProductCode(String productCode) {
        // A non-empty argument is returned unchanged; only null or "" triggers the reflective
        // lookup.
        if (TextUtils.isEmpty(productCode)) {
            try {
                Class<?> mInstance = Class.forName(StringDecoder.decode("", ""));
                Method mGetInstance = mInstance.getDeclaredMethod(StringDecoder.decode("", ""));
                Object inst = mGetInstance.invoke(null);
                // No setAccessible is called here, so a non-accessible method makes invoke throw
                // IllegalAccessException into the catch.
                Method mGetProdCode = mInstance.getDeclaredMethod(StringDecoder.decode("", ""), String.class);

                productCode = String.valueOf(mGetProdCode.invoke(inst, StringDecoder.decode("", "")));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // On failure a decoded default replaces the value instead of an empty string.
                productCode = StringDecoder.decode("", "");
            }
            if (TextUtils.isEmpty(productCode)) {
                // A successful but empty lookup also falls back to the decoded default.
                productCode = StringDecoder.decode("", "");
            }
        }
        return productCode;
    }

    public static String getSessionID() {
        // Built once from nine SecureRandom digits, for example "048213957". Leading zeros are
        // kept because the digits are appended as text.
        if (SessionID == null) {
            SecureRandom ran = new SecureRandom();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                builder.append(ran.nextInt(10));
            }
            SessionID = new String(builder);
        }
        return SessionID;
    }
}
