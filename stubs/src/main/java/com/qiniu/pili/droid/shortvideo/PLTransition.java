// Stand-in for the short-video SDK's text/image transition (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public class PLTransition {
    protected long startSeconds;
    protected long endSeconds;

    /** End of the transition, in seconds. */
    public long a() {
        return endSeconds;
    }

    /** Start of the transition, in seconds. */
    public long b() {
        return startSeconds;
    }
}
