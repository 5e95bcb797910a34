// Stand-in for the short-video SDK's position transition (the vendor SDK is not served). It stays in place.
package com.qiniu.pili.droid.shortvideo;

public class PLPositionTransition extends PLTransition {
    private float x;
    private float y;

    /** X position, as a fraction of the view, at the given time in microseconds. */
    public float a(long timeUs) {
        return x;
    }

    /** Y position, as a fraction of the view, at the given time in microseconds. */
    public float b(long timeUs) {
        return y;
    }
}
