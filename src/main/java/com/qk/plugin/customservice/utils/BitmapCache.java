/*
 * An Activity subclass whose constructor creates a Handler and a HashMap and keeps neither.
 */
package com.qk.plugin.customservice.utils;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;

public class BitmapCache extends Activity {
    public BitmapCache() {
        new Handler();
        new HashMap<>();
    }
}
