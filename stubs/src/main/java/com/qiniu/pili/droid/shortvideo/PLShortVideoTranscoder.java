// Stand-in for the short-video SDK's transcoder (the vendor SDK and its codecs are not here). It re-encodes
// nothing: it copies the source file to the destination on a worker thread and reports progress and the result.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {

    public static final int ERROR_IO = -1;

    private final String srcPath;
    private final String dstPath;

    public PLShortVideoTranscoder(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /**
     * Width, height, bitrate and reverse are ignored, and progress is reported once, at 1, after a
     * plain copy; the SDK's transcoder re-encodes to the given size and bitrate and can reverse
     * the video.
     */
    public boolean transcode(int width, int height, int bitrate, boolean reverse, PLVideoSaveListener listener) {
        new Thread(() -> copy(listener)).start();
        return true;
    }

    private void copy(PLVideoSaveListener listener) {
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(dstPath);
    }
}
