/*
 * Reads JSON values leniently as a Boolean, accepting real booleans, strings and numbers, and
 * writes Boolean values back as a JSON boolean or null. Reading never yields null: JSON null
 * becomes false, and so does any token that is not a boolean, string or number.
 */
package com.xxx.zzz.http.bean;

import android.text.TextUtils;

import com.qg.gson.TypeAdapter;
import java.io.IOException;
import com.qg.gson.stream.JsonReader;
import com.qg.gson.stream.JsonToken;
import com.qg.gson.stream.JsonWriter;

import app.util.StringDecoder;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    public static boolean toBoolean(String s) {
        // Null or empty strings give false; otherwise the text must equal one decoded value
        // ignoring case or another decoded value exactly.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (s.equalsIgnoreCase(StringDecoder.decode("", ""))
                || s.equals(StringDecoder.decode("", ""))) {
            return true;
        }
        return false;
    }

    // if value is empty, return false.
    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken t = in.peek();
        switch (t) {

            case NULL:
                in.nextNull();
                return false;

            case BOOLEAN:
                return in.nextBoolean();

            case STRING:
                String strVal = in.nextString();
                return toBoolean(strVal);

            case NUMBER:
                // Numbers are true only when they equal 1, so 1 reads as true while 0, 2 or -1
                // read as false.
                int ret = in.nextInt();
                return ret == 1;

            default:
                return false;
        }
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }
}
