/*
 * Single-method callback carrying a message when an account binding fails.
 */
package com.xxx.zzz.listener;

/**
 * Told when binding an account failed.
 */
public interface BindFailedListener {

    void onFailed(String message);
}
