/*
 * Argument checks that throw IllegalArgumentException or NullPointerException and otherwise return
 * their input, so they can be used inline. Length limits come in two forms: checkLengthBelow
 * throws unless the value is non-empty and strictly shorter than the limit. isEmptyOrLongerThan
 * reports instead of throwing and flags only values longer than the limit. With limit 128, a
 * 128-character value is rejected by checkLengthBelow128 yet not flagged by
 * isEmptyOrLongerThan128.
 */
package com.tds.tapdb.util;

import android.text.TextUtils;

import java.util.Collection;

public class Preconditions {

    /**
     * Emptiness is checked first with a fixed message, so an empty sequence never reaches the
     * length test. message can be any object and becomes its String.valueOf text, "null" for null.
     */
    public static <T extends CharSequence> T checkLengthBelow(int maxLength, T sequence, Object message) {
        checkNotEmptyWithMessage(sequence, StringCodec.Decoder.decode("", ""));
        if (sequence.length() >= maxLength) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return sequence;
    }
    
    /**
     * Null and "" both fail, through TextUtils.isEmpty; the exception carries no message.
     */
    public static <T extends CharSequence> T checkNotEmpty(T sequence) {
        if (TextUtils.isEmpty(sequence)) {
            throw new IllegalArgumentException();
        }
        return sequence;
    }

    public static <T extends CharSequence> T checkNotEmptyWithMessage(T sequence, Object message) {
        if (TextUtils.isEmpty(sequence)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return sequence;
    }

    /**
     * The false value comes first: selectSequence(true, "a", "b") returns "b".
     */
    public static <T extends CharSequence> T selectSequence(boolean condition, T falseValue, T trueValue) {
        if (!condition) {
            return falseValue;
        }
        return trueValue;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
    
    public static <T> T checkNotNullWithMessage(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /**
     * Null gives NullPointerException and empty gives IllegalArgumentException, each message
     * starting with fieldName.
     */
    public static <T> Collection<T> checkNotEmptyCollection(Collection<T> collection, String fieldName) {
        if (collection == null) {
            throw new NullPointerException(fieldName + StringCodec.Decoder.decode("", ""));
        }
        if (collection.isEmpty()) {
            throw new IllegalArgumentException(fieldName + StringCodec.Decoder.decode("", ""));
        }
        return collection;
    }

    /**
     * Throws with no message; use checkArgumentWithMessage when the cause must be reported.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
    
    public static void checkArgumentWithMessage(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    // True when the sequence is empty or longer than maxLength
    public static <T extends CharSequence> boolean isEmptyOrLongerThan(int maxLength, T sequence) {
        if (TextUtils.isEmpty(sequence)) {
            return true;
        }
        return sequence.length() > maxLength;
    }

    /**
     * Accepts 1 to 127 characters.
     */
    public static <T extends CharSequence> T checkLengthBelow128(T sequence, Object message) {
        return checkLengthBelow(128, sequence, message);
    }
    
    public static <T extends CharSequence> boolean isEmptyOrLongerThan128(T sequence) {
        return isEmptyOrLongerThan(128, sequence);
    }
    
    /**
     * Accepts 1 to 255 characters.
     */
    public static <T extends CharSequence> T checkLengthBelow256(T sequence, Object message) {
        return checkLengthBelow(256, sequence, message);
    }
    
    public static <T extends CharSequence> boolean isEmptyOrLongerThan256(T sequence) {
        return isEmptyOrLongerThan(256, sequence);
    }
    
    /**
     * Accepts 1 to 63 characters.
     */
    public static <T extends CharSequence> T checkLengthBelow64(T sequence, Object message) {
        return checkLengthBelow(64, sequence, message);
    }

    public static <T extends CharSequence> boolean isEmptyOrLongerThan64(T sequence) {
        return isEmptyOrLongerThan(64, sequence);
    }
    
    /**
     * Accepts 1 to 7 characters.
     */
    public static <T extends CharSequence> T checkLengthBelow8(T sequence, Object message) {
        return checkLengthBelow(8, sequence, message);
    }
    
    /**
     * Same limit of 64 and same result as isEmptyOrLongerThan64.
     */
    public static <T extends CharSequence> boolean isEmptyOrLongerThan64Alt(T sequence) {
        return isEmptyOrLongerThan(64, sequence);
    }
}
