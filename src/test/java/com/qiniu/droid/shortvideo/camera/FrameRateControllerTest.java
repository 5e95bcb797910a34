/*
 * Feeds FrameRateController frames on a real clock for 1.3 seconds and compares how many it keeps
 * before and after its first rate measurement.
 */
package com.qiniu.droid.shortvideo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameRateControllerTest {

    /** Frames come at a few hundred per second against a target of 10; the rate is measured once a second. */
    @Test
    public void keepsEveryFrameUntilMeasuredThenAboutTheTargetRate() throws InterruptedException {
        FrameRateController controller = new FrameRateController();
        controller.setTargetFps(10);
        int before = 0;
        int keptBefore = 0;
        int after = 0;
        int keptAfter = 0;
        long start = System.currentTimeMillis();
        long elapsed;
        while ((elapsed = System.currentTimeMillis() - start) < 1300) {
            boolean kept = controller.shouldKeepFrame();
            // Frames between 950 and 1050 ms are counted in neither group, leaving room around the
            // one-second measurement.
            if (elapsed < 950) {
                before++;
                keptBefore += kept ? 1 : 0;
            } else if (elapsed > 1050) {
                after++;
                keptAfter += kept ? 1 : 0;
            }
            Thread.sleep(2);
        }
        assertEquals(before, keptBefore);
        // About 100 calls fall in the last 250 ms; at 10 per second only two or three should pass,
        // well under half.
        assertTrue(keptAfter + " of " + after, keptAfter > 0 && keptAfter * 2 < after);
    }
}
