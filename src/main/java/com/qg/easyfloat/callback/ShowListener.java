/*
 * Notified with the new visibility whenever shown state changes.
 */
package com.qg.easyfloat.callback;

public interface ShowListener {
    void onShowChanged(boolean shown);
}
