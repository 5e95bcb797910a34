/*
 * Argument-free callback fired when the payment screen closes.
 */
package com.xxx.zzz.listener;

/**
 * Told when the payment screen is closed.
 */
public interface PayCloseCallback {

    void onPayClose();
}
