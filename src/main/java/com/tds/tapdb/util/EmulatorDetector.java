/*
 * Decides whether the app runs on an emulator by reading system properties through PropertyReader
 * and checking the device's sensors and features. Each property check returns a CheckResult whose
 * verdict is 0 when the property is missing or empty, 1 when it matches a suspect value and 2
 * otherwise. isEmulator runs the property checks in a fixed order and returns true on the first
 * verdict of 1. Missing properties and absent hardware only add points to a score, and a score
 * above 3 also means emulator. The single instance is created lazily through a holder class.
 */
package com.tds.tapdb.util;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;

import java.util.Locale;

public class EmulatorDetector {
    /**
     * These constants carry the same numbers as the verdicts, but the checks write the literals 0,
     * 1 and 2 directly, so a change here does not change them.
     */
    public static final int RESULT_CLEAN = 2;
    public static final int RESULT_SUSPECT = 1;
    public static final int RESULT_UNKNOWN = 0;

    /**
     * Holder idiom: the JVM initialises this nested class, and with it the instance, on the first
     * call to getInstance, and class initialisation makes that thread safe.
     */
    private static class InstanceHolder {
        private static final EmulatorDetector instance = new EmulatorDetector();
    }

    private EmulatorDetector() {
    }

    /**
     * Unlike the other checks, the value is not lowercased first, so this match is case sensitive.
     */
    private CheckResult checkBuildProp() {
        String property = getProperty(StringCodec.StringDecoder.decode("", ""));
        return property == null ? new CheckResult(0, null) : new CheckResult(property.contains(StringCodec.StringDecoder.decode("", "")) ? 1 : 2, property);
    }

    /**
     * Lowercasing with Locale.US keeps the test independent of the device locale, where a Turkish
     * locale would map letters differently; any one of three substrings makes the value suspect.
     */
    private CheckResult checkBoardName() {
        String property = getProperty(StringCodec.StringDecoder.decode("", ""));
        if (property == null) {
            return new CheckResult(0, null);
        }
        String lowerCase = property.toLowerCase(Locale.US);
        return new CheckResult((lowerCase.contains(StringCodec.StringDecoder.decode("", "")) || lowerCase.contains(StringCodec.StringDecoder.decode("", "")) || lowerCase.contains(StringCodec.StringDecoder.decode("", ""))) ? 1 : 2, property);
    }

    private CheckResult checkBuildTags() {
        String property = getProperty(StringCodec.StringDecoder.decode("", ""));
        if (property == null) {
            return new CheckResult(0, null);
        }
        String lowerCase = property.toLowerCase(Locale.US);
        return new CheckResult((lowerCase.contains(StringCodec.StringDecoder.decode("", "")) || lowerCase.contains(StringCodec.StringDecoder.decode("", ""))) ? 1 : 2, property);
    }

    private CheckResult checkHardware() {
        String property = getProperty(StringCodec.StringDecoder.decode("", ""));
        if (property == null) {
            return new CheckResult(0, null);
        }
        String lowerCase = property.toLowerCase(Locale.US);
        return new CheckResult((lowerCase.contains(StringCodec.StringDecoder.decode("", "")) || lowerCase.contains(StringCodec.StringDecoder.decode("", ""))) ? 1 : 2, property);
    }

    /**
     * A single substring, tested on the lowercased value, decides this check.
     */
    private CheckResult checkManufacturer() {
        String property = getProperty(StringCodec.StringDecoder.decode("", ""));
        if (property == null) {
            return new CheckResult(0, null);
        }
        return new CheckResult(property.toLowerCase(Locale.US).contains(StringCodec.StringDecoder.decode("", "")) ? 1 : 2, property);
    }

    /**
     * isEmulator runs this check first, so a match here ends detection before any other property
     * is read.
     */
    private CheckResult checkPlatformName() {
        String property = getProperty(StringCodec.StringDecoder.decode("", ""));
        if (property == null) {
            return new CheckResult(0, null);
        }
        String lowerCase = property.toLowerCase(Locale.US);
        // suspect only on an exact match with one of the known values
        boolean matched = lowerCase.equals(StringCodec.StringDecoder.decode("", ""))
                || lowerCase.equals(StringCodec.StringDecoder.decode("", ""))
                || lowerCase.equals(StringCodec.StringDecoder.decode("", ""))
                || lowerCase.equals(StringCodec.StringDecoder.decode("", ""))
                || lowerCase.equals(StringCodec.StringDecoder.decode("", ""))
                || lowerCase.equals(StringCodec.StringDecoder.decode("", ""))
                || lowerCase.equals(StringCodec.StringDecoder.decode("", ""));
        return new CheckResult(matched ? 1 : 2, property);
    }

