/*
 * Turns a string into Base64 text, getting its bytes in a decoded charset name and encoding them
 * with Android's DEFAULT flags.
 */
package com.qk.plugin.customservice;

import android.util.Base64;

import app.util.StringDecoder;

import java.io.UnsupportedEncodingException;

public class Base64Util {
    public static String encodeBase64(String str)  {
        String result = null;
        try {
            byte[] b = str.getBytes(StringDecoder.decode("",""));
            result = new String(Base64.encode(b, Base64.DEFAULT));
        }catch (UnsupportedEncodingException e){
        }
        // Stays null if that charset is unsupported.
        return result;
    }

}
