/*
 * Combines two video channels into this filter's offscreen texture using two BitmapFilter
 * children: one is placed at the camera rectangle from PLVideoMixSetting and one at the sample
 * rectangle. setMixSetting and setSurfaceSize must come before initialize, since the rectangles
 * and the view size are read there. release expects initialize to have created both children.
 */
package com.qiniu.droid.shortvideo.render3;

import android.graphics.Rect;

import com.qiniu.pili.droid.shortvideo.PLVideoMixSetting;

public class VideoMixFilter extends OffscreenFilter {
    private PLVideoMixSetting mixSetting;
    private BitmapFilter sampleFilter, cameraFilter;
    private int viewWidth, viewHeight;

    public void setMixSetting(PLVideoMixSetting mixSetting) {
        this.mixSetting = mixSetting;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // Kept separately so initialize can turn rectangles into offsets relative to the view.
        this.viewWidth = width;
        this.viewHeight = height;
        super.setSurfaceSize(viewWidth, viewHeight);
    }

    @Override
    public void release() {
        sampleFilter.release();
        cameraFilter.release();
        super.release();
    }

    @Override
    public boolean initialize() {
        // Offsets are fractions of the view: x comes from the rectangle's left edge, y from its
        // bottom edge measured up from the view's bottom. Example: a 720x1280 view and a rect with
        // left 360 and bottom 640 give an offset of (0.5, 0.5).
        Rect cameraVideoRect = mixSetting.getCameraVideoRect();
        cameraFilter = new BitmapFilter(cameraVideoRect.width(), cameraVideoRect.height());
        cameraFilter.setOffset(
                (cameraVideoRect.left * 1.0f / viewWidth), ((viewHeight - cameraVideoRect.bottom) * 1.0f / viewHeight)
        );
        cameraFilter.setFlipped(true);
        cameraFilter.setIntensity(1.0f);
        cameraFilter.setMirrored(true);
        cameraFilter.setSurfaceSize(viewWidth, viewHeight);
        cameraFilter.initialize();

        Rect sampleVideoRect = mixSetting.getSampleVideoRect();
        sampleFilter = new BitmapFilter(sampleVideoRect.width(), sampleVideoRect.height());
        sampleFilter.setOffset(
                (sampleVideoRect.left * 1.0f / viewWidth), ((viewHeight - sampleVideoRect.bottom) * 1.0f / viewHeight)
        );
        sampleFilter.setFlipped(true);
        sampleFilter.setIntensity(1.0f);
        sampleFilter.setMirrored(true);
        sampleFilter.setSurfaceSize(viewWidth, viewHeight);
        sampleFilter.initialize();
        return true;
    }


    /**
     * The first pass draws into this filter's texture with its last argument true; the second
     * draws into the texture that pass returned, with it false. With isCameraFirst true, the
     * sample channel is drawn first and the camera channel second; otherwise the order is
     * reversed.
     */
    public int blendFrames(int oneChannelTextureId, int anotherChannelTextureId, boolean isCameraFirst) {
        if (isCameraFirst) {
            int tempTexture = sampleFilter.drawToTexture(this.textureId, anotherChannelTextureId, true);
            return cameraFilter.drawToTexture(tempTexture, oneChannelTextureId, false);
        } else {
            int tempTexture = cameraFilter.drawToTexture(this.textureId, oneChannelTextureId, true);
            return sampleFilter.drawToTexture(tempTexture, anotherChannelTextureId, false);
        }
    }
}