    private CheckResult checkProductName() {
        String property = getProperty(StringCodec.StringDecoder.decode("", ""));
        if (property == null) {
            return new CheckResult(0, null);
        }
        String lowerCase = property.toLowerCase(Locale.US);
        return new CheckResult((lowerCase.contains(StringCodec.StringDecoder.decode("", "")) || lowerCase.contains(StringCodec.StringDecoder.decode("", ""))) ? 1 : 2, property);
    }

    /**
     * This check never returns 1. It uses readProperty rather than getProperty, so an empty value
     * yields verdict 2 instead of 0.
     */
    private CheckResult checkSerialProp() {
        String value = PropertyReader.getInstance().readProperty(StringCodec.StringDecoder.decode("", ""));
        return value == null ? new CheckResult(0, null) : new CheckResult(2, value);
    }

    /**
     * A null or empty string gives 0 without splitting. String.split takes a regular expression
     * and drops trailing empty tokens, so the count can be lower than the number of delimiters
     * plus one.
     */
    private int countTokens(String str) {
        return TextUtils.isEmpty(str) ? 0 : str.split(StringCodec.StringDecoder.decode("", "")).length;
    }

    public static final EmulatorDetector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Turns an empty value into null, so callers test a single case and a blank property counts as
     * missing (verdict 0).
     */
    private String getProperty(String str) {
        String value = PropertyReader.getInstance().getProperty(str);
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Counts the tokens of a raw property value, giving 0 when the value is null or empty.
     */
    private int getPropTokenCount() {
        return countTokens(PropertyReader.getInstance().readProperty(StringCodec.StringDecoder.decode("", "")));
    }

    /**
     * Type -1 is Sensor.TYPE_ALL, so the list holds every sensor the device reports.
     */
    private int getSensorCount(Context context) {
        return ((SensorManager) context.getSystemService(StringCodec.StringDecoder.decode("", ""))).getSensorList(-1).size();
    }

    private boolean hasBluetoothFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(StringCodec.StringDecoder.decode("", ""));
    }

    private boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(StringCodec.StringDecoder.decode("", ""));
    }

    /**
     * Type 5 is Sensor.TYPE_LIGHT; getDefaultSensor returns null when the device has no such
     * sensor.
     */
    private boolean hasLightSensor(Context context) {
        return ((SensorManager) context.getSystemService(StringCodec.StringDecoder.decode("", ""))).getDefaultSensor(5) != null;
    }

    private boolean hasWifiFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(StringCodec.StringDecoder.decode("", ""));
    }

    /**
     * A null context throws IllegalArgumentException before any check runs. The context is used
     * only by the hardware checks at the end.
     */
    public boolean isEmulator(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(StringCodec.StringDecoder.decode("", ""));
        }
        // A suspect result decides at once; missing values and missing hardware add to the score.
        int score;
        int verdict = checkPlatformName().verdict;
        if (verdict == 1) {
            return true;
        }
        // A missing platform name starts the score at 1; any other non-suspect verdict starts it
        // at 0.
        score = verdict == 0 ? 1 : 0;
        verdict = checkHardware().verdict;
        if (verdict == 1) {
            return true;
        }
        if (verdict == 0) {
            score++;
        }
        verdict = checkBoardName().verdict;
        if (verdict == 1) {
            return true;
        }
        if (verdict == 0) {
            score++;
        }
        verdict = checkProductName().verdict;
        if (verdict == 1) {
            return true;
        }
        if (verdict == 0) {
            score++;
        }
        verdict = checkBuildTags().verdict;
        if (verdict == 1) {
            return true;
        }
        if (verdict == 0) {
            score++;
        }
        verdict = checkManufacturer().verdict;
        if (verdict == 1) {
            return true;
        }
        if (verdict == 0) {
            score++;
        }
        // This is the last property check, and a missing value here weighs double, adding 2
        // points.
        verdict = checkBuildProp().verdict;
        if (verdict == 1) {
            return true;
        }
        if (verdict == 0) {
            score += 2;
        }
        // Reached only when no property looked suspect; seven or fewer sensors adds a point.
        if (getSensorCount(context) <= 7) {
            score++;
        }
        if (!hasWifiFeature(context)) {
            score++;
        }
        if (!hasBluetoothFeature(context)) {
            score++;
        }
        if (!hasCameraFeature(context)) {
            score++;
        }
        if (!hasLightSensor(context)) {
            score++;
        }
        // Properties give at most 8 points and hardware 5, so the total runs from 0 to 13.
        // Example: missing build prop (2) plus no camera and no light sensor (2) gives 4, which
        // returns true; a device with every property present and only 7 sensors scores 1.
        return score > 3;
    }
}
