// Stand-in for the short-video SDK's gif watermark setting (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

public class PLGifWatermarkSetting {
    private String filePath;
    private float rotation;
    private int alpha = 255;
    private float x;
    private float y;
    private float width;
    private float height;
    private long startTimeMs;
    private long durationMs;

    public String getFilePath() {
        return filePath;
    }

    public float getRotation() {
        return rotation;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
