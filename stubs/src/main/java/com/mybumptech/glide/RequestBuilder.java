// Stand-in for the relocated image loader's request: loads a file path, URL or resource on a worker thread,
// as a File, a Bitmap or a Drawable; into(ImageView) sets the result on the main thread.
package com.mybumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class RequestBuilder<T> {

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final Context context;
    private final Class<T> kind;
    private Object model;

    RequestBuilder(Context context, Class<T> kind) {
        this.context = context;
        this.kind = kind;
    }

    public RequestBuilder<T> load(String path) {
        this.model = path;
        return this;
    }

    RequestBuilder<T> load(int resourceId) {
        this.model = resourceId;
        return this;
    }

    public FutureTarget<T> submit() {
        Target<T> target = new Target<>(() -> kind.cast(fetch(kind)));
        WORKER.execute(target);
        return target;
    }

    public void into(ImageView view) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            try {
                Drawable drawable = (Drawable) fetch(Drawable.class);
                main.post(() -> view.setImageDrawable(drawable));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    private Object fetch(Class<?> as) throws IOException {
        if (model instanceof Integer) {
            int id = (Integer) model;
            if (as == Drawable.class) {
                return context.getResources().getDrawable(id, context.getTheme());
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            return as == Bitmap.class ? bitmap : null;
        }
        File file = localFile((String) model);
        if (as == File.class) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Not an image: " + model);
        }
        return as == Bitmap.class ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The file itself for a path; a URL is downloaded into the cache first. */
    private File localFile(String path) throws IOException {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return new File(path);
        }
        File dir = new File(context.getCacheDir(), "image_loader");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(path.hashCode()));
        try (InputStream in = new URL(path).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    private static final class Target<R> extends FutureTask<R> implements FutureTarget<R> {
        Target(java.util.concurrent.Callable<R> callable) {
            super(callable);
        }
    }
}
