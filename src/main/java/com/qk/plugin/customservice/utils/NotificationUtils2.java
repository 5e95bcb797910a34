/*
 * Reports whether the app may post notifications. On Android O and above it reflectively calls a
 * private getter on NotificationManager, then calls a check method on the returned object with the
 * package name and uid. Below O it reflectively calls an AppOpsManager check with an op code read
 * from a static field. On failure the O path reports enabled and the older path reports disabled.
 */
package com.qk.plugin.customservice.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.StringDecoder;

/**
 * 获取是否可发通知
 */

public class NotificationUtils2 {

    // 通过反射查询通知状态，出错时视为允许
    public static boolean isNotificationEnabledInternal(Context context) {
        // The uid and package name identify this app to the system check; the package name comes
        // from the application context.
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager)
                            context.getSystemService(StringDecoder.decode(
                                    ""
                                    , ""));
            Class NotificationManagerClass = mNotificationManager.getClass();
            Method innerGetter = NotificationManagerClass.getDeclaredMethod(StringDecoder.decode(
                    ""
                    , ""));
            // getDeclaredMethod finds only methods declared on the runtime class itself, including
            // non-public ones, so access is opened before invoking.
            innerGetter.setAccessible(true);
            Object innerObject = innerGetter.invoke(mNotificationManager);
            Class innerClass = innerObject.getClass();
            Method checkMethod = innerClass.getDeclaredMethod(StringDecoder.decode(
                    ""
                    , ""), String.class, int.class);

            checkMethod.setAccessible(true);
            // A null result fails the unboxing and reaches the catch, which reports enabled.
            boolean r = (boolean) checkMethod.invoke(innerObject, pkg, uid);
            return r;
        } catch ( Exception e) {
            return true;
        }
    }

    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // API 26 and above returns here and never reaches the AppOps code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isNotificationEnabledInternal(context);
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(
                ""
                , ""));
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkMethod = appOpsClass.getMethod(StringDecoder.decode(
                    ""
                    , ""), Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opField = appOpsClass.getDeclaredField(StringDecoder.decode(
                    ""
                    , ""));

            // The field is static, so the argument to get is ignored; the op code it holds goes to
            // the check together with uid and package.
            int value = (Integer) opField.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode returns false.
            return ((Integer) checkMethod.invoke(mAppOps, value, uid, pkg) ==
                    AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a reflection failure.
        return false;
    }
}
