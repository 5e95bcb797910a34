// Stand-in for the relocated floating-window library the SDK's float menu calls
// (com.qg.easyfloat.EasyFloat and the builders it returns): a view inflated from a layout is added on top of
// the activity's own window at a gravity + offset, can be dragged, and is hidden or dismissed by its tag.
package com.qg.easyfloat

import android.app.Activity
import android.view.MotionEvent
import android.view.View

class EasyFloat private constructor() {

    /** Entry points. */
    companion object {
        /** Starts building a float shown in [activity]. */
        @JvmStatic
        fun with(activity: Activity): FloatBuilder = FloatBuilder(activity)

        /** Hides the float with [tag]; it stays registered. */
        @JvmStatic
        fun hide(tag: String?) {
            FloatWindow.find(tag)?.hide()
        }

        /** Dismisses the float with [tag]. There is no exit animation, so [force] changes nothing. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun dismiss(tag: String?, force: Boolean) {
            FloatWindow.find(tag)?.dismiss()
        }
    }
}

/** Settings of one float, collected by [FloatBuilder]. */
class FloatConfig internal constructor() {
    internal var gravity = 0
    internal var offsetX = 0
    internal var offsetY = 0
    internal var layoutId = 0
    internal var onInflated: ((View) -> Unit)? = null
    internal var tag: String? = null
    internal var draggable = true
    internal var wholeWindow = false
    internal val callbacks = FloatCallbackBuilder()
}

class FloatBuilder internal constructor(private val activity: Activity) {
    private val config = FloatConfig()

    /** Show pattern; every float here lives in the given activity. */
    @Suppress("UNUSED_PARAMETER")
    fun setShowPattern(pattern: com.qg.easyfloat.enums.ShowPattern): FloatBuilder = this

    /** true: laid out over the whole window (screen coordinates); false: inside the content area. */
    fun setImmersionStatusBar(wholeWindow: Boolean): FloatBuilder {
        config.wholeWindow = wholeWindow
        return this
    }

    /** Gravity in the window, then moved by the offsets. */
    fun setGravity(gravity: Int, offsetX: Int, offsetY: Int): FloatBuilder {
        config.gravity = gravity
        config.offsetX = offsetX
        config.offsetY = offsetY
        return this
    }

    /** Layout of the float; [onInflated] gets the float's view to bind it. */
    fun setLayout(layoutId: Int, onInflated: ((View) -> Unit)?): FloatBuilder {
        config.layoutId = layoutId
        config.onInflated = onInflated
        return this
    }

    fun setTag(tag: String?): FloatBuilder {
        config.tag = tag
        return this
    }

    /** Whether a touch can drag the float (default true). */
    fun setDragEnable(draggable: Boolean): FloatBuilder {
        config.draggable = draggable
        return this
    }

    fun registerCallback(register: (FloatCallbackBuilder) -> Unit): FloatBuilder {
        register(config.callbacks)
        return this
    }

    /** Shows the float; the outcome goes to the created-result callback. */
    fun show() {
        FloatWindow(activity, config).show()
    }
}

/** Callbacks of one float; the overloads differ by the lambda's parameters. */
class FloatCallbackBuilder internal constructor() {
    internal var createResult: ((Boolean, String?, View?) -> Unit)? = null
    internal var shown: ((View) -> Unit)? = null
    internal var touch: ((View, MotionEvent) -> Unit)? = null
    internal var dragEnd: ((View) -> Unit)? = null

    /** Created or not, with the reason when not, and the float's view. */
    fun createResult(action: (Boolean, String?, View?) -> Unit) {
        createResult = action
    }

    fun show(action: (View) -> Unit) {
        shown = action
    }

    /** Every touch event on the float. */
    fun touchEvent(action: (View, MotionEvent) -> Unit) {
        touch = action
    }

    /** A drag has ended; the view is at its new place. */
    fun dragEnd(action: (View) -> Unit) {
        dragEnd = action
    }
}
