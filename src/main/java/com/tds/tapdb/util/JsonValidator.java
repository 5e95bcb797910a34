/*
 * Checks event data before use: keys must be non-empty, and for checkKeyLength at most 255
 * characters. JSON values must be one of a small set of flat types. Failures raise TapDbException,
 * and the message includes the offending key where one is known.
 */
package com.tds.tapdb.util;

import android.text.TextUtils;

import com.tds.tapdb.exception.TapDbException;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonValidator {
    
    public static void checkNotEmpty(String value) throws TapDbException {
        if (TextUtils.isEmpty(value)) {
            throw new TapDbException(StringCodec.Decoder.decode("", ""));
        }
    }
    
    /**
     * Changes the object it checks: entries whose value is JSONObject.NULL are removed through the
     * key iterator. Accepted values are character sequences, numbers, arrays, booleans and Date;
     * any other type, including a nested JSONObject, is rejected. A null object passes.
     */
    public static void validateJsonObject(JSONObject jsonObject) throws TapDbException {
        if (jsonObject == null) {
            return;
        }
        
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            checkNotEmpty(key);
            try {
                Object value = jsonObject.get(key);
                if (value == JSONObject.NULL) {
                    keys.remove();
                } else if (!(value instanceof CharSequence) && !(value instanceof Number) &&
                        !(value instanceof JSONArray) && !(value instanceof Boolean) &&
                        !(value instanceof Date)) {
                    throw new TapDbException(
                            StringCodec.Decoder.decode("", "") + key + StringCodec.Decoder.decode("", "") + value.toString() + StringCodec.Decoder.decode("", ""));
                }
            } catch (JSONException e) {
                // A JSONException from get is rethrown as TapDbException naming the key.
                throw new TapDbException(StringCodec.Decoder.decode("", "") + key + StringCodec.Decoder.decode("", ""));
            }
        }
    }
    
    public static void checkKeyLength(String key) throws TapDbException {
        if (TextUtils.isEmpty(key)) {
            throw new TapDbException(StringCodec.Decoder.decode("", ""));
        }
        
        // 255 characters pass, 256 are rejected.
        if (key.length() > 255) {
            throw new TapDbException(StringCodec.Decoder.decode("", "") + key + StringCodec.Decoder.decode("", ""));
        }
    }
}
