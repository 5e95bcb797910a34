/*
 * Declares one Feature constant with version 1 and a single-element array holding it.
 */
package com.google.android.gms.internal.base;

import com.google.android.gms.common.Feature;

import app.util.StringDecoder;

public final class zad {

    public static final Feature zaa = new Feature(StringDecoder.decode(    "",
        ""), 1);

    public static final Feature[] zab = new Feature[] { zaa };

}
