/*
 * Static utility with a private constructor that forwards each text and key unchanged to
 * app.util.StringDecoder.
 */
package defines;

import app.util.StringDecoder;

/** The decoder that the code calls for its hidden strings; it decodes nothing and hands back the text it is given. */
public final class QKPluginDefines {

    private QKPluginDefines() {
    }

    public static String decode(String text, String key) {
        return StringDecoder.decode(text, key);
    }
}
