/*
 * Checks two media helpers against Robolectric's shadows. MediaUtils reads width, height, rotation
 * and duration from metadata registered for a path. VideoFileReader takes its format from a
 * shadowed extractor and pulls bitmap frames from the retriever. Each test first creates a real
 * empty file in a temporary folder and then registers the shadow data under that exact path, so
 * the code under test finds the file and gets the canned values.
 */
package com.qiniu.droid.shortvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaProbeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mediaUtilsReadsTheMetadataOfFilesThatExist() throws IOException {
        String path = folder.newFile("clip.mp4").getPath();
        // Metadata values are registered as strings, as the retriever returns them, so the helpers
        // must parse them into the ints asserted below.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        assertEquals(640, MediaUtils.getVideoWidth(path));
        assertEquals(360, MediaUtils.getVideoHeight(path));
        assertEquals(90, MediaUtils.getVideoRotation(path));
        assertEquals(5000, MediaUtils.getDuration(path));
        // A path with no file and no registered metadata reads as 0 instead of throwing.
        assertEquals(0, MediaUtils.getVideoWidth(path + ".gone"));
    }

    @Test
    public void videoFileReaderSelectsTheVideoTrackAndGrabsFrames() throws IOException {
        String path = folder.newFile("clip.mp4").getPath();
        MediaFormat format = new MediaFormat();
        format.setString("", "video/avc"); // the mime type, under the key's hidden name
        // The track is registered under the DataSource form of the same path, so the reader's
        // extractor finds one track with this format; the 16 bytes are its sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[16]);
        // The frame is keyed at 2000000 microseconds, which is the 2000 ms that getFrame asks for
        // below, so the reader multiplies milliseconds by 1000 before it queries the retriever.
        ShadowMediaMetadataRetriever.addFrame(path, 2000000L, Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));

        VideoFileReader reader = new VideoFileReader(path, true, false);
        // assertSame shows the reader hands back the extractor's own format object, not a rebuilt
        // copy.
        assertSame(format, reader.getVideoFormat());
        PLVideoFrame frame = reader.getFrame(2000L, false);
        assertEquals(2000L, frame.getTimestampMs());
        assertEquals(4, frame.getWidth());
        assertEquals(2, frame.getHeight());
        // No frame is registered at 3000 ms, so getFrame returns null and not an empty frame.
        assertNull(reader.getFrame(3000L, false));
        reader.release();
    }
}
