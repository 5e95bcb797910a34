/*
 * Argument-free callback for a passed pre-registration reward check.
 */
package com.xxx.zzz.listener;

/**
 * Told when the Google Play pre-registration reward check has succeeded.
 */
public interface GooglePreRegisterListener {

    void onCheckSuccess();
}
