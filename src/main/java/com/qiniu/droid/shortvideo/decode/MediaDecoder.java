/*
 * Decodes one extractor track with MediaCodec on its own StoppableThread, polling the codec
 * synchronously; AsyncMediaDecoder reuses configureCodec, handleOutput and releaseResources with
 * callbacks instead. Callers set the surface and listeners, then choose the time window through
 * start, decodeBetween, decodeRange or decodeFrom, each of which stores startUs and endUs before
 * starting the thread. run configures the codec, then alternates one input step and one output
 * step while isPaused() is false, and finally releases everything. handleOutput filters frames by
 * the window, renders or delivers them, and calls stop at the end, or restarts from startUs when
 * reversePlay is set.
 */
package com.qiniu.droid.shortvideo.decode;

import app.util.Strings;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.droid.shortvideo.util.StoppableThread;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MediaDecoder extends StoppableThread {
    /**
     * Shared with the caller unless ownsExtractor is set; seekToStart, buildSampleIndex and
     * feedSelectedSamples all move its read position.
     */
    protected MediaExtractor extractor;
    protected MediaCodec codec;
    protected FormatListener formatListener;
    protected ErrorListener errorListener;
    /**
     * When true, reaching the end of the window flushes the codec and decodes again from startUs
     * instead of finishing.
     */
    protected boolean reversePlay;
    private MediaFormat format;
    private FrameListener frameListener;
    /**
     * Window bounds in microseconds; an endUs of -1 means handleOutput applies no upper bound.
     */
    private long startUs, endUs;
    private Surface surface;
    private boolean ownsExtractor;
    /**
     * Filled only in synchronous mode; outputBuffers also stays null when decoding to a surface.
     */
    private ByteBuffer[] outputBuffers;
    private ByteBuffer[] inputBuffers;
    /**
     * These four turn the repeating timestamps of looped playback into one continuous time line;
     * see handleOutput.
     */
    private long lastPts = -1;
    private long firstPts = -1;
    private long frameIntervalUs = -1;
    private int repeatCount = 0;
    /**
     * groupIndex picks the current group in syncTimes and groupSizes; groupPos counts the samples
     * already queued from it.
     */
    private int groupPos, groupIndex; // for selected samples
    private boolean useSampleList; // for selected samples
    private List<Long> syncTimes; // for selected samples
    /**
     * Kept ascending and consumed from the head, one value per queued sample, as that sample's
     * presentation time.
     */
    private List<Long> sampleTimes; // for selected samples
    private List<Integer> groupSizes; // for selected samples
    /**
     * One entry per queued sample: the group size for a group's first sample, 0 otherwise;
     * handleOutput removes one entry per delivered frame.
     */
    private List<Integer> skipCounts; // for selected samples
    private CompletionListener completionListener;
    private SizeListener sizeListener;
    private String tag = Strings.StringDecoder.decode("", "");
    private String mimeType = Strings.StringDecoder.decode("", "");
    /**
     * Incremented for each buffer reaching handleOutput's non-final branch, including frames later
     * dropped; if it is still 0 at end of stream, error 20 is reported.
     */
    private int outputCount;

    public MediaDecoder(MediaExtractor extractor, MediaFormat format, boolean shouldReleaseExtractor) {
        this.extractor = extractor;
        this.format = format;
        this.ownsExtractor = shouldReleaseExtractor;
    }

    /**
     * Walks the extractor from the sync frame before startUs to the end of the track, keeping
     * sample times inside [startUs, endUs] and splitting them into groups that each begin at a
     * sync frame. A group's size is recorded when the next sync frame appears, and the last
     * group's size after the loop. Groups are then reversed while sampleTimes stays ascending.
     * Example: kept samples 0, 33, 66 (sync at 0) and 100, 133 (sync at 100) give syncTimes [100,
     * 0], groupSizes [2, 3] and sampleTimes [0, 33, 66, 100, 133].
     */
    private void buildSampleIndex() {
        sampleTimes = new LinkedList<>();
        syncTimes = new LinkedList<>();
        groupSizes = new LinkedList<>();
        skipCounts = new LinkedList<>();
        int groupCount = 0;
        seekToStart();
        do {
            long sampleTime = extractor.getSampleTime();
            if (sampleTime < startUs || sampleTime > endUs) {
                // continue in a do-while still evaluates advance(), so samples outside the window
                // are passed over rather than looped on.
                continue;
            }
            sampleTimes.add(sampleTime);
            int flags = extractor.getSampleFlags();
            if ((flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) > 0) {
                syncTimes.add(sampleTime);
                if (syncTimes.size() > 1) {
                    groupSizes.add(groupCount);
                    Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + groupCount);
                }
                groupCount = 0;
            }
            groupCount++;
        } while (extractor.advance());
        groupSizes.add(groupCount);
        Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + groupCount);
        Collections.sort(sampleTimes);
        Collections.reverse(groupSizes);
        Collections.reverse(syncTimes);
    }

    @Override
    protected String getThreadName() {
        return Strings.StringDecoder.decode("", "");
    }

    /**
     * True when mimeType contains a fixed marker string; feedInput uses it to decide whether an
     * input failure stops the thread.
     */
    protected boolean hasMimeType() {
        return mimeType.contains(Strings.StringDecoder.decode("", ""));
    }

    protected void seekToStart() {
        // SEEK_TO_PREVIOUS_SYNC starts at a key frame at or before startUs so the decoder has a
        // reference frame; handleOutput drops the frames that come before startUs.
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    private void feedInput() {
        try {
            // Waits at most 10 ms for a free input buffer; on timeout run goes on to drain output.
            int index = codec.dequeueInputBuffer(10000L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Logger.NETWORK.debug(getThreadName(), Strings.StringDecoder.decode("", ""));
                return;
            }
            ByteBuffer buffer;
            buffer = inputBuffers[index];
            int sampleSize = extractor.readSampleData(buffer, 0);
            // A negative size means the track is exhausted; the empty end-of-stream buffer lets
            // the codec push out its last frames.
            if (sampleSize > 0) {
                codec.queueInputBuffer(index, 0, sampleSize, extractor.getSampleTime(), 0);
                extractor.advance();
            } else {
                Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + reversePlay);
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        } catch (IllegalStateException e) {
            Logger.NETWORK.error(getThreadName(), e.toString());
            // Only a decoder whose mime type contains the marker stops on this error; any other
            // keeps looping.
            if (hasMimeType()) {
                stop();
            }
        }
    }

    private boolean drainOutput() {
        boolean decodeOk = true;
        try {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // While paused, nothing is dequeued.
            if (isPaused()) {
                return decodeOk;
            }

            int index = codec.dequeueOutputBuffer(info, 10000L);
            ByteBuffer buffer;
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Logger.NETWORK.debug(getThreadName(), Strings.StringDecoder.decode("", ""));
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // From now on, output indexes refer to the new array.
                outputBuffers = codec.getOutputBuffers();
                Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("",
                        ""));
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("",
                        "") + format);
                if (formatListener != null) {
                    formatListener.onFormat(format);
                }
            } else if (index < 0) {
                // Any other negative code throws a RuntimeException, which the
                // IllegalStateException handler does not catch, so it propagates out of run.
                throw new RuntimeException(Strings.StringDecoder.decode("", "") + index);
            } else {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Logger.ENCODER.info(getThreadName(), Strings.StringDecoder.decode("",
                            ""));
                } else {
                    // null makes handleOutput look the buffer up in outputBuffers.
                    buffer = null;

                    handleOutput(index, info, buffer);
                }
            }
        } catch (IllegalStateException e) {
            decodeOk = false;
            Logger.NETWORK.error(getThreadName(), e.toString());
        }
        return decodeOk;
    }

    private void feedSelectedSamples() {
        try {
            int index = codec.dequeueInputBuffer(10000L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Logger.NETWORK.debug(getThreadName(), Strings.StringDecoder.decode("", ""));
                return;
            }
            // Once all groups are queued, an empty end-of-stream buffer is sent on every later
            // call.
            if (groupIndex >= syncTimes.size()) {
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return;
            }
            // At a group's first sample the extractor jumps to that group's sync frame and the
            // group size is queued for sizeListener.
            if ((groupPos == 0 ? true : false)) {
                extractor.seekTo(syncTimes.get(groupIndex), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                skipCounts.add(groupSizes.get(groupIndex));
            } else {
                skipCounts.add(0);
            }
            ByteBuffer buffer;
            buffer = inputBuffers[index];
            int sampleSize = extractor.readSampleData(buffer, 0);
            // Timestamps come from the ascending sampleTimes while groups are fed last to first;
            // with the buildSampleIndex example, the group 100, 133 is queued as 0 and 33, and the
            // group 0, 33, 66 as 66, 100 and 133.
            codec.queueInputBuffer(index, 0, sampleSize, sampleTimes.remove(0), 0);
            ++groupPos;
            if (groupPos < groupSizes.get(groupIndex)) {
                extractor.advance();
            } else {
                // No advance after a group's last sample, because the next group starts with its
                // own seek.
                groupPos = 0;
                ++groupIndex;
            }
        } catch (IllegalStateException e) {
            Logger.NETWORK.error(getThreadName(), e.toString());
        }
    }

    protected boolean startDecode() {
        // A null callback and handler select synchronous mode.
        return configureCodec(null, null);
    }


    @Override
    public boolean start() {
        // The whole stream: start at 0 with no end bound.
        return decodeBetween(0, -1);
    }


    /**
     * Each release step catches its own exception, so a failing codec stop still lets the
     * extractor be released and completionListener be notified. This also runs after a failed
     * configure, when codec may already exist.
     */
    protected void releaseResources() {
        Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + tag);
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
        } catch (Exception e) {
            Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + e.getMessage());
        }
        try {
            if (extractor != null && ownsExtractor) { // don't release extractor if not owned
                extractor.release();
                extractor = null;
            }
        } catch (Exception e) {
            Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + e.getMessage());
        }
        if (completionListener != null) {
            completionListener.onComplete();
        }

        Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + tag);
    }

    @Override
    public void run() {
        seekToStart();
        boolean started = startDecode();

        // Each pass does one input step and one output step; a failed configure skips the loop
        // entirely.
        while (!isPaused() && started) {
            if (useSampleList) {
                feedSelectedSamples();
            } else {
                feedInput();
            }

            drainOutput();
        }
        releaseResources();
    }

    protected boolean configureCodec(MediaCodec.Callback callback, Handler handler) {
        Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", ""));
        if (format == null) {
            Logger.NETWORK.error(getThreadName(), Strings.StringDecoder.decode("", ""));
            return false;
        }
        mimeType = format.getString(Strings.StringDecoder.decode("", ""));

        // Asynchronous only when both are given; MediaCodec needs setCallback before configure,
        // hence this order.
        boolean asyncCodec = (callback != null) && (handler != null);
        try {
            codec = MediaCodec.createDecoderByType(mimeType);
            if (asyncCodec) {
                codec.setCallback(callback, handler);
            }
            try {
                // surface is read here, so setSurface must be called before the thread starts;
                // with a null surface, frames arrive in byte buffers.
                codec.configure(format, surface, null, 0);
            } catch (RuntimeException e) {
                Logger.NETWORK.warn(getThreadName(), Strings.StringDecoder.decode("", "") + e.getMessage());
                // A configure failure reports 17 by default and 16 when the exception message
                // contains a fixed marker string; a null message keeps 17.
                int findWhat = 17;
                if ((e.getMessage() != null) && (e.getMessage().contains(Strings.StringDecoder.decode("", "")))) {
                    findWhat = 16;
                    Logger.NETWORK.warn(getThreadName(), Strings.StringDecoder.decode("", "") + e.getMessage());
                } else {
                    Logger.NETWORK.warn(getThreadName(), Strings.StringDecoder.decode("", "") + e.getMessage());
                }

                if (errorListener != null) {
                    errorListener.onError(findWhat);
                }
                return false;
            }

            codec.start();

            // With a surface the output array is skipped, since frames are rendered rather than
            // read.
            if (!asyncCodec) {
                inputBuffers = codec.getInputBuffers();
                if (surface == null) {
                    outputBuffers = codec.getOutputBuffers();
                }
            }
            Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", ""));
            return true;

        } catch (Exception e) {
            // Any other failure, such as decoder creation or start, reports 17.
            Logger.NETWORK.error(getThreadName(), Strings.StringDecoder.decode("", "") + e.getMessage());
            if (errorListener != null) {
                errorListener.onError(17);
            }
            return false;
        }
    }

    /**
     * Handles one output buffer in both modes. Forward end of stream finishes decoding; otherwise
     * frames before startUs are dropped, and a frame past endUs (when set) or, in reverse mode,
     * any end of stream ends the window. Example with startUs 1,000,000 and endUs 3,000,000: pts
     * 900,000 is released unused, pts 2,000,000 is delivered, and pts 3,033,333 becomes the final
     * frame in forward mode or triggers a restart from startUs in reverse mode.
     */
    protected void handleOutput(int index, MediaCodec.BufferInfo info, ByteBuffer buffer) {
        boolean eosReached = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        long pts = info.presentationTimeUs;
        if (eosReached && !reversePlay) {
            if (outputCount == 0 && errorListener != null) {
                errorListener.onError(20);
                Logger.ENCODER.error(getThreadName(), Strings.StringDecoder.decode("", ""));
            }

            Logger.ENCODER.info(getThreadName(), Strings.StringDecoder.decode("", "") + outputCount);
        } else {
            Logger.ENCODER.debug(getThreadName(), Strings.StringDecoder.decode("", "") + ++outputCount
                   + Strings.StringDecoder.decode("", "") + ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0)
                    + Strings.StringDecoder.decode("", "") + ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    + Strings.StringDecoder.decode("", "") + ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                   + Strings.StringDecoder.decode("", "") + ((info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0)
                   + Strings.StringDecoder.decode("", "") + pts
                   + Strings.StringDecoder.decode("", "") + info.size);

            // These are the frames decoded from the earlier sync frame only to reach startUs.
            if (pts < startUs && !eosReached) {
                Logger.ENCODER.info(getThreadName(), Strings.StringDecoder.decode("", ""));
                codec.releaseOutputBuffer(index, false);
                return;
            }
            boolean pastEnd = (pts > endUs && endUs != -1) || eosReached;
            if (pastEnd) {
                String message;
                if (reversePlay) {
                    message = Strings.StringDecoder.decode("", "");
                } else {
                    message = Strings.StringDecoder.decode("", "");
                }
                Logger.ENCODER.info(getThreadName(), message);

                if (reversePlay)  // reverse playback starts over from the start position
                {
                    flushCodec();

                    codec.releaseOutputBuffer(index, false);
                    return;
                }

                // In forward mode the frame past endUs is delivered as the last one and triggers
                // stop below.
                eosReached = true;
            }
        }

        // With a surface the frame is rendered before the listener runs; the final frame is not
        // rendered.
        if (surface != null && !eosReached) {
            codec.releaseOutputBuffer(index, true);
        }

        if (frameListener != null) {
            // In synchronous mode the buffer arrives null and is looked up here; with a surface
            // both stay null, so onFrame gets a null frame.
            if (buffer == null && outputBuffers != null && index < outputBuffers.length) {
                buffer = outputBuffers[index];
            }

            if (useSampleList) {
                // sizeListener must be set whenever decodeRange enabled useSampleList.
                int skipCount = (eosReached || skipCounts.isEmpty()) ? 0 : skipCounts.remove(0);
                sizeListener.onSize(skipCount);
            }

            // Seeing firstPts again means playback restarted, so the span lastPts minus firstPts
            // becomes frameIntervalUs and repeatCount grows. Example: a first pass from 0 to
            // 966,666 followed by 0 again gives interval 966,666 and repeat 1, so a later pts of
            // 500,000 maps to 1,466,666. Before any repeat the product is -1 times 0, leaving pts
            // minus firstPts.
            if (firstPts == -1) {
                firstPts = pts;
            } else if (pts == firstPts){
                frameIntervalUs = lastPts - firstPts;
                ++repeatCount;
            }

            if (frameIntervalUs == -1){
                // lastPts stops updating once the interval is known, so every later pass reuses
                // the first pass's span.
                lastPts = pts;
            }

            long continuousTimeUs = pts + frameIntervalUs * repeatCount - firstPts;
            frameListener.onFrame(buffer, info.size, pts, continuousTimeUs, eosReached);

            // Cleared after onFrame returns and released to the codec just after, so listeners
            // must copy any data they keep.
            if (buffer != null) {
                buffer.clear();
            }
        }

        if (surface == null && !eosReached) {
            codec.releaseOutputBuffer(index, false);
        }

        // stop ends decoding; AsyncMediaDecoder's override also quits its looper.
        if (eosReached) {
            stop();
        }
    }

    /**
     * Rewinds to startUs and empties the codec; in asynchronous mode MediaCodec needs start()
     * after flush to resume callbacks, while the synchronous loop simply keeps dequeuing.
     */
    private void flushCodec() {
        seekToStart();

        codec.flush();
        if (this instanceof AsyncMediaDecoder) {
            codec.start();
        }
    }

    public boolean decodeBetween(long startUs, long endUs)
    {
        this.startUs = startUs;
        this.endUs = endUs;
        return super.start();
    }

    /**
     * With useSampleList, the index is built on the calling thread before the decoder thread
     * starts; run later seeks back to startUs.
     */
    public boolean decodeRange(long startUs, long endUs, boolean useSampleList) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.useSampleList = useSampleList;
        if (useSampleList) {
            buildSampleIndex();
        }
        return super.start();
    }

    public boolean decodeFrom(long startUs) {
        this.startUs = startUs;
        endUs = -1;
        return super.start();
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setFormatListener(FormatListener formatListener) {
        this.formatListener = formatListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Must be set before decoding; it decides whether reaching the end loops or finishes.
     */
    public void setReversePlay(boolean reverse) {
        reversePlay = reverse;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Called on the decoder thread; frame may be null when a surface is used and is only valid
     * during the call.
     */
    public interface FrameListener {
        void onFrame(ByteBuffer frame, int size, long presentationTimeUs, long continuousTimeUs, boolean endOfStream);
    }

    /**
     * Receives the group size at each group's first frame and 0 for the other frames.
     */
    public interface SizeListener {
        void onSize(int skipSize);
    }

    /**
     * This file's code reports 16, 17 or 20.
     */
    public interface ErrorListener {
        void onError(int what);
    }

    public interface FormatListener {
        void onFormat(MediaFormat format);
    }

    /**
     * Called after the codec and any owned extractor are released.
     */
    public interface CompletionListener {
        void onComplete();
    }
}
