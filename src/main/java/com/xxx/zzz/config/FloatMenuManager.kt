/*
 * Shows and switches between three EasyFloat overlays for the current Activity: a draggable
 * floating icon, a half-hidden edge icon it collapses into, and a left or right side menu.
 * showFloatIcon is the entry point. Its callbacks post message 1 to a main-thread handler, which
 * after 3000 ms shows the edge icon through showMenu and dismisses a float by tag. Touching the
 * edge icon, tapping a side-menu entry, or calling resume in FLOATING_VIEW state all go through
 * switchPage, which resets state to IDLE and rebuilds the floating icon. offsetX and offsetY hold
 * the icon's last screen position, and they decide where later overlays appear and which side they
 * use.
 */
package com.xxx.zzz.config

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.util.StringDecoder
import com.xxx.zzz.R
import com.xxx.zzz.common.ViewUtils
import com.xxx.zzz.utils.log.BGLog

/**
 * 浮动菜单管理器。
 *
 * 使用 EasyFloat 库管理悬浮球、贴边半隐藏图标与侧边菜单浮层的展示与切换，
 * 并维护对当前 Activity 的弱引用。
 */
object FloatMenuManager {
    /**
     * Receives the tapped side-menu item together with its index, 1 to 4.
     */
    private var menuListener: ViewListener? = null
    /**
     * Gets icon taps only when AppFeatureFlags.enableUsageStats is false.
     */
    private var clickListener: View.OnClickListener? = null
    /**
     * Held weakly so the Activity can be collected; the delayed collapse reads it and skips
     * showMenu if it is gone.
     */
    private var activityRef: java.lang.ref.WeakReference<Activity>? = null
    /**
     * Set to ICON, MENU or FLOATING_VIEW by the show and createResult callbacks of each overlay,
     * and to IDLE by dismiss and switchPage; resume, scheduleDismiss and showFloatIcon branch on
     * it.
     */
    private var state: MenuState = MenuState.IDLE
    /**
     * Vertical lift in dp applied to the side menu; at 0 the menu opens at the icon's own y.
     */
    private var marginDp = 0f
    /**
     * Side menu width in dp, used to align a right-side menu with the screen's right edge.
     */
    private var sideMarginDp = 315f
    /**
     * Pixel position of the icon, updated on drag end; an x above 500 counts as docked on the
     * right.
     */
    private var offsetX = 0
    private var offsetY = 0

