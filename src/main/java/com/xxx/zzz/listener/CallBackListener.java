/*
 * Single-method callback with no arguments, signalling that a flow has ended.
 */
package com.xxx.zzz.listener;

/**
 * Told when a flow (e.g. the in-app review) has finished.
 */
public interface CallBackListener {

    void onFinish();
}
