/*
 * Only two constants, with no fields or behaviour.
 */
package com.qk.plugin.customservice.utils;

/**
 * 主题色（已弃用，见 CustomServiceBean.setMainColor(int)）；序号 1 是读取配置时的缺省值
 */
public enum ThemeColor {
    NONE,
    DEFAULT
}
