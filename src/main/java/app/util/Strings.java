/*
 * Strings.decode calls the nested StringDecoder, whose simple name shadows app.util.StringDecoder
 * inside this class. The nested class then reaches the top-level class by its full name, and both
 * layers return the text unchanged.
 */
package app.util;

/** The decoder that the code calls for its hidden strings; it decodes nothing and hands back the text it is given. */
public final class Strings {

    private Strings() {
    }

    public static String decode(String text, String key) {
        return StringDecoder.decode(text, key);
    }

    public static final class StringDecoder {

        private StringDecoder() {
        }

        public static String decode(String text, String key) {
            return app.util.StringDecoder.decode(text, key);
        }
    }
}
