// Stand-in for the short-video SDK's audio range (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo.transcoder.audio;

public class AudioRange {
    private final long startMs;
    private final long endMs;

    public AudioRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public long getLengthMs() {
        return endMs - startMs;
    }
}
