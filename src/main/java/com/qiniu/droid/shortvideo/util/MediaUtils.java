/*
 * Static helpers for probing media files: metadata lookups through MediaMetadataRetriever, track
 * search, MediaExtractor creation, mapping between AVC profile constants and encoder profile
 * modes, and rounding sizes up to multiples of 16. The metadata getters all go through
 * getMetadata, which accepts a path string or an AssetFileDescriptor and returns null on failure;
 * each caller turns that null into 0. selectTrackFormat uses findTrackChecked to pick and select a
 * track on an extractor built by createExtractor. Failures when setting up a source are logged
 * through Logger channels and reported as null or -1.
 */
package com.qiniu.droid.shortvideo.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

import java.io.File;
import java.io.IOException;

import app.util.StringDecoder;

public class MediaUtils {
    /**
     * 根据指定文件提取其宽度/高度信息
     *
     * @param file 音/视频文件
     * @return 音/视频对应宽度/高度
     */
    public static int getVideoWidth(Object file) {
        String widthString = getMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        // The metadata string is parsed without a guard, so a non-numeric value throws
        // NumberFormatException, while a missing one gives 0.
        return widthString == null ? 0 : Integer.parseInt(widthString);
    }

    public static int getVideoHeight(Object file) {
        // Same path as the width getter; a missing value gives 0.
        String height = getMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return height == null ? 0 : Integer.parseInt(height);
    }

    /**
     * 根据指定文件提取其时长信息
     *
     * @param file 音/视频文件
     * @return 音/视频对应时长
     */
    public static long getDuration(Object file) {
        String durationString = getMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever reports duration in milliseconds, so the result is in ms.
        return durationString == null ? 0 : Long.parseLong(durationString);
    }

    /**
     * 根据指定文件提取视频帧率
     *
     * @param file 音/视频文件
     * @return 视频文件对应帧率
     */
    public static int parseIntMetadata(Object file) {
        // Works without getMetadata: the reader is built from file.toString(), so only a path-like
        // object gives a usable result, and the reader is released once the frame rate has been
        // read.
        VideoFileReader fileReader = new VideoFileReader(file.toString());
        int fps = fileReader.getFrameRate();
        fileReader.release();
        return fps;
    }

    /**
     * 根据指定文件提取比特率
     *
     * @param file 音/视频文件
     * @return 音/视频文件对应比特率
     */
    public static int getBitrate(Object file) {
        String bitrateString = getMetadata(file, MediaMetadataRetriever.METADATA_KEY_BITRATE);
        // The retriever's bitrate is in bits per second; a missing value gives 0.
        return bitrateString == null ? 0 : Integer.parseInt(bitrateString);
    }

    /**
     * 根据指定文件提取旋转信息
     *
     * @param file 音/视频文件
     * @return 视频文件对应旋转信息
     */
    public static int getVideoRotation(Object file) {
        String rotationString = getMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Rotation in degrees as stored in the file; 0 when the file holds no rotation entry.
        return rotationString == null ? 0 : Integer.parseInt(rotationString);
    }

