/*
 * Supplies an InputFilter that rejects an insertion when any inserted character falls in one of
 * several CJK or punctuation Unicode blocks, or when the source text matches a decoded regular
 * expression.
 */
package com.xxx.zzz.account.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

import app.util.StringDecoder;

public class CjkInputFilter {
    public static InputFilter createFilter() {
        return new InputFilter() {
            public CharSequence filter(
                    CharSequence source,
                    int start,
                    int end,
                    Spanned dest,
                    int dstart,
                    int dend
            ) {
                // Returning an empty string drops the whole inserted range and returning null
                // keeps it unchanged; for a deletion start equals end, so the loop is skipped and
                // the deletion is kept.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // The pattern test runs on the whole source, not on the current character.
                    if (CjkInputFilter.isCjkChar(c) || !CjkInputFilter.isValidText(source)) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * Besides ideographs, this matches general punctuation and halfwidth or fullwidth forms, so
     * characters such as an em dash or fullwidth letters are rejected too.
     */
    private static boolean isCjkChar(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * True when find() locates no match anywhere in the text.
     */
    private static boolean isValidText(CharSequence text) {
        return !Pattern.compile(
                StringDecoder.decode("", ""),
                66
        ).matcher(text).find();
    }
}
