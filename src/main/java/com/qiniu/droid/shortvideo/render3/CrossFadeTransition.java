/*
 * Blends two textures into this filter's own offscreen texture. Each texture is drawn by its own
 * OpacityFilter, with a weight taken from elapsed time over a fixed duration. Both OpacityFilters
 * write into the same target (the inherited textureId): the first pass clears it and the second
 * blends on top, so setSurfaceSize and initialize must run before rendering to create the shared
 * texture and the programs. The time origin lastTimestamp starts at -1 and is set either to zero
 * or to the timestamp of a frame flagged as the first of the transition.
 */
package com.qiniu.droid.shortvideo.render3;

import android.opengl.GLES20;

import com.qiniu.droid.shortvideo.util.DeviceUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;

public class CrossFadeTransition extends OffscreenFilter {
    private OpacityFilter fromFilter, toFilter;
    private long durationMs;
    /**
     * -1 marks that no start time is recorded yet; computeProgress subtracts this value from frame
     * timestamps.
     */
    private long lastTimestamp = -1;

    public CrossFadeTransition(long durationMs) {
        this.durationMs = durationMs;
        this.fromFilter = new OpacityFilter();
        this.toFilter = new OpacityFilter();
    }

    /**
     * In FIT mode each child recomputes its layout from its own source size and then
     * reinitializes; any other mode just reinitializes the child with its current geometry. All
     * three initializations run even if an earlier one fails, and the result is true only if all
     * of them succeed.
     */
    public boolean applyDisplayMode(int fromWidth, int fromHeight, int toWidth, int toHeight, PLDisplayMode displayMode) {

        boolean fromFit = displayMode == PLDisplayMode.FIT ?
                fromFilter.updateDisplayMode(fromWidth, fromHeight, PLDisplayMode.FIT) : fromFilter.initialize();
        boolean toFit = displayMode == PLDisplayMode.FIT ?
                toFilter.updateDisplayMode(toWidth, toHeight, PLDisplayMode.FIT) : toFilter.initialize();
        boolean superInit = super.initialize();
        return fromFit && toFit && superInit;
    }

    /**
     * Children get the same size so their passes cover the whole shared target; the parent call
     * replaces this filter's texture, which is what the children draw into.
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        fromFilter.setSurfaceSize(width, height);
        toFilter.setSurfaceSize(width, height);
        super.setSurfaceSize(width, height);
    }

    @Override
    public void release() {
        fromFilter.release();
        toFilter.release();
        super.release();
    }

    @Override
    public boolean initialize() {
        boolean init1 = fromFilter.initialize();
        boolean init2 = toFilter.initialize();
        boolean init3 = super.initialize();
        return init1 && init2 && init3;
    }

    private boolean isTransitionDone(long timestampNs) {
        return computeProgress(timestampNs) >= 1.0f;
    }


    /**
     * Here the first texture is weighted by computeProgress and the second by its complement. Once
     * toTextureId is not positive, or the timestamp exceeds the duration converted to nanoseconds,
     * only the first texture is drawn, at full opacity. Example with durationMs 1000 and origin 0:
     * at 250 ms the weights are 0.25 and 0.75.
     */
    public int renderTransition(int fromTextureId, int toTextureId, long timestampNs) {
        //end of transition
        if (toTextureId <= 0 || (DeviceUtils.millisToNanos(durationMs) < timestampNs)) {
            drawPass(fromFilter, fromTextureId, 1.0f, true);
            return textureId;
        }
        //normal transition frames
        if (lastTimestamp == -1) lastTimestamp = 0;
        drawPass(fromFilter, fromTextureId, computeProgress(timestampNs), true);
        drawPass(toFilter, toTextureId, computeInverseProgress(timestampNs), false);
        return textureId;
    }

    /**
     * The flagged first frame sets the time origin, and later timestamps are measured from it; the
     * second texture's weight rises from 0 to 1 while the first falls. Example: durationMs 500,
     * origin 1,000,000,000 ns, frame at 1,200,000,000 ns gives 200 ms and progress 0.4, so the
     * first texture is drawn at 0.6 and the second at 0.4.
     */
    public int renderTransitionFrame(int fromTextureId, int toTextureId, long timestampNs, boolean isFirstTransitionFrame) {
        if (isFirstTransitionFrame) {
            lastTimestamp = timestampNs;
        }

        // No origin has been recorded yet, so an error is logged and only the second texture is
        // shown.
        if (lastTimestamp == -1) {
            Logger.CACHE.error(
                    StringDecoder.INSTANCE.decode("", ""),
                    StringDecoder.INSTANCE.decode("", "")
            );
            drawPass(toFilter, toTextureId, 1.0f, true);
            return textureId;
        }

        if (isTransitionDone(timestampNs)) {
            drawPass(toFilter, toTextureId, 1.0f, true);
        } else {
            // A non-positive first texture id leaves nothing to fade from, so the second texture
            // is drawn alone at full opacity.
            if (fromTextureId > 0) {
                drawPass(fromFilter, fromTextureId, computeInverseProgress(timestampNs), true);
                drawPass(toFilter, toTextureId, computeProgress(timestampNs), false);
            } else {
                drawPass(toFilter, toTextureId, 1.0f, true);
            }
        }
        return textureId;
    }

    /**
     * Source factor ONE with destination ONE_MINUS_SRC_ALPHA adds each pass onto what the target
     * already holds. The opacity becomes the OpacityFilter's uniform, and the target is always
     * this filter's own texture. Blending is disabled afterwards so later draws are not blended.
     */
    private void drawPass(OpacityFilter opacityFilter, int textureId, float progress, boolean clearBeforeDraw) {
        GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glEnable(GLES20.GL_BLEND);
        opacityFilter.renderWithOpacity(textureId, progress, null, this.textureId, clearBeforeDraw);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Integer division truncates to whole milliseconds before dividing by the duration, and a zero
     * duration yields 1 at once. The result is capped at 1 but not floored, so a timestamp before
     * the origin gives a negative value. Example: 750 ms elapsed of 500 ms gives 1.5, which is
     * capped to 1.
     */
    private float computeProgress(long timestampNs) {
        //ns --> ms
        long deltaMs = (timestampNs - lastTimestamp) / (1000 * 1000);
        float progress = durationMs == 0 ? 1.0f : (float) deltaMs / durationMs;
        return progress > 1.0f ? 1.0f : progress;
    }

    private float computeInverseProgress(long timestampNs) {
        return 1.0f - computeProgress(timestampNs);
    }
}
