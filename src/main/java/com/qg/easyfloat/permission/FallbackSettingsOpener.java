/*
 * Opens a permission settings screen by trying two explicit activity components in turn, and
 * checks through AppOpsManager whether an operation is allowed for this app. Each attempt confirms
 * with canResolveIntent that an activity matches before starting it with request code 199, so the
 * result comes back to the fragment's onActivityResult. The fragment must be attached, because its
 * activity supplies the PackageManager.
 */
package com.qg.easyfloat.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

import app.util.StringDecoder;

public class FallbackSettingsOpener {

    public static void openSettings(Fragment fragment) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Resolution is checked first because startActivityForResult would throw
        // ActivityNotFoundException for an unresolvable intent.
        if (canResolveIntent(intent, fragment.getActivity())) {
            fragment.startActivityForResult(intent, 199);
            return;
        }
        // The same Intent is reused; setClassName replaces the first component, so only the second
        // target is tried here.
        intent.setClassName(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        if (canResolveIntent(intent, fragment.getActivity())) {
            fragment.startActivityForResult(intent, 199);
        } else {
            Log.e(StringDecoder.decode("", ""),
                    StringDecoder.decode("",
                            ""));
        }
    }

    public static boolean isOpAllowed(Context context) {
        // op code 24: system alert window
        return checkOpMode(context, 24);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkOpMode(Context context, int op) {
        // The service is looked up by a decoded name.
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode("", ""));
        try {
            // The method is found by reflection with an (int, int, String) signature and invoked
            // with the op code, the calling uid and this package.
            Method method = AppOpsManager.class.getDeclaredMethod(StringDecoder.decode("",
                    ""), int.class, int.class, String.class);
            int result = (Integer) method.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
            // The result is true only when the returned mode equals MODE_ALLOWED. A missing
            // method, a null service, or a null or non-Integer result raises an exception that is
            // caught below and yields false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(StringDecoder.decode("", ""), Log.getStackTraceString(e));
        }
        return false;
    }

    private static boolean canResolveIntent(Intent intent, Context context) {
        if (intent == null) return false;
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what startActivity would use.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
