// Stand-in for the relocated image loader (not served under this package): entry point of the load requests.
package com.mybumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
