/*
 * Checks that MediaUtils.remuxWithTimeOffset returns false when the output path lies in a folder
 * that does not exist. The video and audio inputs are registered on ShadowMediaExtractor, whose
 * global tracks are reset after the test.
 */
package com.dianping.video.util;

import static org.junit.Assert.assertFalse;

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

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowMediaExtractor.reset();
    }

    @Test
    public void remuxReportsAnOutputThatCannotBeOpened() throws Exception {
        String video = tmp.newFile("clip.mp4").getPath();
        String audio = tmp.newFile("music.m4a").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), new byte[]{1, 2});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audio),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[]{3, 4});
        // The missing subfolder is never created, so the output file cannot be opened even though
        // both inputs are valid.
        String output = new File(tmp.getRoot(), "missing" + File.separator + "out.mp4").getPath();

        assertFalse(MediaUtils.remuxWithTimeOffset(video, audio, output, 0));
    }
}
