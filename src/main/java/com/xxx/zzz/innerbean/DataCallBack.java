/*
 * Two-way result callback: onSuccess carries the value and onFailure a message.
 */
package com.xxx.zzz.innerbean;

/**
 * Receives a value fetched in the background, or why it could not be had.
 */
public interface DataCallBack<T> {

    void onSuccess(T data);

    void onFailure(String message);
}
