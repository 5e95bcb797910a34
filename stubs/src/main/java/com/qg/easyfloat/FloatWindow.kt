// Part of the floating-window library stand-in: one float added to an activity's view tree, with drag support.
package com.qg.easyfloat

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

internal class FloatWindow(private val activity: Activity, private val config: FloatConfig) {
    private val tag = config.tag ?: DEFAULT_TAG
    private var layout: FloatLayout? = null

    fun show() {
        val callbacks = config.callbacks
        if (activity.isFinishing || activity.isDestroyed) {
            callbacks.createResult?.invoke(false, "activity is finishing", null)
            return
        }
        if (config.layoutId == 0) {
            callbacks.createResult?.invoke(false, "no layout set", null)
            return
        }
        val parent: ViewGroup? = if (config.wholeWindow) {
            activity.window?.decorView as? ViewGroup
        } else {
            activity.findViewById(android.R.id.content)
        }
        if (parent == null) {
            callbacks.createResult?.invoke(false, "activity has no window", null)
            return
        }
        // a float with the same tag is replaced
        find(tag)?.dismiss()

        val view = FloatLayout(this)
        LayoutInflater.from(activity).inflate(config.layoutId, view, true)
        config.onInflated?.invoke(view)
        var gravity = config.gravity
        if (gravity and Gravity.VERTICAL_GRAVITY_MASK == 0) gravity = gravity or Gravity.TOP
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity
        )
        view.translationX = config.offsetX.toFloat()
        view.translationY = config.offsetY.toFloat()
        parent.addView(view, params)
        layout = view
        floats[tag] = this
        callbacks.createResult?.invoke(true, null, view)
        callbacks.shown?.invoke(view)
    }

    fun hide() {
        layout?.visibility = View.GONE
    }

    fun dismiss() {
        val view = layout ?: return
        layout = null
        if (floats[tag] === this) floats.remove(tag)
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** Drops the float when its activity's window goes away without a dismiss. */
    fun onDetached(view: FloatLayout) {
        if (layout === view) dismiss()
    }

    fun onTouch(view: View, event: MotionEvent) {
        config.callbacks.touch?.invoke(view, event)
    }

    val draggable: Boolean get() = config.draggable

    fun onDragEnd(view: View) {
        config.callbacks.dragEnd?.invoke(view)
    }

    /** The float's root: reports every touch, and turns a move past the touch slop into a drag. */
    @SuppressLint("ViewConstructor")
    internal class FloatLayout(private val window: FloatWindow) : FrameLayout(window.activity) {
        private val touchSlop = ViewConfiguration.get(window.activity).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var lastY = 0f
        private var dragging = false

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            if (window.layout !== this) return false // already dismissed
            window.onTouch(this, event)
            if (window.layout !== this) return true // dismissed by the touch callback
            return super.dispatchTouchEvent(event)
        }

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            track(event)
            return dragging
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!window.draggable) return false
            track(event)
            return true
        }

        private fun track(event: MotionEvent) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    lastX = downX
                    lastY = downY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!window.draggable) return
                    if (!dragging && (Math.abs(event.rawX - downX) > touchSlop || Math.abs(event.rawY - downY) > touchSlop)) {
                        dragging = true
                    }
                    if (dragging) {
                        moveBy(event.rawX - lastX, event.rawY - lastY)
                    }
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        dragging = false
                        window.onDragEnd(this)
                    }
                }
            }
        }

        /** Moves the float, kept inside its parent. */
        private fun moveBy(dx: Float, dy: Float) {
            var x = translationX + dx
            var y = translationY + dy
            val parent = parent as? View
            if (parent != null && parent.width > 0 && parent.height > 0) {
                x = x.coerceIn(-left.toFloat(), maxOf(-left.toFloat(), (parent.width - right).toFloat()))
                y = y.coerceIn(-top.toFloat(), maxOf(-top.toFloat(), (parent.height - bottom).toFloat()))
            }
            translationX = x
            translationY = y
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            window.onDetached(this)
        }
    }

    companion object {
        private const val DEFAULT_TAG = "default"
        private val floats = LinkedHashMap<String, FloatWindow>()

        fun find(tag: String?): FloatWindow? = floats[tag ?: DEFAULT_TAG]
    }
}
