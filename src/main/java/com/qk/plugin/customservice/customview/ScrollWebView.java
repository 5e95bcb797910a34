/*
 * A WebView that sorts every scroll change into bottom, top or middle and passes the offsets to
 * the one ScrollChangeListener registered through setOnScrollChangeListener. The listener may be
 * null, and then scroll changes are only logged. Bottom is tested before top, so content whose
 * scaled height is within a pixel of the view height reports onPageEnd even at scrollY 0.
 */
package com.qk.plugin.customservice.customview;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.util.StringDecoder;

/**
 * 监听网页滑到底部的WebView
 */
public class ScrollWebView extends WebView {

    /**
     * Public and replaceable from outside; null is allowed and checked before each callback.
     */
    public ScrollChangeListener scrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int left, int top,
                                   int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Content height is multiplied by getScale() so it is in screen pixels, like the view
        // height plus scroll offset it is compared with.
        float webContent = getContentHeight() * getScale();// webview的高度
        float webNow = getHeight() + getScrollY();// 当前webview的高度
        String data = StringDecoder.decode("", "") + this.getScrollY();
        Log.i(StringDecoder.decode("", ""), data);
        // A one-pixel tolerance absorbs rounding from the scale. For example, content of 2000.4
        // and height plus scroll of 2000 counts as the bottom.
        if (Math.abs(webContent - webNow) < 1) {
            // 已经处于底端
            if (scrollListener != null) {
                scrollListener.onPageEnd(left, top, oldLeft, oldTop);
            }
        } else if (this.getScrollY() == 0) {
            if (scrollListener != null) {
                scrollListener.onPageTop(left, top, oldLeft, oldTop);
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onScrollChanged(left, top, oldLeft, oldTop);
            }
        }
    }

    /**
     * Exactly one of the three methods is called per scroll change, always with the raw offsets
     * from onScrollChanged.
     */
    public interface ScrollChangeListener {
        void onPageEnd(int left, int top, int oldLeft, int oldTop);

        void onPageTop(int left, int top, int oldLeft, int oldTop);

        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return super.onTouchEvent(ev);
    }
}
