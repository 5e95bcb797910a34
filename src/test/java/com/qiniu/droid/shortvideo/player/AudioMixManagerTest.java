/*
 * Covers AudioMixManager's file list and AudioPlayer's handling of unreadable sources, source
 * changes and playback ranges. Before the player is given a path, ShadowMediaPlayer is primed for
 * that path with either an exception or media info (a duration in ms and no preparation delay).
 * ShadowLooper then advances the main-looper clock so that timed range checks get to run.
 */
package com.qiniu.droid.shortvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qiniu.pili.droid.shortvideo.PLMixAudioFile;
import com.qiniu.pili.droid.shortvideo.transcoder.audio.AudioRange;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioMixManagerTest {

    @Test
    public void mainFileStaysFirstAndOnlyAddedFilesAreRemoved() {
        AudioMixManager manager = new AudioMixManager();
        PLMixAudioFile main = new PLMixAudioFile();
        PLMixAudioFile music = new PLMixAudioFile();
        PLMixAudioFile voice = new PLMixAudioFile();
        // The main file is set before any file is added, and it is expected at index 0 of
        // getAudioFiles, ahead of the added files.
        manager.setMainAudioFile(main);
        manager.addAudioFile(music);
        manager.addAudioFile(voice);

        manager.removeAudioFile(music);
        manager.removeAudioFile(new PLMixAudioFile()); // never added: nothing changes
        // Removing music leaves main then voice. Removing a file that was never added changed
        // nothing.
        assertEquals(Arrays.asList(main, voice), manager.getAudioFiles());

        PLMixAudioFile newMain = new PLMixAudioFile();
        manager.setMainAudioFile(newMain); // replaces the main file, adds nothing
        assertSame(newMain, manager.getMainAudioFile());
        // The count stays 2 because newMain took main's place and voice is still there.
        assertEquals(2, manager.getFileCount());
    }

    @Test
    public void unreadableFileLeavesThePlayerStopped() {
        // With this exception registered, setting this path on the shadow player throws
        // IOException, so start has nothing prepared to play.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/missing.mp3"), new IOException("no such file"));
        AudioPlayer player = new AudioPlayer();
        player.setDataPath("/sdcard/missing.mp3");

        player.start();

        assertFalse(player.isPlaying());
    }

    @Test
    public void newSourceReplacesTheOldOne() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioPlayer player = new AudioPlayer();
        player.setDataPath("/sdcard/a.mp3");
        player.start();

        // Switching the path after start must drop the first source. The duration then comes from
        // b.mp3's primed 2000 ms, not from a.mp3's 1000 ms.
        player.setDataPath("/sdcard/b.mp3");

        assertEquals(2000, player.getDuration());
    }

    @Test
    public void rangeStillEndsPlaybackAfterPauseAndResume() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/c.mp3"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        AudioPlayer player = new AudioPlayer();
        player.setDataPath("/sdcard/c.mp3");
        player.setLooping(false);
        // A range of 0 to 2000 ms on a 10000 ms file, with looping off, means playback should stop
        // near 2000 ms instead of at the end of the file.
        player.setRange(new AudioRange(0, 2000));
        player.start();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        player.pause();
        player.resume();
        assertTrue(player.isPlaying());
        // The 500 ms before the pause plus 1600 ms after the resume make 2100 ms, past the 2000 ms
        // end. Playback only stops if the range check is still scheduled after resume.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        assertFalse(player.isPlaying());
    }
}
