/*
 * Robolectric test that builds the scan screen, then calls its a method first with null and then
 * with an l made from a scan string padded by a leading space and a trailing newline, checking
 * whether the activity is finishing after each call.
 */
package com.sankuai.waimai.alita.assistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.edfu.mbar.util.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseCaptureActivityTest {

    @Test
    public void aDecodedCodeEndsTheScanScreenAndANullResultDoesNot() {
        BaseCaptureActivity activity = Robolectric.buildActivity(BaseCaptureActivity.class).setup().get();

        activity.a(null);
        assertFalse(activity.isFinishing());

        activity.a(new l(" alita://debug\n"));
        assertTrue(activity.isFinishing());
    }
}
