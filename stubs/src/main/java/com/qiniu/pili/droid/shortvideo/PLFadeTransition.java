// Stand-in for the short-video SDK's fade transition (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public class PLFadeTransition extends PLTransition {

    /** The fade value, 0 to 255, at the given time in microseconds: a linear fade in over the transition. */
    public int a(long timeUs) {
        long startUs = startSeconds * 1000000L;
        long lengthUs = (endSeconds - startSeconds) * 1000000L;
        if (lengthUs <= 0) {
            return 255;
        }
        long elapsed = Math.max(0, Math.min(lengthUs, timeUs - startUs));
        return (int) (255 * elapsed / lengthUs);
    }
}
