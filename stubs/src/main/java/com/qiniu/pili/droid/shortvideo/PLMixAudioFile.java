// Stand-in for the short-video SDK's mixed-in audio file (the vendor SDK is not served). It holds no player
// of its own: the player is null until the SDK would set one.
package com.qiniu.pili.droid.shortvideo;

import com.qiniu.droid.shortvideo.player.AudioPlayer;

public class PLMixAudioFile {
    private AudioPlayer audioPlayer;
    private long startTimeUs;
    private boolean needUpdatePosition;

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /** Start of the file on the video's time line, in microseconds. */
    public long getStartTime() {
        return startTimeUs;
    }

    public boolean isInRange(long timeUs) {
        return timeUs >= startTimeUs;
    }

    public void setNeedUpdatePosition(boolean needUpdatePosition) {
        this.needUpdatePosition = needUpdatePosition;
    }

    public boolean isNeedUpdatePosition() {
        return needUpdatePosition;
    }

    /** Position in the audio file, in milliseconds, at the given video time in microseconds. */
    public long getAudioPosition(long timeUs) {
        return (timeUs - startTimeUs) / 1000;
    }
}
