/*
 * Checks how VideoUtils.adjustVideoSize sets the output size on both the VideoConfig and the
 * MediaFormat. A 90-degree rotation swaps width and height, padTopBottom cuts the frame to 3:4,
 * and odd sizes round up to even.
 */
package com.dianping.video.util;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import com.dianping.video.model.VideoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    @Test
    public void rotatedPortraitVideoIsCutToFourByThree() {
        VideoConfig config = new VideoConfig();
        config.rotation = 90;
        config.width = 1280;
        config.height = 720;
        config.padTopBottom = true;
        MediaFormat format = new MediaFormat();

        VideoUtils.adjustVideoSize(format, config);

        // Rotated, the frame is 720 wide and 1280 tall. A 3:4 cut keeps 960 rows and trims (1280 -
        // 960) / 2 = 160 from the top, and 160 / 1280 = 0.125.
        assertEquals(0.125f, config.marginTop, 1e-6);
        assertEquals(720, config.outWidth);
        assertEquals(960, config.outHeight);
        // config.width and config.height end as 960 and 720, the cut size in the unrotated
        // orientation, while the format carries the rotated 720 by 960.
        assertEquals(960, config.width);
        assertEquals(720, config.height);
        assertEquals(720, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(960, format.getInteger(MediaFormat.KEY_HEIGHT));
    }

    @Test
    public void oddSizesFromTheCallersMarginsRoundUpToEven() {
        VideoConfig config = new VideoConfig();
        config.width = 1001;
        config.height = 501;
        // A left margin of zero with no rotation, so the output follows the 1001 by 501 input.
        config.marginLeft = 0f;
        MediaFormat format = new MediaFormat();

        VideoUtils.adjustVideoSize(format, config);

        // 1001 and 501 are odd, and each rounds up by one to 1002 and 502.
        assertEquals(1002, config.outWidth);
        assertEquals(502, config.outHeight);
    }
}
