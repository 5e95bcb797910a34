/*
 * Shared mutable state; an empty string means no language has been chosen.
 */
package com.xxx.zzz.common;

/**
 * The language the SDK's requests report, when one has been chosen (else the device's is used).
 */
public class LocaleUtils {

    public static String currentLanguage = "";
}
