/*
 * Looks up resource ids by name at runtime in the app's own package. Each public getter passes a
 * fixed resource-type string to getResId, and the getters differ only in that string.
 */
package com.luck.picture.lib;

import android.content.Context;

import app.util.StringDecoder;

public class LuckResourceUtil {

    public static int getStringId(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }

    public static int getID(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }

    public static int getAnimId(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }

    public static int getRawId(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, StringDecoder.decode(    "",
            ""));
    }


    /**
     * Resolves the id through Resources.getIdentifier using the context's package name. It returns
     * 0 when no resource matches both name and type, so callers must check for 0 before using the
     * id.
     */
    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }
}
