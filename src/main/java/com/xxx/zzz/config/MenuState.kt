/*
 * Declaration order gives the ordinals, from IDLE = 0 up to FLOATING_VIEW = 3.
 */
package com.xxx.zzz.config

/**
 * What the floating menu shows: nothing, the ball/edge icon, the side menu, or a page opened from the menu.
 */
enum class MenuState {
    IDLE, ICON, MENU, FLOATING_VIEW
}
