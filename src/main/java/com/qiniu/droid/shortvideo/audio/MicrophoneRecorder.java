/*
 * Captures PCM audio from an Android AudioRecord on a dedicated top-priority thread and passes
 * each filled buffer to a frame listener with a timestamp in nanoseconds. startRecording
 * configures the recorder from the setting, attaches noise suppression and echo cancellation to
 * its session when enabled, checks both init and recording state, then starts the read thread.
 * stopRecording sets a volatile flag, waits up to one second for the thread, then stops and
 * releases the recorder and effects. Muting zeroes bytes before dispatch, and optional timestamp
 * smoothing derives times from the count of samples read.
 */
package com.qiniu.droid.shortvideo.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLAudioFrameListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;

import java.util.Arrays;

import app.util.StringDecoder;

public final class MicrophoneRecorder {

    /**
     * Supplies sample rate, channel config, audio format, source and the feature toggles, read
     * again on each start.
     */
    private PLMicrophoneSetting setting;
    private NoiseSuppressor noiseSuppressor;
    private AcousticEchoCanceler echoCanceler;
    private AudioRecord audioRecord;
    private PLAudioFrameListener frameListener;
    /**
     * 2 for stereo input, 1 otherwise; used both to size the buffer and to turn byte counts into
     * per-channel sample counts.
     */
    private int channelCount;
    /**
     * Allocated lazily by the read loop and then reused for every read and dispatch.
     */
    private byte[] frameBuffer;
    private Thread recordThread;
    private boolean recording = false;
    private boolean muted = false;
    /**
     * Volatile because the caller's thread writes it while the record thread polls it.
     */
    private volatile boolean stopRequested = false;
    /**
     * Time anchor in microseconds for optimizePts; sampleCount is samples per channel counted
     * since that anchor.
     */
    private long ptsBase = 0;
    private long sampleCount = 0;

