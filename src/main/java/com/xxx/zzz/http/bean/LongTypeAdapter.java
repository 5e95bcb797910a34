/*
 * Reads JSON values into a Long with 0 as the fallback. Numbers are read directly, strings are
 * parsed, and any other token is skipped. Writing emits the Long as a number or as null.
 */
package com.xxx.zzz.http.bean;

import com.qg.gson.TypeAdapter;
import java.io.IOException;
import com.qg.gson.stream.JsonReader;
import com.qg.gson.stream.JsonToken;
import com.qg.gson.stream.JsonWriter;
import com.xxx.zzz.utils.log.BGLog;

import app.util.StringDecoder;

public class LongTypeAdapter extends TypeAdapter<Long> {

    private static final String TAG = StringDecoder.decode("", "");

    public static long toLong(String s) {
        // Any parse failure, including null, blank or decimal text such as "1.5", is logged as a
        // warning and yields 0 instead of throwing.
        try {
            return Long.parseLong(s);
        } catch (Exception err) {
            String errMsg = StringDecoder.decode("", "") + err.getMessage();
            BGLog.w(TAG, errMsg);
        }
        return 0;
    }

    // if value is blank, return 0.
    @Override
    public Long read(JsonReader in) throws IOException {
        long result = 0;
        JsonToken t = in.peek();
        switch (t) {
            case STRING:
                String strVal = in.nextString();
                result = toLong(strVal);
                break;

            case NUMBER:
                result = in.nextLong();
                break;

            default:
                // Skipping consumes the null, boolean, array or object so that the reader moves
                // past it, and the result stays 0.
                in.skipValue();
                break;
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }
}