    // 消息 1：把悬浮球收起为贴边的半隐藏图标
    private val dismissHandler = object : android.os.Handler(android.os.Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // Drops any duplicate pending message so the collapse runs once.
                    removeMessages(1)
                    // If the Activity is gone no edge icon is shown, but the dismiss below still
                    // runs.
                    activityRef?.get()?.let { act ->
                        showMenu(act)
                    }
                    com.qg.easyfloat.EasyFloat.dismiss(StringDecoder.decode("", ""), true)
                }
            }
        }
    }

    /**
     * Lets other code post or cancel message 1 on the same handler.
     */
    val dismissHandlerRef: android.os.Handler
        get() = dismissHandler

    fun setOffsetX(offsetX: Int) {
        this.offsetX = offsetX
    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    fun setMenuListener(listener: ViewListener?) {
        menuListener = listener
    }

    fun setState(newState: MenuState) {
        state = newState
    }

    fun getActivityRef(): java.lang.ref.WeakReference<Activity>? = activityRef

    /**
     * Cancels a pending collapse. If the side menu was open, switchPage closes it and rebuilds the
     * floating icon; other states are left untouched.
     */
    fun resume(activity: Activity) {
        logDebug(StringDecoder.decode("", "") + state)
        dismissHandler.removeMessages(1)
        when (state) {
            MenuState.FLOATING_VIEW -> {
                switchPage(activity, StringDecoder.decode("", ""))
            }
            else -> Unit
        }
    }

    /**
     * Only in ICON state, restarts the 3000 ms collapse; removing first keeps a single pending
     * message.
     */
    fun scheduleDismiss(activity: Activity) {
        logDebug(StringDecoder.decode("", "") + state)
        when (state) {
            MenuState.ICON -> {
                dismissHandler.removeMessages(1)
                dismissHandler.sendEmptyMessageDelayed(1, 3000)
            }
            else -> Unit
        }
    }

    /**
     * Tears down overlays by tag and returns to IDLE, so the next showFloatIcon rebuilds even for
     * the same Activity.
     */
    fun dismiss() {
        logDebug(StringDecoder.decode("", ""))
        dismissHandler.removeMessages(1)
        com.qg.easyfloat.EasyFloat.hide(StringDecoder.decode("", ""))
        com.qg.easyfloat.EasyFloat.dismiss(StringDecoder.decode("", ""), true)
        com.qg.easyfloat.EasyFloat.dismiss(StringDecoder.decode("", ""), true)
        com.qg.easyfloat.EasyFloat.dismiss(StringDecoder.decode("", ""), true)
        state = MenuState.IDLE
    }

    /**
     * A positive metadata value is read as dp and converted to px; zero or less falls back to a
     * third of screen height, e.g. 1920 px gives 640.
     */
    fun computeOffsetY(activity: Activity) {
        val defaultY = com.qg.easyfloat.utils.DisplayUtils.getScreenHeight(activity) / 3
        val configured = com.xxx.zzz.common.DeviceUtils.getMetaDataIntOrDefault(activity, StringDecoder.decode("", ""))
        offsetY = if (configured > 0) {
            ViewUtils.dpToPx(activity, configured.toFloat())
        } else {
            defaultY
        }
    }

    /**
     * Clears overlays and puts the icon back at the left edge, a third of the way down the screen
     * of the Activity reported by SdkManager.
     */
    fun initPosition() {
        logDebug(StringDecoder.decode("", ""))
        dismiss()
        offsetX = 0
        offsetY = com.qg.easyfloat.utils.DisplayUtils.getScreenHeight(com.xxx.zzz.SdkManager.getInstance().getCurrentActivity()) / 3
    }

    fun showFloatIcon(activity: Activity) {
        logDebug(StringDecoder.decode("", "") + offsetX + " " + offsetY)
        val userData = UserSession.userData
        // Nothing is shown until user data exists.
        if (userData == null) {
            logDebug(StringDecoder.decode("", ""))
            return
        }

        val currentForeground = activity.localClassName
        val previous = activityRef?.get()?.localClassName

        // The same Activity class with a non-IDLE state means an overlay is already up. The check
        // compares class names, so a new instance of the same class is also skipped.
        if (currentForeground == previous && state != MenuState.IDLE) {
            logDebug(StringDecoder.decode("", ""))
            return
        }

        // Removes old overlays before building, so only the new icon remains.
        dismiss()
        activityRef = java.lang.ref.WeakReference(activity)

        com.qg.easyfloat.EasyFloat.with(activity)
            .setShowPattern(com.qg.easyfloat.enums.ShowPattern.CURRENT_ACTIVITY)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, offsetX, offsetY)
            .setLayout(R.layout.qg_layout_floating_view, { view ->
                bindIconClick(activity, view)
            })
            .setTag(StringDecoder.decode("", ""))
            .registerCallback({ builder ->
                builder.createResult({ dragState, x, y ->
                    logDebug(StringDecoder.decode("", "") + dragState)
                    // Starts the collapse without clearing earlier messages; the show callback
                    // below clears first.
                    if (dragState) {
                        setState(MenuState.ICON)
                        dismissHandler.sendEmptyMessageDelayed(1, 3000)
                    }
                })
                builder.show({ view ->
                    logDebug(StringDecoder.decode("", ""))
                    setState(MenuState.ICON)
                    dismissHandler.removeMessages(1)
                    dismissHandler.sendEmptyMessageDelayed(1, 3000)
                })
                builder.touchEvent({ view, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        logDebug(StringDecoder.decode("", ""))
                        dismissHandler.removeMessages(1)
                    }
                })
                builder.dragEnd({ view ->
                    logDebug(StringDecoder.decode("", ""))
                    // Saves where the icon was dropped, so the edge icon and side menu open there.
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    setOffsetX(location[0])
                    setOffsetY(location[1])
                    dismissHandler.removeMessages(1)
                    dismissHandler.sendEmptyMessageDelayed(1, 3000)
                })
            })
            .show()
    }

    private fun showMenu(activity: Activity) {
        logDebug(StringDecoder.decode("", "") + offsetX + " " + offsetY)
        logDebug(StringDecoder.decode("", "") + activity.localClassName)

        // 横坐标超过 500 视为停靠在屏幕右侧
        val isRightSide = offsetX > 500
        // On the right side the edge icon starts half its width before the screen edge, e.g. width
        // 1080 and 55 dp converting to 165 px gives x = 1080 - 82 = 998.
        val screenWidth = com.qg.easyfloat.utils.DisplayUtils.getScreenWidth(activity)
        val hideIconWidth = ViewUtils.dpToPx(activity, 55f)

        val gravity = Gravity.START
        val x = if (isRightSide) {
            screenWidth - hideIconWidth / 2
        } else {
            offsetX
        }

        // The edge icon is fixed in place (setDragEnable(false)) and reacts only to touch.
        com.qg.easyfloat.EasyFloat.with(activity)
            .setShowPattern(com.qg.easyfloat.enums.ShowPattern.CURRENT_ACTIVITY)
            .setImmersionStatusBar(true)
            .setGravity(gravity, x, offsetY)
            .setLayout(R.layout.qg_layout_hide_float, { view ->
                bindHideIcon(isRightSide, view)
            })
            .setDragEnable(false)
            .setTag(StringDecoder.decode("", ""))
            .registerCallback({ builder ->
                builder.createResult({ dragState, x, y ->
                    logDebug(StringDecoder.decode("", "") + dragState)
                    if (dragState) {
                        setState(MenuState.MENU)
                    }
                })
                builder.show({ view ->
                    logDebug(StringDecoder.decode("", ""))
                    setState(MenuState.MENU)
                })
                builder.touchEvent({ view, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Any press on the edge icon brings back the full floating icon.
                        switchPage(activity, StringDecoder.decode("", ""))
                    }
                })
            })
            .show()
    }

    private fun onIconClick(activity: Activity, view: View) {
        logDebug(StringDecoder.decode("", ""))
        // When the flag is on, the tap opens the side menu and dismisses a float; when off, it
        // goes to clickListener.
        if (AppFeatureFlags.getInstance().enableUsageStats) {
            showSideMenu(activity)
            com.qg.easyfloat.EasyFloat.dismiss(StringDecoder.decode("", ""), true)
        } else {
            clickListener?.onClick(view)
        }
    }

    private fun showSideMenu(activity: Activity) {
        logDebug(StringDecoder.decode("", "") + offsetX + " " + offsetY)

        val isRightSide = offsetX > 500
        val screenWidth = com.qg.easyfloat.utils.DisplayUtils.getScreenWidth(activity)
        // A right-side menu's left edge is screenWidth minus its width, e.g. 315 dp at density 3
        // is 945 px, so x = 1080 - 945 = 135.
        val menuWidth = ViewUtils.dpToPx(activity, sideMarginDp)

        val finalX = if (isRightSide) {
            screenWidth - menuWidth
        } else {
            offsetX
        }

        val margin = ViewUtils.dpToPx(activity, marginDp)
        // Lifts by the margin only when offsetY exceeds it, so the y never goes below zero.
        val finalY = if (offsetY > margin) {
            offsetY - margin
        } else {
            offsetY
        }

        com.qg.easyfloat.EasyFloat.with(activity)
            .setShowPattern(com.qg.easyfloat.enums.ShowPattern.CURRENT_ACTIVITY)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, finalX, finalY)
            .setLayout(
                if (isRightSide) R.layout.qg_layout_menu_float_right else R.layout.qg_layout_menu_float_left,
                { view ->
                    bindMenuItems(activity, view)
                }
            )
            .setDragEnable(false)
            .setTag(StringDecoder.decode("", ""))
            .registerCallback({ builder ->
                builder.createResult({ dragState, x, y ->
                    logDebug(StringDecoder.decode("", "") + dragState)
                    if (dragState) {
                        setState(MenuState.FLOATING_VIEW)
                    }
                })
                builder.show({ view ->
                    logDebug(StringDecoder.decode("", ""))
                    setState(MenuState.FLOATING_VIEW)
                })
                builder.touchEvent({ view, event -> })
            })
            .show()
    }

    private fun bindIconClick(activity: Activity, view: View) {
        val icon = view.findViewById<ImageView>(R.id.iv_icon)
        // If a layout has no iv_icon, no click is bound.
        icon?.setOnClickListener { v -> onIconClick(activity, v) }
    }

    private fun bindHideIcon(isRightSide: Boolean, view: View) {
        val icon = view.findViewById<ImageView>(R.id.iv_icon)
        icon?.let {
            // Clicks are swallowed here because showMenu's touchEvent handles the press.
            it.setOnClickListener { v -> ignoreClick(v) }
            val iconRes = if (isRightSide) R.drawable.qg_float_main_icon_half_rs else R.drawable.qg_float_main_icon_half_ls
            it.setImageResource(iconRes)
        }
    }

    private fun bindMenuItems(activity: Activity, view: View) {
        // Tapping the menu's icon closes the menu and returns to the floating icon.
        view.findViewById<ImageView>(R.id.icon)?.setOnClickListener { v ->
            onSideIconClick(activity, v)
        }
        view.findViewById<android.widget.LinearLayout>(R.id.ll_menu1)?.let { item ->
            item.setOnClickListener { v -> onMenu1Click(activity, item, v) }
        }
        view.findViewById<android.widget.LinearLayout>(R.id.ll_menu2)?.let { item ->
            item.setOnClickListener { v -> onMenu2Click(activity, item, v) }
        }
        view.findViewById<android.widget.LinearLayout>(R.id.ll_menu3)?.let { item ->
            item.setOnClickListener { v -> onMenu3Click(activity, item, v) }
        }
        view.findViewById<android.widget.LinearLayout>(R.id.ll_menu4)?.let { item ->
            item.setOnClickListener { v -> onMenu4Click(activity, item, v) }
        }
    }

    private fun onSideIconClick(activity: Activity, view: View) {
        switchPage(activity, StringDecoder.decode("", ""))
    }

    /**
     * Each item handler first closes the menu and starts rebuilding the icon through switchPage,
     * then reports its index to menuListener.
     */
    private fun onMenu1Click(activity: Activity, layout: android.widget.LinearLayout, view: View) {
        switchPage(activity, StringDecoder.decode("", ""))
        menuListener?.onViewEvent(layout, 1)
    }

    private fun onMenu2Click(activity: Activity, layout: android.widget.LinearLayout, view: View) {
        switchPage(activity, StringDecoder.decode("", ""))
        menuListener?.onViewEvent(layout, 2)
    }

    private fun onMenu3Click(activity: Activity, layout: android.widget.LinearLayout, view: View) {
        switchPage(activity, StringDecoder.decode("", ""))
        menuListener?.onViewEvent(layout, 3)
    }

    private fun onMenu4Click(activity: Activity, layout: android.widget.LinearLayout, view: View) {
        switchPage(activity, StringDecoder.decode("", ""))
        menuListener?.onViewEvent(layout, 4)
    }

    /**
     * Setting IDLE before showFloatIcon is needed, or its same-Activity check would return before
     * the icon is rebuilt.
     */
    private fun switchPage(activity: Activity, pageName: String) {
        com.qg.easyfloat.EasyFloat.hide(pageName)
        com.qg.easyfloat.EasyFloat.dismiss(pageName, true)
        state = MenuState.IDLE
        showFloatIcon(activity)
    }

    private fun ignoreClick(view: View) {
        // Intentionally left blank.
    }

    private fun logDebug(message: String) {
        // Writes output only while BGLog debug mode is on.
        if (BGLog.getDebugMod()) {
            Log.d(StringDecoder.decode("", ""), message)
        }
    }
}
