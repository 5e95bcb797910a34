/*
 * Draws a bitmap with time-based transitions. drawFrame checks each transition active at timeUs: a
 * fade calls draw with its a(timeUs), and a position transition sets an offset that onBeforeDraw
 * turns into a translation of mvpMatrix. Offsets are reset at the start of every frame.
 */
package com.qiniu.droid.shortvideo.render3;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.qiniu.pili.droid.shortvideo.PLFadeTransition;
import com.qiniu.pili.droid.shortvideo.PLPositionTransition;
import com.qiniu.pili.droid.shortvideo.PLTransition;

import java.util.ArrayList;
import java.util.List;

public class TransitionFilter
        extends BitmapFilter {
    private List<PLTransition> transitions;
    private float prevOffsetX;
    private float prevOffsetY;
    private float offsetX3;
    private float offsetY3;
    public TransitionFilter(Bitmap bitmap) {
        super(bitmap);
        transitions = new ArrayList<>();
    }

    public void addTransition(PLTransition transition) {
        transitions.add(transition);
    }

    @Override
    protected void onBeforeDraw() {
        super.onBeforeDraw();
        // Translates by minus the previous offset, then by the current one, with y negated, so x
        // moves by the difference: from 0.2 to 0.5 it shifts by 0.3.
        Matrix.translateM(mvpMatrix, 0, -prevOffsetX, prevOffsetY, 0);
        Matrix.translateM(mvpMatrix, 0, offsetX3, -offsetY3, 0);
        prevOffsetY = offsetY3;
        prevOffsetX = offsetX3;
    }

    @Override
    public void release() {
        super.release();
        // After this the list is null, so addTransition or drawFrame would throw.
        transitions.clear();
        transitions = null;
    }

    public int drawFrame(int textureId, long timeUs) {
        // outside every position transition the image is back at its own place
        offsetY3 = 0;
        offsetX3 = 0;
        for (PLTransition transition : transitions) {
            // b() and a() are scaled by 1,000,000 to compare with timeUs; both bounds are
            // inclusive.
            long startUS = transition.b() * 1000000L;
            long endUS = transition.a() * 1000000L;
            if (startUS <= timeUs && endUS >= timeUs) {
                if (transition instanceof PLFadeTransition) {
                    PLFadeTransition fadeTransition = (PLFadeTransition) transition;
                    draw(fadeTransition.a(timeUs));
                } else if (transition instanceof PLPositionTransition) {
                    // Maps y to 0..1 with a flip, then back to clip units: offsetY2 0 and b(t)
                    // 0.75 give offsetY3 0.5. X is scaled by the aspect ratio: at 1280 by 720 with
                    // offsetX2 0, a(t) 0.75 gives 0.25 times 3.556, about 0.889.
                    float textOffsetY = (1 + (-offsetY2)) / 2.0f;
                    float textOffsetX = offsetX2;
                    float viewWidth = width;
                    float viewHeight = height;
                    // If several position transitions are active, the last one in the list sets
                    // the offsets.
                    PLPositionTransition positionTransition = (PLPositionTransition) transition;
                    offsetY3 = (positionTransition.b(timeUs) - textOffsetY) * 2.0f;
                    offsetX3 = (positionTransition.a(timeUs) - (1 + (textOffsetX / (viewWidth / viewHeight))) / 2.0f)
                            * (viewWidth * 2.0f / viewHeight);
                }
            }
        }
        return draw(textureId);
    }
}
