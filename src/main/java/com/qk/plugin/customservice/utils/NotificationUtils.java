/*
 * Two static checks. areNotificationsEnabled passes straight to NotificationUtils2, and
 * isForeground compares the top activity of the first running task with a given class name.
 */
package com.qk.plugin.customservice.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 通知与前台判断
 */
public class NotificationUtils {

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationUtils2.isNotificationEnabled(context);
    }

    // 指定的界面是否在本应用任务栈顶
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // getClassName gives the fully qualified name, so a short className such as "MainActivity"
        // never matches.
        return top != null && className.equals(top.getClassName());
    }
}
