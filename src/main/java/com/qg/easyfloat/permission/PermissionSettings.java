/*
 * Picks and opens a permission settings screen according to a version number parsed from a system
 * property, and checks through AppOpsManager whether an operation is allowed for this app.
 * openPermissionSettings gets the number from getRomVersion and dispatches to one of four opener
 * methods. Each opener builds an Intent, confirms with canResolveIntent that some activity can
 * handle it, and only then starts it from the fragment with request code 199, logging an error
 * otherwise. The fragment must be attached, since every opener reads fragment.getActivity().
 */
package com.qg.easyfloat.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.util.Log;

import java.lang.reflect.Method;

import app.util.StringDecoder;

public class PermissionSettings {

    public static void openPermissionSettings(Fragment fragment) {
        // A value of -1 from getRomVersion, or any value below 5, reaches only the final logging
        // branch. For example, 7 opens openVendorSettingsC, while 12 opens openVendorSettingsB.
        int rom = getRomVersion();
        if (rom == 5) {
            openAppDetailSettings(fragment);
        } else if (rom == 6) {
            openVendorSettingsA(fragment);
        } else if (rom == 7) {
            openVendorSettingsC(fragment);
        } else if (rom >= 8) {
            openVendorSettingsB(fragment);
        } else {
            // The unmatched version number is appended to the decoded message for diagnosis.
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + rom);
        }
    }

    public static int getRomVersion() {
        String property = SystemPropertyReader.getProperty(StringDecoder.decode("", ""));
        if (property != null) {
            // An empty property makes substring throw, and a non-numeric remainder makes parseInt
            // throw; both are caught and give -1. For example, a property such as "x9" yields 9.
            try {
                // skip the leading character of the version string
                return Integer.parseInt(property.substring(1));
            } catch (Exception e) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + property);
                Log.e(StringDecoder.decode("", ""), Log.getStackTraceString(e));
                return -1;
            }
        }
        // -1 stands for an absent property, and openPermissionSettings treats it as unmatched.
        return -1;
    }

    public static void openAppDetailSettings(Fragment fragment) {
        String packageName = fragment.getActivity().getPackageName();
        Intent intent = new Intent(StringDecoder.decode(
                "",
                ""));
        // Uri.fromParts builds an opaque URI from a decoded scheme and this app's package name,
        // with no fragment part.
        intent.setData(Uri.fromParts(StringDecoder.decode("", ""), packageName, null));
        if (canResolveIntent(intent, fragment.getActivity())) {
            fragment.startActivityForResult(intent, 199);
        } else {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public static void openVendorSettingsA(Fragment fragment) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setClassName(
                StringDecoder.decode("", ""),
                StringDecoder.decode("",
                        ""));
        // The extra hands this app's package name to the target settings screen.
        intent.putExtra(StringDecoder.decode("", ""), fragment.getActivity().getPackageName());
        if (canResolveIntent(intent, fragment.getActivity())) {
            fragment.startActivityForResult(intent, 199);
        } else {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public static void openVendorSettingsB(Fragment fragment) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setClassName(
                StringDecoder.decode("", ""),
                StringDecoder.decode("",
                        ""));
        // The first attempt names an explicit component; if it resolves, the method returns before
        // the fallback.
        intent.putExtra(StringDecoder.decode("", ""), fragment.getActivity().getPackageName());
        if (canResolveIntent(intent, fragment.getActivity())) {
            fragment.startActivityForResult(intent, 199);
            return;
        }

        // A fresh Intent replaces the explicit one. setPackage limits resolution to activities in
        // one package instead of naming a class, and the package-name extra is added again because
        // the earlier intent is discarded.
        intent = new Intent(StringDecoder.decode("", ""));
        intent.setPackage(StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""), fragment.getActivity().getPackageName());
        if (canResolveIntent(intent, fragment.getActivity())) {
            fragment.startActivityForResult(intent, 199);
            return;
        }

        // Reached only when neither the explicit nor the package-scoped intent resolves.
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void openVendorSettingsC(Fragment fragment) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setClassName(
                StringDecoder.decode("", ""),
                StringDecoder.decode("",
                        ""));
        // Same single-attempt shape as openVendorSettingsA, but with its own decoded action,
        // component and extra key.
        intent.putExtra(StringDecoder.decode("", ""), fragment.getActivity().getPackageName());
        if (canResolveIntent(intent, fragment.getActivity())) {
            fragment.startActivityForResult(intent, 199);
        } else {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public static boolean isOpAllowed(Context context) {
        // op code 24: system alert window
        return checkOpMode(context, 24);
    }

    @TargetApi(19)
    private static boolean checkOpMode(Context context, int op) {
        // Works like FallbackSettingsOpener.checkOpMode: it reflectively invokes an (int, int,
        // String) method with the op, the calling uid and this package.
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode("", ""));
        try {
            Method method = AppOpsManager.class.getDeclaredMethod(StringDecoder.decode("", ""), int.class, int.class, String.class);
            int result = (Integer) method.invoke(appOpsManager, op, Binder.getCallingUid(),
                    context.getPackageName());
            // Any mode other than MODE_ALLOWED gives false. Exceptions from a missing method, a
            // null service, or a null or non-Integer result are logged below and also give false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(StringDecoder.decode("", ""), Log.getStackTraceString(e));
        }
        return false;
    }

    private static boolean canResolveIntent(Intent intent, Context context) {
        if (intent == null) return false;
        // Checking resolution first avoids ActivityNotFoundException. MATCH_DEFAULT_ONLY counts
        // only activities that accept the default category, and a null intent returns false before
        // the query.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

}
