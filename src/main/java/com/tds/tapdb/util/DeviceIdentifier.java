/*
 * Works out which named system variant the device matches and caches two strings: a source name
 * and an identifier read from system properties. The first call to getIdentifier or
 * getSecondaryIdentifier normalizes its key and passes it to resolveSource. resolveSource picks a
 * branch by comparing the key against fixed names, reads properties through readSystemProperty and
 * in some branches consults isSupported. Both getters then return the shared static fields source
 * and identifier, lowercased. Reflection failures are logged and become null or false instead of
 * thrown exceptions.
 */
package com.tds.tapdb.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceIdentifier {
    /**
     * Cached by resolveSource; while it is null or empty, every getter call resolves again.
     */
    private static String source;
    /**
     * Property value or release string chosen together with source; it can stay null when the
     * property read fails.
     */
    private static String identifier;
    private static final String primaryProperty;
    private static final String fallbackProperty;
    private static final String secondaryProperty;
    private static final String tertiaryProperty;
    private static final String quaternaryProperty;
    private static final String quinaryProperty;
    private static final String senaryProperty;
    private static final String septenaryProperty;
    private static final String octonaryProperty;
    private static final String nonaryProperty;
    private static final String denaryProperty;
    
    static {
        // The property names are decoded once at class load, so each resolve only performs the
        // property lookups.
        primaryProperty = StringCodec.Decoder.decode("", "");
        fallbackProperty = StringCodec.Decoder.decode("", "");
        secondaryProperty = StringCodec.Decoder.decode("", "");
        tertiaryProperty = StringCodec.Decoder.decode("", "");
        quaternaryProperty = StringCodec.Decoder.decode("", "");
        quinaryProperty = StringCodec.Decoder.decode("", "");
        senaryProperty = StringCodec.Decoder.decode("", "");
        septenaryProperty = StringCodec.Decoder.decode("", "");
        octonaryProperty = StringCodec.Decoder.decode("", "");
        nonaryProperty = StringCodec.Decoder.decode("", "");
        denaryProperty = StringCodec.Decoder.decode("", "");
    }
    
    /**
     * Removes every space and uppercases with Locale.US so comparisons do not depend on the device
     * locale: "ab c" becomes "ABC". Null or empty input gives "".
     */
    public static String normalize(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.replaceAll(" ", "").toUpperCase(Locale.US);
    }
    
    /**
     * Loads a class by name and calls its public no-argument method; the class object passed to
     * invoke is ignored for a static method. True only when that call returns a non-empty string;
     * a missing class, a missing method or a failing call gives false.
     */
    private static boolean isSupported() {
        Class<?> supportClass;
        try {
            supportClass = Class.forName(StringCodec.Decoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        String methodName = StringCodec.Decoder.decode("", "");
        try {
            java.lang.reflect.Method method = supportClass.getMethod(methodName);
            String result = (String) method.invoke(supportClass);
            return !TextUtils.isEmpty(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * The key matters only until source is non-empty: after that, a call with a different key
     * returns the same cached value.
     */
    public static String getIdentifier(String key) {
        if (TextUtils.isEmpty(source)) {
            resolveSource(key);
        }
        // Lowercased with Locale.US, matching the locale-independent normalization.
        return source == null ? "" : source.toLowerCase(Locale.US);
    }
    
    public static String getSecondaryIdentifier(String key) {
        if (TextUtils.isEmpty(source)) {
            resolveSource(key);
        }
        // Resolution is keyed on source, not identifier, so a null identifier next to a resolved
        // source keeps returning "".
        return identifier == null ? "" : identifier.toLowerCase(Locale.US);
    }
    
    /**
     * Calls a declared static method taking one String on a class loaded by name, passing
     * propertyName. Returns null when the class or method is missing or the call throws, so
     * callers must expect null.
     */
    @SuppressLint("PrivateApi")
    static String readSystemProperty(String propertyName) {
        Class<?> propertiesClass;
        try {
            propertiesClass = Class.forName(StringCodec.Decoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        String getPropMethodName = StringCodec.Decoder.decode("", "");
        try {
            java.lang.reflect.Method method = propertiesClass.getDeclaredMethod(getPropMethodName, String.class);
            return (String) method.invoke(propertiesClass, propertyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    // Sets source and identifier from the normalized name and the matching system properties
    private static void resolveSource(String sourceName) {
        try {
            String normalizedSource = normalize(sourceName);
            String propertyValue;
            // When isSupported holds, identifier comes straight from primaryProperty and the early
            // return skips the final assignment; otherwise fallbackProperty is used.
            if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                if (isSupported()) {
                    identifier = readSystemProperty(primaryProperty);
                    source = StringCodec.Decoder.decode("", "");
                    return;
                }
                source = StringCodec.Decoder.decode("", "");
                propertyValue = readSystemProperty(fallbackProperty);
            } else if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                if (isSupported()) {
                    source = StringCodec.Decoder.decode("", "");
                    // The primary property is read a second time when non-empty; an empty or null
                    // read becomes "".
                    propertyValue = !TextUtils.isEmpty(readSystemProperty(primaryProperty)) ? readSystemProperty(primaryProperty) : "";
                } else if (!TextUtils.isEmpty(readSystemProperty(secondaryProperty))) {
                    source = StringCodec.Decoder.decode("", "");
                    propertyValue = readSystemProperty(secondaryProperty);
                } else {
                    source = StringCodec.Decoder.decode("", "");
                    propertyValue = readSystemProperty(fallbackProperty);
                }
            } else if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))
                    || normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                source = StringCodec.Decoder.decode("", "");
                propertyValue = readSystemProperty(tertiaryProperty);
            } else if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))
                    || normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                source = StringCodec.Decoder.decode("", "");
                propertyValue = readSystemProperty(quaternaryProperty);
            } else if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                source = StringCodec.Decoder.decode("", "");
                propertyValue = readSystemProperty(senaryProperty);
            } else if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                source = StringCodec.Decoder.decode("", "");
                propertyValue = readSystemProperty(septenaryProperty);
            } else if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                source = StringCodec.Decoder.decode("", "");
                propertyValue = readSystemProperty(octonaryProperty);
            } else if (normalizedSource.equals(StringCodec.Decoder.decode("", ""))) {
                // Here the source name itself comes from a property; if that read gives null or
                // "", source stays empty and the next getter call runs resolveSource again.
                source = readSystemProperty(nonaryProperty);
                propertyValue = readSystemProperty(denaryProperty);
            } else {
                // Any unmatched key, including "", lands here with the platform release string as
                // identifier.
                source = StringCodec.Decoder.decode("", "");
                propertyValue = Build.VERSION.RELEASE;
            }
            // Reached by every branch except the supported path of the first one, which set
            // identifier itself.
            identifier = propertyValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
