package m;

import app.util.StringDecoder;

/** The decoder that the code calls for its hidden strings; it decodes nothing and hands back the text it is given. */
public final class a_2 {

    private a_2() {
    }

    public static String a(String text, String key) {
        return StringDecoder.decode(text, key);
    }
}
