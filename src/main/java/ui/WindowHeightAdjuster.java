/*
 * Listens for global layouts of the activity's content view and sets the view's layout height to
 * the window's visible height whenever that height changes.
 */
package ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen activity's content as high as the visible part of its window, so that the soft keyboard
 * does not cover the page (adjustResize has no effect on a full-screen window).
 */
public final class WindowHeightAdjuster {

    private final View content;
    private int usableHeight;

    /**
     * The content view must already be set, since getChildAt(0) is read here; the registered
     * listener is what keeps this object alive.
     */
    private WindowHeightAdjuster(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::adjust);
    }

    public static void attach(Activity activity) {
        new WindowHeightAdjuster(activity);
    }

    private void adjust() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom - visible.top;
        // Skipping an unchanged height stops the requestLayout below from retriggering itself
        // without end; for example, a visible frame from 0 to 1200 sets the height to 1200 once,
        // then nothing until it changes.
        if (height == usableHeight || height <= 0) {
            return;
        }
        usableHeight = height;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = height;
        content.requestLayout();
    }
}
