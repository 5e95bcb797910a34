// Stand-in for the short-video SDK's transcoder core (the vendor SDK and its codecs are not here). It encodes
// nothing: a transcode reports failure at once.
package com.qiniu.pili.droid.shortvideo.core;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.transcoder.audio.AudioFilter;

public class VideoTranscoderCore {

    public static final int ERROR_NO_ENCODER = -1;

    public VideoTranscoderCore(Context context, String outputPath, String tempDir) {
    }

    public void setVideoEncodeSetting(PLVideoEncodeSetting setting) {
    }

    public void setVideoFilterListener(PLVideoFilterListener listener, boolean flag) {
    }

    public void setAudioFilter(AudioFilter filter) {
    }

    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(ERROR_NO_ENCODER);
        return false;
    }

    public void cancel() {
    }
}