    private final Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            while (!stopRequested) {
                if (frameBuffer == null) {
                    // 1024 samples per channel at two bytes each, e.g. 1 * 1024 * 2 = 2048 bytes
                    // for mono, 4096 for stereo.
                    frameBuffer = new byte[channelCount * 1024 * 2];
                }

                // Blocking read; a negative result is an AudioRecord error code rather than a byte
                // count.
                int ret = audioRecord.read(frameBuffer, 0, frameBuffer.length);
                Logger.METADATA.verbose(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ret);
                if (ret < 0) {
                    // The error goes to the listener but the loop keeps reading until
                    // stopRequested is set.
                    onReadError(ret);
                } else {
                    dispatchFrame(frameBuffer);
                }
            }
        }
    };

    public MicrophoneRecorder(PLMicrophoneSetting setting) {
        this.setting = setting;
    }

    public boolean startRecording() {
        Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // A second start without a stop is rejected so the running recorder and thread are not
        // replaced.
        if (recording) {
            Logger.METADATA.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return false;
        }

        channelCount = (setting.getChannelConfig() == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;
        int bufferSize = AudioRecord.getMinBufferSize(setting.getSampleRate(), setting.getChannelConfig(), setting.getAudioFormat());
        // getMinBufferSize reports unsupported rate, channel or format combinations as
        // ERROR_BAD_VALUE.
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Logger.METADATA.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return false;
        }
        try {
            // The internal buffer is four times the minimum, leaving room for the read loop to
            // fall behind briefly.
            audioRecord = new AudioRecord(setting.getAudioSource(), setting.getSampleRate(), setting.getChannelConfig(), setting.getAudioFormat(), bufferSize * 4);
        } catch (IllegalArgumentException e) {
            Logger.METADATA.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
            return false;
        }
        if (isNoiseSuppressionEnabled()) {
            // Effects bind to this recorder's session id; create returns null when the device has
            // no such effect, and that case is skipped.
            noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
            if (noiseSuppressor != null) {
                Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                noiseSuppressor.setEnabled(true);
            }
        }

        if (isEchoCancelEnabled()) {
            echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
            if (echoCanceler != null) {
                Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                echoCanceler.setEnabled(true);
            }
        }

        int ret = audioRecord.getState();
        // Checked after effect creation, so releaseAfterFailedStart must free any effect already
        // made along with the recorder.
        if (ret == AudioRecord.STATE_UNINITIALIZED) {
            Logger.METADATA.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            releaseAfterFailedStart();
            return false;
        }

        audioRecord.startRecording();
        ret = audioRecord.getRecordingState();
        if (ret != AudioRecord.RECORDSTATE_RECORDING) {
            Logger.METADATA.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            releaseAfterFailedStart();
            return false;
        }

        // Zeroing sampleCount makes the first optimizePts call re-anchor on the new session's
        // clock.
        sampleCount = 0;
        ptsBase = 0;
        stopRequested = false;
        recordThread = new Thread(readRunnable);
        recordThread.setPriority(Thread.MAX_PRIORITY);
        recordThread.start();
        // Set only after the thread is running, so every early return leaves the object startable
        // again.
        recording = true;
        Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return true;
    }

    public void stopRecording() {
        Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Stop without a matching start only logs a warning.
        if (!recording) {
            Logger.METADATA.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        // The flag is set before the interrupt so the loop exits after its current read; join
        // gives up after 1000 ms and cleanup continues regardless.
        stopRequested = true;
        try {
            recordThread.interrupt();
            recordThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int ret = audioRecord.getRecordingState();
        // stop is only valid while recording; release follows either way.
        if (ret == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        audioRecord.release();

        if (noiseSuppressor != null) {
            Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            noiseSuppressor.setEnabled(false);
            noiseSuppressor.release();
        }

        if (echoCanceler != null) {
            Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            echoCanceler.setEnabled(false);
            echoCanceler.release();
        }

        recording = false;
        Logger.METADATA.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Frees the recorder and effects but leaves recording false and fields set, so a later start
     * rebuilds everything.
     */
    private void releaseAfterFailedStart() {
        audioRecord.release();
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
        }
        if (echoCanceler != null) {
            echoCanceler.release();
        }
    }

    private boolean isNoiseSuppressionEnabled() {
        return setting != null && setting.isNSEnabled();
    }

    public void setFrameListener(PLAudioFrameListener listener) {
        this.frameListener = listener;
    }

    /**
     * Applies from the next dispatched frame; muted frames still arrive, as silence, with normal
     * timestamps.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    private boolean isEchoCancelEnabled() {
        return setting != null && setting.isAECEnabled();
    }

    private void dispatchFrame(byte[] frame) {
        // With no listener, read data is discarded.
        if (frameListener == null) {
            return;
        }

        if (muted) {
            Arrays.fill(frame, (byte) 0);
        }

        // Microseconds; samples per channel is bytes / channels / 2, e.g. 4096 / 2 / 2 = 1024, and
        // the listener gets pts * 1000, i.e. nanoseconds.
        long pts = System.nanoTime() / 1000;
        pts = optimizePts(pts, frame.length / channelCount / 2);
        frameListener.onAudioFrameAvailable(frame, pts * 1000);
    }

    private void onReadError(int error) {
        Logger.METADATA.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
        if (frameListener != null) {
            frameListener.onAudioRecordFailed(error);
        }
    }

    // Derives timestamps from the sample count since the last resync; resyncs when drift exceeds two frames.
    private long optimizePts(long pts, long frameCount) {
        // With smoothing off, the wall-clock read time is used as is.
        if (!setting.isAudioPtsOptimizeEnabled()) {
            return pts;
        }
        // Frame duration in microseconds, e.g. 1024 samples at 44100 Hz gives 1024000000 / 44100 =
        // 23219; subtracting it moves pts from the read's end to the frame's start.
        long interval = frameCount * 1000000 / setting.getSampleRate();
        pts -= interval;
        if (sampleCount == 0) {
            ptsBase = pts;
            sampleCount = 0;
        }
        // Expected time from samples counted, e.g. after 2048 samples at 44100 Hz, ptsBase +
        // 46439.
        long pts2 = ptsBase + sampleCount * 1000000 / setting.getSampleRate();
        // Only a lead of at least two frame durations (46438 µs in the example) re-anchors; a
        // clock running behind the count is not corrected.
        if (pts - pts2 >= interval * 2) {
            ptsBase = pts;
            sampleCount = 0;
            pts2 = pts;
        }
        // Counted after pts2 is computed, so each frame's time reflects only the samples before
        // it.
        sampleCount += frameCount;
        return pts2;
    }
}
