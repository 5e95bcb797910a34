// Stand-in for the short-video SDK's audio frame listener (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public interface PLAudioFrameListener {

    void onAudioFrameAvailable(byte[] data, long timestampNs);

    void onAudioRecordFailed(int errorCode);
}
