/*
 * Keeps an ordered list of audio files for mixing: index 0 is the main file and every later entry
 * is a mixed-in track with its own AudioPlayer. All playback controls here loop from index 1, so
 * they never start, pause, stop or seek the main file; it is only set and read. Times come in as
 * milliseconds and are multiplied by 1000 before isInRange and getAudioPosition. stopAtPosition
 * marks the tracks it stops as needing a position update, and a later syncToTime with needStart
 * seeks each marked track once and clears the mark.
 */
package com.qiniu.droid.shortvideo.player;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLMixAudioFile;

import java.util.LinkedList;
import java.util.List;

public class AudioMixManager {

    // index 0 holds the main audio file, the rest are mixed in
    private List<PLMixAudioFile> audioFiles = new LinkedList<>();

    /**
     * Appends to the end, so on an empty list the added file lands at index 0 and is treated as
     * the main file.
     */
    public void addAudioFile(PLMixAudioFile audioFile) {
        audioFiles.add(audioFile);
    }

    /**
     * A file not in the list only causes an error log; the list is left as it is and the file is
     * neither stopped nor released.
     */
    public void removeAudioFile(PLMixAudioFile audioFile) {
        if (!audioFiles.contains(audioFile)) {
            Logger.CODEC.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        // The file is taken out of the list first, then its player is stopped and the file
        // released, so later loops no longer reach it.
        audioFiles.remove(audioFile);
        if (audioFile.getAudioPlayer() != null) {
            audioFile.getAudioPlayer().stop();
        }
        audioFile.release();
    }

    public void setMainAudioFile(PLMixAudioFile audioFile) {
        // set(0, …) would throw on an empty list, so the first file is appended instead; otherwise
        // the current main entry is replaced in place.
        if (audioFiles.size() <= 0) {
            audioFiles.add(audioFile);
        } else {
            audioFiles.set(0, audioFile);
        }
    }

    public void seekAll() {
        for (int i = 1; i < audioFiles.size(); ++i) {
            PLMixAudioFile file = audioFiles.get(i);
            if (file.getAudioPlayer() != null) {
                // The start time is divided by 1000 before seeking, so a start time of 2,500,000
                // becomes seekTo(2500).
                file.getAudioPlayer().seekTo(file.getStartTime() / 1000);
            }
        }
    }

    public void pauseAll() {
        for (int i = 1; i < audioFiles.size(); ++i) {
            if (audioFiles.get(i).getAudioPlayer() != null) {
                audioFiles.get(i).getAudioPlayer().pause();
            }
        }
    }

    public void stopAll() {
        for (int i = 1; i < audioFiles.size(); ++i) {
            if (audioFiles.get(i).getAudioPlayer() != null) {
                audioFiles.get(i).getAudioPlayer().stop();
            }
        }
    }

    public PLMixAudioFile getMainAudioFile() {
        if (audioFiles.size() <= 0) {
            return null;
        }
        return audioFiles.get(0);
    }

    /**
     * position is in milliseconds; a track whose range contains it is stopped and marked, e.g.
     * position 3000 checks isInRange(3000000).
     */
    public void stopAtPosition(int position) {
        for (int i = 1; i < audioFiles.size(); ++i) {
            PLMixAudioFile file = audioFiles.get(i);
            AudioPlayer audioPlayer = file.getAudioPlayer();
            if (file.isInRange(position * 1000)) {
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                file.setNeedUpdatePosition(true);
            }
        }
    }

    public int getFileCount() {
        return audioFiles.size();
    }

    /**
     * Returns the live list, so changes made by the caller change this manager's state, including
     * which file sits at index 0.
     */
    public List<PLMixAudioFile> getAudioFiles() {
        return audioFiles;
    }

    public void resumeAtTime(long ms) {
        for (int i = 1; i < audioFiles.size(); ++i) {
            PLMixAudioFile file = audioFiles.get(i);
            if (file.isInRange(ms * 1000) && file.getAudioPlayer() != null) {
                file.getAudioPlayer().resume();
            }
        }
    }

    public void startAtTime(long ms) {
        for (int i = 1; i < audioFiles.size(); ++i) {
            PLMixAudioFile file = audioFiles.get(i);
            if (file.isInRange(ms * 1000) && file.getAudioPlayer() != null) {
                file.getAudioPlayer().start();
            }
        }
    }

    /**
     * For each mixed-in track with a player, a time outside its range pauses it if playing; a time
     * inside its range starts it and applies any pending seek, but only when needStart is true,
     * otherwise in-range tracks are left untouched.
     */
    public void syncToTime(long ms, boolean needStart) {
        long us = ms * 1000;
        for (int i = 1; i < audioFiles.size(); ++i) {
            PLMixAudioFile file = audioFiles.get(i);
            AudioPlayer audioPlayer = file.getAudioPlayer();
            if (audioPlayer == null) {
                continue;
            }
            if (!file.isInRange(us)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
            } else {
                if (needStart) {
                    if (!audioPlayer.isPlaying()) {
                        audioPlayer.start();
                    }
                    if (file.isNeedUpdatePosition()) {
                        // The seek target comes from the file for this exact time, and the flag is
                        // cleared so the seek happens once after each stopAtPosition.
                        audioPlayer.seekTo(file.getAudioPosition(us));
                        file.setNeedUpdatePosition(false);
                    }
                }
            }
        }
    }
}
