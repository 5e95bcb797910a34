/*
 * Two nested classes, Decoder and StringDecoder, each with one static decode that forwards text
 * and key unchanged to app.util.StringDecoder.decode; private constructors keep all three classes
 * from being instantiated.
 */
package com.tds.tapdb.util;

/** The decoders that the code calls for its hidden strings; they decode nothing and hand back the text they are given. */
final class StringCodec {

    private StringCodec() {
    }

    static final class Decoder {

        private Decoder() {
        }

        static String decode(String text, String key) {
            return app.util.StringDecoder.decode(text, key);
        }
    }

    static final class StringDecoder {

        private StringDecoder() {
        }

        static String decode(String text, String key) {
            return app.util.StringDecoder.decode(text, key);
        }
    }
}
