// Stand-in for the short-video SDK's audio encoding setting (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    private int sampleRate = 44100;
    private int channels = 1;
    private int bitrate = 44100;
    private boolean hwCodecEnabled = true;

    public int getSamplerate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public boolean isHWCodecEnabled() {
        return hwCodecEnabled;
    }

    public void setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
    }
}
