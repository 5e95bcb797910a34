/*
 * Lets a screen report whether back presses should be blocked.
 */
package com.xxx.zzz.base;

public interface BackPressBlocker {

    boolean blocksBackPress();
}
