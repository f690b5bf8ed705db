/*
 * Checks the video formats built by the strategies from MediaFormatStrategyFactory. The output is
 * scaled so its longer side fits the cap while keeping the input's aspect ratio, rotated input has
 * its sides swapped, and the bitrate is either the one given or a default.
 */
package com.dianping.video.videofilter.transcoder.format;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaFormatStrategyFactoryTest {

    @Test
    public void defaultStrategyCapsTheLongerSideAt960AndSwapsRotatedInput() {
        // 1080 by 1920 rotated 90 degrees becomes 1920 by 1080; scaling the 1920 side down to 960
        // gives 960 by 540.
        MediaFormat format = MediaFormatStrategyFactory.createDefaultStrategy().createVideoFormat(1080, 1920, 90);

        assertEquals(960, format.getInteger("width"));
        assertEquals(540, format.getInteger("height"));
    }

    @Test
    public void sizedStrategyCapsAtTheGivenSizeWithItsBitrateOrTheDefault() {
        // The cap is given as 720 by 1280, yet the landscape 1920 by 1080 input comes out 1280 by
        // 720. So the cap bounds the longer and shorter sides, not width and height as named.
        MediaFormat withBitrate = MediaFormatStrategyFactory.createSizedStrategyWithBitrate(720, 1280, 2000000)
                .createVideoFormat(1920, 1080, 0);
        assertEquals(1280, withBitrate.getInteger("width"));
        assertEquals(720, withBitrate.getInteger("height"));
        assertEquals(2000000, withBitrate.getInteger("bitrate"));

        // 320 by 240 already fits within 640 by 360, so its width stays 320. With no bitrate
        // given, 3584000 is expected.
        MediaFormat small = MediaFormatStrategyFactory.createSizedStrategy(640, 360).createVideoFormat(320, 240, 0);
        assertEquals(320, small.getInteger("width"));
        assertEquals(3584000, small.getInteger("bitrate"));
    }
}
