// Stand-in for the short-video SDK's image watermark setting (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLWatermarkSetting {
    private int resourceId;
    private Bitmap bitmap;
    private float x;
    private float y;
    private float width;
    private float height;
    private int alpha = 255;

    /** A copy of the given setting. */
    public static PLWatermarkSetting fromSetting(PLWatermarkSetting setting) {
        PLWatermarkSetting copy = new PLWatermarkSetting();
        copy.resourceId = setting.resourceId;
        copy.bitmap = setting.bitmap;
        copy.x = setting.x;
        copy.y = setting.y;
        copy.width = setting.width;
        copy.height = setting.height;
        copy.alpha = setting.alpha;
        return copy;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Position and size are fractions of the surface. */
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
