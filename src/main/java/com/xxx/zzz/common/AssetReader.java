/*
 * Returns the first line of a bundled asset, read as UTF-8, with the stream closed by
 * try-with-resources.
 */
package com.xxx.zzz.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads small settings files from the app's assets.
 */
public class AssetReader {

    /** The first line of the asset, trimmed; "" when the asset is missing or empty. */
    public static String readFirstLine(Context context, String assetName) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            // Reads only one line, so later lines are ignored. trim then drops surrounding spaces,
            // so "  abc  " becomes "abc".
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
