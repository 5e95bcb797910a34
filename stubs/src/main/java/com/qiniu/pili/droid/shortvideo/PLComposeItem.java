// Stand-in for the short-video SDK's compose clip (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public class PLComposeItem {
    private long durationMs;

    /** Length of the clip on the composed time line, in milliseconds. */
    public long getDurationMs() {
        return durationMs;
    }
}
