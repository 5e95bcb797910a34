/*
 * Copies the content behind a Uri into the app's external files directory, naming the copy after
 * the last segment of the Uri path. saveUriToFile takes the name from getFileName, streams the
 * data through copyUriToFile and copyStream, and returns the target's absolute path. Copy errors
 * are logged rather than thrown, so a returned path does not prove the copy succeeded.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static String saveUriToFile(Context context, Uri uri) {
        File file = context.getExternalFilesDir(null);
        String fileName = getFileName(uri);
        if (!TextUtils.isEmpty(fileName)) {
            // A file with the same name in that directory is overwritten.
            File file1 = new File(file + File.separator + fileName);
            copyUriToFile(context, uri, file1);
            return file1.getAbsolutePath();
        }
        return null;
    }

    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        // The text after the last '/' becomes the name, so /docs/a.pdf gives a.pdf; a path ending
        // in '/' gives an empty name, which saveUriToFile treats as no file and returns null.
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * 从URI复制数据到指定文件中
     */
    public static void copyUriToFile(Context context, Uri uri, File targetFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers; the copy is then skipped and no
            // target file is created.
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(targetFile);
            // copyStream closes both streams itself, so the closes below repeat it; a failure part
            // way through is logged and can leave a partial file.
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 2048-byte chunks and returns the number of bytes copied; as an int, the count
     * wraps negative past Integer.MAX_VALUE bytes.
     */
    public static int copyStream(InputStream input, OutputStream output)
            throws IOException {
        final int BUFFER_SIZE = 1024 * 2;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // The flush runs only on success; finally closes output, then input, and swallows
            // close errors, so a read or write failure is the exception that propagates.
            out.flush();
        } finally {
            try {
                out.close();
            } catch ( IOException e ) {
            }
            try {
                in.close();
            } catch ( IOException e ) {
            }
        }
        return count;
    }
}