    private static String getMetadata(Object file, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A null file fails both instanceof tests, reaches file.getClass() inside the try, and
            // ends in the catch, which logs it and returns null.
            if (file instanceof String) {
                File f = new File((String) file);
                // A missing path is thrown as an exception here, and the catch below turns it into
                // a logged null.
                if (!f.exists()) {
                    throw new IllegalArgumentException(StringDecoder.decode("", ""));
                }
                retriever.setDataSource((String) file);
            } else if (file instanceof AssetFileDescriptor) {
                AssetFileDescriptor f = (AssetFileDescriptor) file;
                // Passing the offset and length limits the retriever to this asset's slice of the
                // shared file.
                retriever.setDataSource(f.getFileDescriptor(), f.getStartOffset(), f.getLength());
            } else {
                Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                        + file.getClass().getName() + StringDecoder.decode("", ""));
                return null;
            }
        } catch (Exception e) {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + file);
            return null;
        }
        // extractMetadata returns null when the key is absent, and each caller maps that null to
        // 0.
        String value = retriever.extractMetadata(key);
        try {
            // The value is already held, so an IOException from release is ignored.
            retriever.release();
        } catch (IOException ignored) {
            // nothing to do once the value is read
        }
        return value;
    }

    public static int alignTo16(int size) {
        // Rounds up to the next multiple of 16 and logs a warning: 1080 becomes 68 × 16 = 1088,
        // while 1920 is returned unchanged.
        if (size % 16 != 0) {
            int newSize = (size / 16 + 1) * 16;
            Logger.MUXER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", "") + size
                    + StringDecoder.decode("", "") + newSize);
            return newSize;
        }
        return size;
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, or -1 when no
     * track matches; a match is logged on the SOURCE channel.
     */
    public static int findTrack(MediaExtractor extractor, String prefix) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(StringDecoder.decode("", ""));
            if (mime.startsWith(prefix)) {
                Logger.SOURCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + i
                        + StringDecoder.decode("", "") + mime + StringDecoder.decode("", "") + format);
                return i;
            }
        }
        return -1;
    }

    public static int getProfileValue(PLVideoEncodeSetting.ProfileMode profileMode) {
        // Any mode other than MAIN or HIGH maps to the Baseline profile.
        switch (profileMode) {
            case MAIN:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            case HIGH:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            default:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        }
    }

    public static PLVideoEncodeSetting.ProfileMode fromProfileValue(int profileValue) {
        PLVideoEncodeSetting.ProfileMode profileMode;
        // Unknown profile values fall back to BASELINE, so a value outside these three does not
        // survive a round trip through getProfileValue.
        switch (profileValue) {
            case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
                profileMode = PLVideoEncodeSetting.ProfileMode.BASELINE;
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
                profileMode = PLVideoEncodeSetting.ProfileMode.MAIN;
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
                profileMode = PLVideoEncodeSetting.ProfileMode.HIGH;
                break;
            default:
                profileMode = PLVideoEncodeSetting.ProfileMode.BASELINE;
                break;
        }
        return profileMode;
    }

    /**
     * Same search as findTrack, but it returns -1 for a null extractor or prefix and logs on the
     * PROBE channel.
     */
    public static int findTrackChecked(MediaExtractor extractor, String prefix) {
        if (extractor == null || prefix == null) {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return -1;
        }
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(StringDecoder.decode("", ""));
            if (mime.startsWith(prefix)) {
                Logger.PROBE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + i
                        + StringDecoder.decode("", "") + mime + StringDecoder.decode("", "") + format);
                return i;
            }
        }
        return -1;
    }

    public static MediaExtractor createExtractor(String path) {
        if (path == null) {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return null;
        }
        // The extractor is assigned only after setDataSource succeeds, so an IOException leaves
        // the result null.
        MediaExtractor extractor = null;
        try {
            MediaExtractor newExtractor = new MediaExtractor();
            newExtractor.setDataSource(path);
            extractor = newExtractor;
        } catch (IOException e) {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        return extractor;
    }

    public static MediaExtractor createExtractor(AssetFileDescriptor afd) {
        if (afd == null) {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return null;
        }
        MediaExtractor extractor = null;
        try {
            MediaExtractor newExtractor = new MediaExtractor();
            long declaredLength = afd.getDeclaredLength();
            // A negative declared length means the descriptor runs to the end of the file, so the
            // whole descriptor is used without an offset.
            if (declaredLength < 0) {
                newExtractor.setDataSource(afd.getFileDescriptor());
            } else {
                newExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), declaredLength);
            }
            extractor = newExtractor;
        } catch (IOException e) {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
        }
        return extractor;
    }

    public static MediaFormat selectTrackFormat(MediaExtractor extractor) {
        if (extractor == null) {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return null;
        }
        // Selecting the matched track makes later reads from this extractor come from it; the
        // method returns null when no track matches.
        int trackIndex = findTrackChecked(extractor, StringDecoder.decode("", ""));
        if (trackIndex >= 0) {
            extractor.selectTrack(trackIndex);
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            Logger.PROBE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + format);
            return format;
        } else {
            Logger.PROBE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        return null;
    }
}
