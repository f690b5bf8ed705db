/*
 * Checks that FrameWriter picks the video track by its format, not by its position. The file's
 * first track is audio and its second video, and the output must hold only the video track's
 * bytes. ShadowMediaExtractor keeps its tracks in a global registry that is cleared after each
 * test.
 */
package com.dianping.video.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FrameWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowMediaExtractor.reset();
    }

    @Test
    public void writesTheVideoTrackWhenTheAudioTrackComesFirst() throws Exception {
        String input = tmp.newFile("clip.mp4").getPath();
        byte[] audio = {1, 2, 3};
        byte[] video = {4, 5, 6, 7};
        // Audio is registered first, so the video track sits at index 1.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), audio);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), video);
        File output = new File(tmp.getRoot(), "clip.h264");

        assertTrue(new FrameWriter(input).setOutputPath(output.getPath()).writeVideoFrames());

        // The output equals video exactly, so none of the audio bytes 1, 2, 3 were written.
        assertArrayEquals(video, Files.readAllBytes(output.toPath()));
    }
}
