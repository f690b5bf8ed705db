/*
 * Calls the registered media-volume handler through PluginManager, as Flutter would, and checks
 * the single answer collected by DartAnswers. The audio shadow puts the music stream at 7 of a
 * maximum of 15. The expected value is therefore 7 × 100 / 15 = 46.67, cut to 46 rather than
 * rounded to 47.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "getMediaVolumeValue" from Flutter reaches the registered media-volume handler, which answers
 * the music stream's volume as a whole percentage of its maximum, cut down (7 of 15 is 46).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaVolumeHandlerTest {

    @Test
    public void mediaVolumeIsAnsweredAsATruncatedPercentage() {
        AppContext.init(RuntimeEnvironment.getApplication());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        MediaVolumeHandler.register();
        final List<Object> answers = new ArrayList<>();

        PluginManager.getInstance().callService("getMediaVolumeValue", new HashMap<>(), new DartAnswers(answers));

        assertEquals(1, answers.size());
        // The answer must be an Integer for 46 to compare equal; a Long or a Double holding the
        // same number would fail equals.
        assertEquals(46, answers.get(0));
    }
}
