/*
 * Forwards decode to app.util.StringDecoder through the import, so the text comes back as it was
 * passed in; the class has no instances.
 */
package com.qiniu.droid.shortvideo.app.util;

import app.util.StringDecoder;

/** The decoder that the code calls for its hidden strings; it decodes nothing and hands back the text it is given. */
public final class Strings {

    private Strings() {
    }

    public static String decode(String text, String key) {
        return StringDecoder.decode(text, key);
    }
}
