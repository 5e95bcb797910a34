// Stand-in for the Helpshift SDK's error when it cannot run on the device.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
