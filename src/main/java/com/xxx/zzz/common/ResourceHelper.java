/*
 * Resolves a resource id from its type and name at run time, for example type "string" and name
 * "qg_agreement_service", for callers that cannot use R constants.
 */
package com.xxx.zzz.common;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceHelper {

    /** The id of the resource of the given type and name in the app's package; 0 when there is none. */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
