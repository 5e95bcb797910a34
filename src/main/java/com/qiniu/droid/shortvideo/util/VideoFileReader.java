/*
 * Probes one media file on disk and pulls still frames from its video track. The constructor opens
 * separate MediaExtractor objects for the video and audio tracks and keeps each selected track's
 * MediaFormat. The getters read values from those formats and return 0 with a warning when a track
 * or key is missing. Frame grabs go through MediaMetadataRetriever, either at a time or at an
 * index into sample and key-frame time lists that scanSamples fills lazily on first use with its
 * own extractor. Call release when done to free both extractors.
 */
package com.qiniu.droid.shortvideo.util;

import app.util.Strings;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VideoFileReader {

    private MediaExtractor videoExtractor;
    private MediaExtractor audioExtractor;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private String path;
    /**
     * Times in microseconds of every video sample, in the order the extractor returns them; null
     * until scanSamples runs.
     */
    private List<Long> sampleTimes;
    /**
     * Times of only the sync-flagged samples, so it is a subset of sampleTimes.
     */
    private List<Long> keyFrameTimes;
    /**
     * Result of the one scanSamples call; when false, index lookups return null and getFrameCount
     * returns -1.
     */
    private boolean parsed;

    public VideoFileReader(String filepath) {
        this(filepath, true, true);
    }

    /**
     * Throws IllegalArgumentException before opening anything if the path does not exist. Track
     * setup failures are only logged, so a file without a video track still constructs, with
     * videoFormat left null and the video getters returning 0.
     */
    public VideoFileReader(String filepath, boolean checkForVideo, boolean checkForAudio) {
        File file = new File(filepath);
        if (!file.exists()) {
            throw new IllegalArgumentException(Strings.StringDecoder.decode("", ""));
        }

        path = filepath;
        // Passing false skips that extractor entirely and leaves it null; the matching getters
        // then return null or 0.
        if (checkForVideo) {
            initVideoTrack(filepath);
        }
        if (checkForAudio) {
            initAudioTrack(filepath);
        }
    }

    /**
     * Returns 0 rather than failing when there is no audio format or it lacks the key, so callers
     * must treat 0 as unknown.
     */
    public int getAudioChannelCount() {
        if (audioFormat != null && audioFormat.containsKey(Strings.StringDecoder.decode("", ""))) {
            return audioFormat.getInteger(Strings.StringDecoder.decode("", ""));
        }
        Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
        return 0;
    }

    public MediaExtractor getAudioExtractor() {
        return audioExtractor;
    }

    public int getAudioSampleRate() {
        if (audioFormat != null && audioFormat.containsKey(Strings.StringDecoder.decode("", ""))) {
            return audioFormat.getInteger(Strings.StringDecoder.decode("", ""));
        }
        Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
        return 0;
    }

    /**
     * Tries the video format first and, if it lacks the key, falls back to the bitrate reported by
     * MediaMetadataRetriever. A non-numeric value throws NumberFormatException, which the
     * RuntimeException catch also covers, so that case ends in the warning and 0 as well. The
     * finally block releases the retriever on every path.
     */
    public int getBitrate() throws IOException {
        if (videoFormat != null && videoFormat.containsKey(Strings.StringDecoder.decode("", ""))) {
            return videoFormat.getInteger(Strings.StringDecoder.decode("", ""));
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (bitrate != null) {
                return Integer.parseInt(bitrate);
            }
        } catch (RuntimeException e) {
            Logger.PROBE.error(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
        } finally {
            mmr.release();
        }
        Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
        return 0;
    }

    /**
     * When the format gives no rate or a rate of 0, computes an average instead: the total sample
     * count times 1000 divided by getDuration. For example, 300 samples with getDuration returning
     * 10000 gives 30. This path triggers the full sample scan if it has not run yet.
     */
    public int getFrameRate() {
        int frameRate = 0;
        if (videoFormat != null && videoFormat.containsKey(Strings.StringDecoder.decode("", ""))) {
            frameRate = videoFormat.getInteger(Strings.StringDecoder.decode("", ""));
        }
        if (frameRate == 0) {
            if (getDuration() != 0) {
                frameRate = (int) (1000 * getFrameCount(false) / getDuration());
            } else {
                Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "")
                        + path + Strings.StringDecoder.decode("", ""));
            }
        }
        return frameRate;
    }

    public int getVideoWidth() {
        if (videoFormat != null && videoFormat.containsKey(Strings.StringDecoder.decode("", ""))) {
            return videoFormat.getInteger(Strings.StringDecoder.decode("", ""));
        }
        Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
        return 0;
    }

    public int getVideoHeight() {
        if (videoFormat != null && videoFormat.containsKey(Strings.StringDecoder.decode("", ""))) {
            return videoFormat.getInteger(Strings.StringDecoder.decode("", ""));
        }
        Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
        return 0;
    }

    /**
     * Reads the rotation stored in the selected track's format; getFileRotation below asks
     * MediaUtils for the path instead.
     */
    public int getVideoRotation() {
        if (videoFormat != null && videoFormat.containsKey(Strings.StringDecoder.decode("", ""))) {
            return videoFormat.getInteger(Strings.StringDecoder.decode("", ""));
        }
        Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
        return 0;
    }

    /**
     * Nulling each field after releasing it makes a second call do nothing. Frame grabs and scans
     * open their own retriever or extractor from the path, so they keep working after release.
     */
    public void release() {
        if (null != videoExtractor) {
            videoExtractor.release();
            videoExtractor = null;
        }

        if (null != audioExtractor) {
            audioExtractor.release();
            audioExtractor = null;
        }
    }

    /**
     * Passing 0 for both sizes keeps the bitmap at its decoded size.
     */
    public PLVideoFrame getFrame(long timeMs, boolean cropToFirstKeyFrame) {
        return getFrame(timeMs, cropToFirstKeyFrame, 0, 0);
    }

    /**
     * The overload is chosen by argument type, so a literal 5 selects this index version while 5L
     * selects the time version above.
     */
    public PLVideoFrame getFrame(int index, boolean cropToFirstKeyFrame) {
        return getFrame(index, cropToFirstKeyFrame, 0, 0);
    }

    public PLVideoFrame getFrame(long timeMs, boolean cropToFirstKeyFrame, int dstWidth, int dstHeight) {
        // Converts milliseconds to the microseconds the retriever expects; for example, 1500
        // becomes 1500000.
        return extractFrame(timeMs * 1000, cropToFirstKeyFrame, dstWidth, dstHeight);
    }

    /**
     * The index reads from keyFrameTimes when cropping to key frames and from sampleTimes
     * otherwise, so the same index means different frames in the two modes. An index outside the
     * chosen list throws IndexOutOfBoundsException from List.get.
     */
    public PLVideoFrame getFrame(int index, boolean cropToFirstKeyFrame, int dstWidth, int dstHeight) {
        // scanSamples allocates both lists before it can fail, so after a failed scan the lists
        // are non-null and no rescan happens; the stored false flag then makes this method return
        // null.
        if (sampleTimes == null || keyFrameTimes == null) {
            parsed = scanSamples();
        }
        if (!parsed) {
            return null;
        }
        List<Long> sampleTimesTemp = cropToFirstKeyFrame ? keyFrameTimes : sampleTimes;
        long timeUs = sampleTimesTemp.get(index);
        return extractFrame(timeUs, cropToFirstKeyFrame, dstWidth, dstHeight);
    }

    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    /**
     * Queries MediaUtils by path on every call rather than reading the track format; getFrameRate
     * may call this twice.
     */
    public long getDuration() {
        return MediaUtils.getDuration(path);
    }

    public String getPath() {
        return path;
    }

    public MediaExtractor getVideoExtractor() {
        return videoExtractor;
    }

    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    public int getFileRotation() {
        return MediaUtils.getVideoRotation(path);
    }

    /**
     * Unlike getFrameCount, reads through the shared videoExtractor from its current position,
     * returns a sorted list, and seeks the extractor back to the start afterwards.
     */
    public List<Long> getSampleTimes() {
        return collectSampleTimes(videoExtractor, 0);
    }

    /**
     * Returns -1 when the scan failed, and otherwise the size of the chosen list, which can be 0.
     */
    public int getFrameCount(boolean cropToFirstKeyFrame) {
        if (sampleTimes == null || keyFrameTimes == null) {
            parsed = scanSamples();
        }
        if (!parsed) {
            return -1;
        }
        if (cropToFirstKeyFrame) {
            if (!keyFrameTimes.isEmpty()) {
                Logger.PROBE.debug(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + keyFrameTimes.size());
                return keyFrameTimes.size();
            }
        } else if (!sampleTimes.isEmpty()) {
            Logger.PROBE.debug(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + sampleTimes.size());
            return sampleTimes.size();
        }
        return cropToFirstKeyFrame ? keyFrameTimes.size() : sampleTimes.size();
    }

    /**
     * Grabs a frame with a fresh MediaMetadataRetriever. Sync mode returns the nearest key frame,
     * and the other mode returns the nearest frame to the given time. The bitmap is scaled with
     * ThumbnailUtils only when both target sizes are non-zero, then its pixels are copied into a
     * heap ByteBuffer and wrapped with the requested time, not the time of the frame actually
     * decoded. Returns null on a data source error, a null bitmap, or a bitmap config other than
     * RGB_565 or ARGB_8888.
     */
    @TargetApi(21)
    private PLVideoFrame extractFrame(long timeUs, boolean cropToFirstKeyFrame, int dstWidth, int dstHeight) {
        try {
            Logger.PROBE.info(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "")
                    + timeUs + Strings.StringDecoder.decode("", "") + cropToFirstKeyFrame);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

            int option;
            try {
                mediaMetadataRetriever.setDataSource(path);
                option = cropToFirstKeyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST;
            } catch (RuntimeException e) {
                Logger.PROBE.error(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                mediaMetadataRetriever.release();
                return null;
            }
            Bitmap retrieveBitmap = mediaMetadataRetriever.getFrameAtTime(timeUs, option);
            mediaMetadataRetriever.release();
            if (retrieveBitmap != null) {
                PLVideoFrame.DataFormat dataFormat;
                Bitmap.Config bitmapConfig = retrieveBitmap.getConfig();
                if (bitmapConfig == Bitmap.Config.RGB_565) {
                    dataFormat = PLVideoFrame.DataFormat.RGB_565;
                } else if (bitmapConfig == Bitmap.Config.ARGB_8888) {
                    dataFormat = PLVideoFrame.DataFormat.ARGB_8888;
                } else {
                    Logger.PROBE.warn(Strings.StringDecoder.decode("", ""), bitmapConfig + Strings.StringDecoder.decode("", ""));
                    return null;
                }
                if (dstWidth != 0 && dstHeight != 0) {
                    retrieveBitmap = ThumbnailUtils.extractThumbnail(retrieveBitmap, dstWidth, dstHeight);
                }
                // getByteCount matches what copyPixelsToBuffer writes, 2 bytes per pixel for
                // RGB_565 and 4 for ARGB_8888; for example, a 320x240 ARGB_8888 frame needs 307200
                // bytes.
                ByteBuffer byteBuffer = ByteBuffer.allocate(retrieveBitmap.getByteCount());
                retrieveBitmap.copyPixelsToBuffer(byteBuffer);
                PLVideoFrame videoFrame = new PLVideoFrame();
                videoFrame.setTimestampMs(timeUs / 1000);
                videoFrame.setData(byteBuffer.array());
                videoFrame.setDataFormat(dataFormat);
                // The key-frame flag mirrors the requested mode rather than a check of the decoded
                // frame, and rotation is always 0 here; getVideoRotation or getFileRotation give
                // the stored value.
                videoFrame.setIsKeyFrame(cropToFirstKeyFrame);
                videoFrame.setWidth(retrieveBitmap.getWidth());
                videoFrame.setHeight(retrieveBitmap.getHeight());
                videoFrame.setRotation(0);
                return videoFrame;
            } else {
                return null;
            }
        } catch (Throwable t) {
            // release() may throw a checked IOException, which is passed on unchecked
            throw sneakyThrow(t);
        }
    }

    /**
     * Leaves videoExtractor non-null even on failure, so release still frees it; the constructor
     * ignores the boolean result.
     */
    private boolean initVideoTrack(String filepath) {
        videoExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(filepath);
            int videoIndex = findTrackIndex(videoExtractor, Strings.StringDecoder.decode("", ""));
            if (videoIndex >= 0) {
                videoExtractor.selectTrack(videoIndex);
                videoFormat = videoExtractor.getTrackFormat(videoIndex);
                return true;
            } else {
                Logger.PROBE.error(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
                return false;
            }
        } catch (IOException e) {
            Logger.PROBE.error(Strings.StringDecoder.decode("", ""), e.getMessage());
            return false;
        }
    }

    private boolean initAudioTrack(String filepath) {
        audioExtractor = new MediaExtractor();
        try {
            audioExtractor.setDataSource(filepath);
            int audioIndex = findTrackIndex(audioExtractor, Strings.StringDecoder.decode("", ""));
            if (audioIndex >= 0) {
                audioExtractor.selectTrack(audioIndex);
                audioFormat = audioExtractor.getTrackFormat(audioIndex);
                return true;
            } else {
                Logger.PROBE.error(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + path);
                return false;
            }
        } catch (IOException e) {
            Logger.PROBE.error(Strings.StringDecoder.decode("", ""), e.getMessage());
            return false;
        }
    }

    /**
     * Returns the first track whose MIME string starts with the given prefix, or -1. A track whose
     * format access throws IllegalArgumentException ends the search, so later tracks are not
     * checked.
     */
    private int findTrackIndex(MediaExtractor extractor, String fmt) {
        final int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            try {
                MediaFormat mediaFormat = extractor.getTrackFormat(i);
                String mimeType = mediaFormat.getString(Strings.StringDecoder.decode("", ""));
                if (mimeType.startsWith(fmt)) {
                    Logger.PROBE.debug(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "")
                            + i + Strings.StringDecoder.decode("", "") + mimeType + Strings.StringDecoder.decode("", "") + mediaFormat);
                    return i;
                }
            } catch (IllegalArgumentException e) {
                Logger.PROBE.error(Strings.StringDecoder.decode("", ""), e.getMessage());
                break;
            }
        }
        return -1;
    }

    /**
     * Walks the extractor from its current position to the end, skipping negative times, and
     * shifts each time by offset. It then sorts the list ascending, because the extractor's sample
     * order can differ from time order. Seeking back to 0 afterwards leaves the extractor ready to
     * read again. A null extractor gives an empty list.
     */
    private List<Long> collectSampleTimes(MediaExtractor extractor, long offset) {
        List<Long> times = new LinkedList<Long>();
        if (extractor == null) {
            return times;
        }
        // The do-while reads the current sample before advancing, so the sample at the starting
        // position is included.
        do {
            long time = extractor.getSampleTime();
            if (time >= 0) {
                long correctedTime = time + offset;
                times.add(correctedTime);
                Logger.PROBE.debug(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + correctedTime);
            }
        } while (extractor.advance());
        Collections.sort(times);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        return times;
    }

    /**
     * Uses its own MediaExtractor so the member extractors keep their positions. It resets both
     * lists, selects the first track whose MIME string matches the decoded prefix, and walks every
     * sample. Each time goes into sampleTimes, and sync-flagged times also go into keyFrameTimes.
     */
    private boolean scanSamples() {
        Logger.PROBE.info(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
        long start = System.currentTimeMillis();
        keyFrameTimes = new ArrayList<>();
        sampleTimes = new ArrayList<>();

        MediaExtractor tempExtractor = new MediaExtractor();
        int videoIndex;
        try {
            tempExtractor.setDataSource(path);
            videoIndex = -1;
            for (int i = 0; i < tempExtractor.getTrackCount(); i++) {
                MediaFormat format = tempExtractor.getTrackFormat(i);
                String mime = format.getString(Strings.StringDecoder.decode("", ""));
                if (mime.startsWith(Strings.StringDecoder.decode("", ""))) {
                    videoIndex = i;
                    break;
                }
            }
            if (videoIndex != -1) {
                tempExtractor.selectTrack(videoIndex);
            } else {
                Logger.PROBE.error(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
                tempExtractor.release();
                return false;
            }

            // The first sample is recorded before the first advance. The loop stops when advance
            // reports no more data or the next time is negative, so no negative end marker is
            // stored.
            do {
                int flags = tempExtractor.getSampleFlags();
                // SAMPLE_FLAG_SYNC is one bit of the flags, so masking detects it even when other
                // flag bits are set.
                if ((flags & MediaExtractor.SAMPLE_FLAG_SYNC) > 0) {
                    keyFrameTimes.add(tempExtractor.getSampleTime());
                }
                sampleTimes.add(tempExtractor.getSampleTime());
            } while (tempExtractor.advance() && tempExtractor.getSampleTime() >= 0);
            tempExtractor.release();
        } catch (IOException e) {
            Logger.PROBE.error(Strings.StringDecoder.decode("", ""), e.getMessage());
            tempExtractor.release();
            return false;
        }

        // The elapsed wall-clock milliseconds of the scan are logged together with both list
        // sizes.
        long end = System.currentTimeMillis();
        Logger.PROBE.info(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", "") + sampleTimes.size()
                + Strings.StringDecoder.decode("", "") + keyFrameTimes.size()
                + Strings.StringDecoder.decode("", "") + (end - start));
        Logger.PROBE.info(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""));
        return true;
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that does not declare it.
     * Erasure removes the cast at run time, so the original object is thrown unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
