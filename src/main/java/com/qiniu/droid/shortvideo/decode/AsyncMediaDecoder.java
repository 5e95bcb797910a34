/*
 * Runs the decoder in MediaCodec's asynchronous mode. run prepares a Looper on the decoder thread,
 * registers codecCallback through a Handler on it, and blocks in Looper.loop() while the codec
 * calls back. Input callbacks copy the extractor's next sample into the codec, or queue an
 * end-of-stream marker once samples run out. Output callbacks skip buffers that repeat the
 * previous timestamp and pass the rest to the inherited handleOutput. stop quits the looper so
 * that run can fall through to releaseResources.
 */
package com.qiniu.droid.shortvideo.decode;

import app.util.Strings;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.shortvideo.util.Logger;

import java.nio.ByteBuffer;

// Decodes through MediaCodec's asynchronous callbacks on this thread's looper
public final class AsyncMediaDecoder extends MediaDecoder {
    /**
     * Created inside run, so it stays null until the thread has started; a stop before that only
     * reaches super.stop().
     */
    private Handler handler;
    private long lastPresentationTime;

    public AsyncMediaDecoder(MediaExtractor extractor, MediaFormat format, boolean shouldReleaseExtractor) {
        super(extractor, format, shouldReleaseExtractor);
    }

    @Override
    public boolean stop() {
        if (handler != null) {
            // Quitting makes Looper.loop() in run return. handleOutput reaches this override when
            // it calls stop() at end of stream.
            handler.getLooper().quit();
        }
        return super.stop();
    }

    @Override
    protected String getThreadName() {
        return Strings.StringDecoder.decode("", "");
    }

    @Override
    public void run() {
        seekToStart();

        Looper.prepare();
        handler = new Handler(Looper.myLooper());

        // Reset on each run; Long.MIN_VALUE keeps the first output buffer from counting as a
        // repeated timestamp.
        lastPresentationTime = Long.MIN_VALUE;

        // Passing both a callback and a handler selects the asynchronous path. A false result
        // means the error was already reported, so the loop is skipped but resources are still
        // released.
        boolean started = configureCodec(codecCallback, handler);
        if (started) {
            Looper.loop();
        }

        releaseResources();
    }

    private MediaCodec.Callback codecCallback = new MediaCodec.Callback() {
        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
            Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "")
                    + e.getMessage());
            if (errorListener != null) {
                errorListener.onError(17);
            }
        }

        @Override
        public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
            try {
                ByteBuffer buffer = codec.getInputBuffer(index);
                int size = extractor.readSampleData(buffer, 0);
                // readSampleData returns a negative size once the track is exhausted; that, or an
                // empty sample, queues an empty end-of-stream buffer instead.
                if (size > 0) {
                    mediaCodec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                    extractor.advance();
                } else {
                    Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "")
                            + reversePlay);
                    mediaCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            } catch (IllegalStateException e) {
                Logger.NETWORK.error(getThreadName(), e.toString());
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info) {
            // Example: two outputs in a row stamped 33,366 µs; the second is released unrendered
            // and never reaches handleOutput, unless it carries the end-of-stream flag.
            if (lastPresentationTime == info.presentationTimeUs
                    && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                mediaCodec.releaseOutputBuffer(index, false);
                return;
            }
            lastPresentationTime = info.presentationTimeUs;

            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                Logger.ENCODER.info(getThreadName(), Strings.StringDecoder.decode("", ""));
            } else {
                try {
                    // Fetched per index because outputBuffers stays null in asynchronous mode;
                    // handleOutput accepts a null buffer.
                    ByteBuffer buffer = mediaCodec.getOutputBuffer(index);
                    handleOutput(index, info, buffer);
                } catch (IllegalStateException e) {
                    Logger.NETWORK.error(getThreadName(), e.toString());
                }
            }
        }

        @Override
        public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
            Logger.NETWORK.info(getThreadName(), Strings.StringDecoder.decode("", "") + mediaFormat);
            if (formatListener != null) {
                formatListener.onFormat(mediaFormat);
            }
        }
    };
}
