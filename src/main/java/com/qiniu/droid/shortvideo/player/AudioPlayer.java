/*
 * Plays one audio source, either a path or an asset descriptor, through one MediaPlayer that is
 * built on demand and released on stop, and keeps playback inside an AudioRange. Setting a source
 * stops any current player and prepares a new one synchronously. start then plays from the range
 * start. A delayed Handler task enforces the range end by seeking back or pausing, while
 * onCompletion handles the track's own end; the paused and looping flags decide, on both paths,
 * whether playback continues.
 */
package com.qiniu.droid.shortvideo.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.transcoder.audio.AudioRange;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

  /**
   * Created on the first schedule and dropped by cancelPendingCallbacks; each schedule clears
   * earlier tasks, so at most one range-end task is pending.
   */
  private Handler handler;
  private MediaPlayer mediaPlayer;
  private boolean looping = true;
  /**
   * An end of 0 makes scheduleProgressUpdate do nothing, so playback runs to the track's natural
   * end.
   */
  private AudioRange range = new AudioRange(0, 0);
  private boolean paused = false;

  private float volume = 1.0f;

  private String dataPath;
  private AssetFileDescriptor assetDescriptor;

  /**
   * Returns early if a player exists, so a source switch needs stop() first. On IOException the
   * half-built player is released and the field stays null, which the public methods check.
   */
  private void prepare() {
    if (mediaPlayer != null) {
      Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      return;
    }
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnCompletionListener(this);
    try {
      if (isAssetSource()) {
        // A negative declared length means the descriptor runs to the end of the file; otherwise
        // only the slice from the start offset is read.
        if (assetDescriptor.getDeclaredLength() < 0) {
          mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor());
        } else {
          mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(),
              assetDescriptor.getLength());
        }
      } else {
        mediaPlayer.setDataSource(dataPath);
      }
      mediaPlayer.prepare();
      // Reapplies the stored volume so a level set earlier carries over to the new player.
      mediaPlayer.setVolume(volume, volume);
    } catch (IOException e) {
      e.printStackTrace();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public void start() {
    paused = false;
    prepare();
    if (mediaPlayer == null) {
      return;
    }
    mediaPlayer.start();
    // paused was cleared above, so seekTo also schedules the range-end task.
    seekTo(range.getStartMs());
  }

  public void pause() {
    Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      paused = true;
      Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    } else {
      Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
  }

  public void resume() {
    Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
      paused = false;
      // The delay is the time left to the range end, e.g. end 10000 ms at position 4000 ms waits
      // 6000 ms.
      scheduleProgressUpdate(range.getEndMs() - mediaPlayer.getCurrentPosition());
      Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    } else {
      Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
  }

  public void stop() {
    Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

    // Pending tasks are removed first so no range-end task fires once the player is gone.
    cancelPendingCallbacks();

    if (mediaPlayer == null) {
      return;
    }

    mediaPlayer.stop();
    mediaPlayer.release();
    mediaPlayer = null;

    Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
  }

  private void cancelPendingCallbacks() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  public boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (looping) {
      if (!paused) {
        mediaPlayer.start();
        // The SEEK_CLOSEST overload exists only from API 26; older versions use the plain seek,
        // which may land on a nearby sync point.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          mediaPlayer.seekTo((int) range.getStartMs());
        } else {
          mediaPlayer.seekTo((int) range.getStartMs(), MediaPlayer.SEEK_CLOSEST);
        }
      }
    } else {
      // Marking paused keeps a later seekTo from scheduling a range-end task.
      paused = true;
    }
  }

  // Once the rest of the range (delayMs) has played, jump back to its start when looping, otherwise pause.
  private void scheduleProgressUpdate(long delayMs) {
    long duration = range.getEndMs();
    // If the range end exceeds the track length (end 5000 ms, track 3000 ms), the pending task is
    // cancelled and onCompletion handles the wrap instead.
    if (duration > 0) {
      if (duration > mediaPlayer.getDuration()) {
        cancelPendingCallbacks();
      } else {
        if (handler == null) {
          handler = new Handler();
        } else {
          handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (looping) {
              seekTo(range.getStartMs());
            } else {
              pause();
            }
          }
        }, delayMs);
      }
    }
  }

  public int getDuration() {
    if (mediaPlayer == null) {
      Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      return -1;
    }
    // Returns -1 above when no player exists.
    int duration = mediaPlayer.getDuration();
    Logger.INSTANCE.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + duration);
    return duration;
  }

  public void setDataPath(String path) {
    stop();
    this.dataPath = path;
    this.assetDescriptor = null;
    // The new player is prepared but does not play until start().
    prepare();
  }

  public void setAssetDescriptor(AssetFileDescriptor descriptor) {
    stop();
    this.assetDescriptor = descriptor;
    this.dataPath = null;
    prepare();
  }

  public boolean isAssetSource() {
    return assetDescriptor != null;
  }

  public void setRange(AudioRange range) {
    this.range = range;
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      // The delay is the full range length counted from now, not from the current position.
      scheduleProgressUpdate(range.getLengthMs());
    }
  }

  public void setVolume(float volume) {
    // Without a player the value is not stored, so prepare will not apply it later.
    if (mediaPlayer == null) {
      Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      return;
    }
    this.volume = volume;
    mediaPlayer.setVolume(volume, volume);
    Logger.INSTANCE.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + volume);
  }

  public void setLooping(boolean looping) {
    this.looping = looping;
  }

  public void seekTo(long position) {
    Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    if (mediaPlayer == null) {
      Logger.INSTANCE.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      mediaPlayer.seekTo((int) position);
    } else {
      mediaPlayer.seekTo((int) position, MediaPlayer.SEEK_CLOSEST);
    }
    // With range 2000–7000 ms, a seek to 2000 schedules the task 5000 ms later.
    if (!paused) {
      scheduleProgressUpdate(range.getLengthMs());
    }
    Logger.INSTANCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + position);
  }
}
