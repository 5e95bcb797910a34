// Stand-in for the image picker's media-type helper (the picker library is not served with this API).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isGif(String pictureType) {
        return pictureType != null && pictureType.toLowerCase().startsWith("image/gif");
    }

    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.toLowerCase().startsWith("video/");
    }
}
