/*
 * Single-method callback that hands back one resulting URL string.
 */
package com.qk.plugin.customservice;

public interface ResultCallback {
    void onResult(String url);
}
