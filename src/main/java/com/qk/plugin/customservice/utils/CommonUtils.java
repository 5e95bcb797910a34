/*
 * Static helpers that convert files and bitmaps to and from Base64, shrink large bitmaps before
 * encoding, and read the locale, SDK level, network state and device model. bitmapToBase64 relies
 * on compressBitmap. compressBitmap returns small bitmaps unchanged; larger ones are scaled and
 * re-encoded as JPEG until they fit a size limit or reach the quality floor. No state is kept
 * between calls.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import app.util.StringDecoder;

public class CommonUtils {

    public static String fileToBase64(File file) {
        FileInputStream inputFile = null;
        String base64 = null;
        try {
            inputFile = new FileInputStream(file);
            // available() is taken as the file length, and only the bytes returned by the single
            // read() are encoded.
            byte[] buffer = new byte[inputFile.available()];
            // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output.
            base64 = Base64.encodeToString(buffer, 0, inputFile.read(buffer), 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (Exception e) {
                }
            }
        }
        // Null when opening, reading or encoding threw.
        return base64;
    }

    public static void saveBase64ToFile(String data, String sessionId, String seq) throws IOException {
        byte[] bytes = Base64.decode(data, 0);
        // The path is the external storage root plus decoded separators around sessionId and seq.
        // FileOutputStream overwrites any existing file at that path.
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                StringDecoder.decode("", "") + sessionId + StringDecoder.decode("", "") + seq;
        FileOutputStream fos = new FileOutputStream(filepath);
        fos.write(bytes);
        fos.close();
    }

    public static String getLocaleString(Context context) {
        Locale loc;
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            loc = context.getResources().getConfiguration().getLocales().get(0);
        else
            loc = context.getResources().getConfiguration().locale;
        // Language and country codes joined by a decoded separator; the country part can be empty
        // for a language-only locale.
        return loc.getLanguage() + StringDecoder.decode("", "") + loc.getCountry();
    }

    /**
     * 获取 SDK 版本号
     *
     * @return 返回 SDK 版本号 例如: 23
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 将图片转化成base64
     */
    public static String bitmapToBase64(Bitmap bitmap, int compressSize) {
        // Large bitmaps are shrunk first. JPEG at quality 100 then keeps whatever compressBitmap
        // produced.
        Bitmap compressBitmap = compressBitmap(bitmap, compressSize);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //第一参数是压缩格式；
        compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //将字节流转化为字节数组
        byte[] byteArray = baos.toByteArray();
        // NO_WRAP gives a single line with no newline characters.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * 获取BitMap 大小
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Bytes allocated for the pixel buffer. For a reused bitmap this can exceed what the
        // current image needs.
        return bitmap.getAllocationByteCount();
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressBitmap(Bitmap sourceBitmap, int compressSize) {
        // Size in KB. Below 20,000 KB the source is returned untouched; for example, a 1920x1080
        // ARGB_8888 bitmap is 8,100 KB and is not compressed.
        int bitmapSize = getBitmapSize(sourceBitmap) / 1024;
        if (bitmapSize < 20 * 1000) {
            return sourceBitmap;
        }
//        图片宽度
        int picWidth = sourceBitmap.getWidth();
//        图片高度
        int picHeight = sourceBitmap.getHeight();

//        源图片调整到新尺寸
        int newPicWidth = picWidth * 3 / 4;
        int newPicHeigt = picHeight * 3 / 4;
        // Both sides scale by about 3/4, so 4000x3000 becomes 3000x2250. Integer division pulls
        // the factor slightly below 0.75 when a side is not divisible by 4.
        float scaleWidth = ((float) newPicWidth) / picWidth;
        float scaleHeight = ((float) newPicHeigt) / picHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, picWidth, picHeight, matrix, true);

        // The retry loop starts at quality 100, even though the first pass used 80.
        int sourceOptions = 100;
//        压缩数据流
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
//        压缩图片
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
//        最大Size
        int maxSize = 800;
//        压缩size
        if (compressSize > 5) {
            // A compressSize above 5 lowers the limit: 6 gives 400 KB and 24 gives 100 KB. A value
            // of 5 or less keeps 800 KB.
            maxSize = 2400 / compressSize;
        }
        // Re-encodes at quality 100, 90, down to 0, at most eleven tries, until the whole-KB size
        // is within maxSize. After quality 0 the loop ends even if the image is still too large.
        while (stream.toByteArray().length / 1024 > maxSize && sourceOptions >= 0) {
//            重置输出流
            stream.reset();
//            按照当前大小 压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, sourceOptions, stream);
//            每次递减 10 %
            sourceOptions -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(stream.toByteArray());
        // The result is a new bitmap decoded from the last JPEG bytes. decodeStream returns null
        // if the bytes cannot be decoded.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(StringDecoder.decode("", ""));
            if (cm.getActiveNetworkInfo() != null) {
                return cm.getActiveNetworkInfo().isAvailable();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        // Trims the model name and strips every space, so "Pixel 7 Pro" becomes "Pixel7Pro".
        return Build.MODEL.trim()
                .replaceAll(" ", "");
    }
}
