/*
 * Forwards to app.util.StringDecoder by its full name, because a bare StringDecoder here would
 * call this class itself.
 */
package strings;

/** The decoder that the code calls for its hidden strings; it decodes nothing and hands back the text it is given. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text, String key) {
        return app.util.StringDecoder.decode(text, key);
    }
}
