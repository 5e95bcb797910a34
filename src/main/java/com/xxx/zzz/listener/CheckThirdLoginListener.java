/*
 * Reports one of four outcomes of the check, and only onError carries a message.
 */
package com.xxx.zzz.listener;

/**
 * Result of checking whether a third-party sign-in is bound to the current account.
 */
public interface CheckThirdLoginListener {

    void onCancel();

    void onError(String message);

    void onSameAccount();

    void onAnotherAccount();
}
