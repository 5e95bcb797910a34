// Stand-in for the relocated image loader's request manager: picks what a load hands back.
package com.mybumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<File> asFile() {
        return new RequestBuilder<>(context, File.class);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class);
    }

    public RequestBuilder<Drawable> load(int resourceId) {
        return new RequestBuilder<Drawable>(context, Drawable.class).load(resourceId);
    }
}
