/*
 * Overlays an animated GIF watermark on a texture. `initialize` decodes the file named in the
 * setting with `GifDecoder`, then builds a `BitmapFilter` sized to the first frame and configured
 * from the setting. `drawFrame` advances frames by comparing timestamps with the decoder delay,
 * uploading each GIF frame to a texture the first time it is reached, then cycling through the
 * cached textures. `setSurfaceSize` only records the size, so it must precede `initialize`, and
 * `initialize` must succeed before `drawFrame`.
 */
package com.qiniu.droid.shortvideo.render3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.gif.GifDecoder;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLGifWatermarkSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class GifWatermarkFilter extends OffscreenFilter  {

    private PLGifWatermarkSetting setting;
    private BitmapFilter imageFilter;
    /**
     * Grows by one each time a new frame is due, until it holds `frameCount` entries; entry i is
     * the texture of GIF frame i.
     */
    private List<Integer> frameTextures;
    private int frameCount;
    /**
     * Starts at -1 so that the first advance selects frame 0.
     */
    private int frameIndex = -1;
    private long lastFrameTime;
    private int viewWidth;
    private int viewHeight;

    private GifDecoder gifDecoder;


    public GifWatermarkFilter(PLGifWatermarkSetting setting) {
        this.setting = setting;
    }

    private void releaseFrameTextures() {
        if (frameTextures != null && !frameTextures.isEmpty()) {
            int[] texturesToRemove = new int[1];
            for (int i = 0; i < frameTextures.size(); i++) {
                texturesToRemove[0] = frameTextures.get(i);
                GLES20.glDeleteTextures(1, texturesToRemove, 0);
            }
        }
    }

    /**
     * Example with `frameCount` 3: the first call (`lastFrameTime` 0) uploads frame 0 and shows
     * index 0. Later due calls upload frames 1 and 2, then reuse the cache with index 0 again.
     * Calls before the delay elapses redraw the current frame.
     */
    public int drawFrame(int currentTexture, long currentTimestampNS) {
        if (lastFrameTime == 0 || currentTimestampNS - lastFrameTime >= gifDecoder.getDelay()) {
            // init gif frame textures
            if (frameTextures.size() < frameCount) {
                Bitmap bitmap = gifDecoder.getFrame();
                int texture = GlUtils.loadTexture(bitmap);
                frameTextures.add(texture);
                gifDecoder.advance();
            }
            // Wraps after the last frame: with 3 frames the index runs -1→0→1→2→0.
            frameIndex = (frameIndex == frameCount - 1) ? 0 : frameIndex + 1;
            lastFrameTime = currentTimestampNS;
        }
        return imageFilter.drawToTexture(currentTexture, frameTextures.get(frameIndex), false);
    }

    /**
     * Does not pass the size to the superclass; `initialize` hands it to `imageFilter`.
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Resets `frameIndex` and `lastFrameTime`, so a later `initialize` starts the animation from
     * frame 0.
     */
    @Override
    public void release() {
        Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        imageFilter.release();
        gifDecoder = null;

        releaseFrameTextures();
        frameTextures = null;
        frameIndex = -1;
        lastFrameTime = 0;
        super.release();
        Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public boolean initialize() {
        Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // A fresh list on each `initialize`, so frames are uploaded again from the start.
        frameTextures = new ArrayList<>(0);
        gifDecoder = new GifDecoder();
        FileInputStream is;
        File file = new File(setting.getFilePath());
        // Returns false if the file is missing, cannot be opened, or the decoder reports a nonzero
        // status; `imageFilter` is not created in these cases.
        if (!file.exists()) {
            return false;
        }
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        int status = gifDecoder.read(is, 0);
        if (status != 0) {
            return false;
        }
        frameCount = gifDecoder.getFrameCount();
        // After this advance `getFrame()` yields frame 0, which sizes `imageFilter` and is the
        // first frame `drawFrame` uploads.
        gifDecoder.advance(); // read first frame

        imageFilter = new BitmapFilter(gifDecoder.getFrame().getWidth(),
                    gifDecoder.getFrame().getHeight());

        imageFilter.setRotation(setting.getRotation());
        // Maps alpha from 0–255 to 0–1; for example 128 becomes about 0.502.
        imageFilter.setIntensity(setting.getAlpha() / 255.0f);
        imageFilter.setOffset(setting.getX(), setting.getY());
        // Scales only when both sizes are positive; otherwise the GIF's own frame size is kept.
        if (setting.getWidth() > 0 && setting.getHeight() > 0) {
            imageFilter.setScale2(setting.getWidth(), setting.getHeight());
        }

        imageFilter.setSurfaceSize(viewWidth, viewHeight);
        imageFilter.setFlipped(false);
        imageFilter.initialize();

        Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return true;
    }

}
