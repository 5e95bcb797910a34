/*
 * Checks the order and count of AudioMixManager's files as a main file is set, files are added and
 * removed, and the main file is replaced.
 */
package com.qiniu.droid.shortvideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qiniu.pili.droid.shortvideo.PLMixAudioFile;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioMixManagerTest {

    @Test
    public void mainFileStaysFirstAndOnlyAddedFilesAreRemoved() {
        AudioMixManager manager = new AudioMixManager();
        PLMixAudioFile main = new PLMixAudioFile();
        PLMixAudioFile music = new PLMixAudioFile();
        PLMixAudioFile voice = new PLMixAudioFile();
        manager.setMainAudioFile(main);
        manager.addAudioFile(music);
        manager.addAudioFile(voice);

        manager.removeAudioFile(music);
        manager.removeAudioFile(new PLMixAudioFile()); // never added: nothing changes
        // The main file leads the list, followed by the added files in insertion order.
        assertEquals(Arrays.asList(main, voice), manager.getAudioFiles());

        PLMixAudioFile newMain = new PLMixAudioFile();
        manager.setMainAudioFile(newMain); // replaces the main file, adds nothing
        assertSame(newMain, manager.getMainAudioFile());
        // A count of 2 means newMain took the old main's place beside voice instead of becoming a
        // third file.
        assertEquals(2, manager.getFileCount());
    }
}
