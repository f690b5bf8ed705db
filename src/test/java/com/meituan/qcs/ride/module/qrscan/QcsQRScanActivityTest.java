/*
 * Builds the scanner screen in Robolectric and checks the views it inflates, the result and finish
 * that a decode or the back key produces, and the scan rectangle it computes for a fixed screen
 * size.
 */
package com.meituan.qcs.ride.module.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.meituan.android.edfu.mbar.util.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The scanner screen: its mask views, the decoded text handed back, and the back key. */
@RunWith(RobolectricTestRunner.class)
public class QcsQRScanActivityTest {

    @Test
    public void scannerShowsItsMaskAndAnswersTheDecodedText() {
        // setup() takes the activity through create, start and resume, so its views and scan
        // config exist before the checks; the controller is kept only to destroy the activity
        // afterwards.
        ActivityController<QcsQRScanActivity> controller = Robolectric.buildActivity(QcsQRScanActivity.class).setup();
        QcsQRScanActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.m_bar_back));
        assertNotNull(activity.findViewById(R.id.m_bar_flashlight));
        assertNotNull(activity.getScanConfig());

        ScanResult result = new ScanResult("qcs://bike/42");
        activity.onScanResult(result);
        // The shadow reports what the activity gave to setResult before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("qcs://bike/42", shadowOf(activity).getResultIntent().getStringExtra(QcsQRScanActivity.RESULT_EXTRA_KEY));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void backKeyCancelsAndNullResultAnswersEmptyText() {
        QcsQRScanActivity back = Robolectric.buildActivity(QcsQRScanActivity.class).setup().get();
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());

        QcsQRScanActivity empty = Robolectric.buildActivity(QcsQRScanActivity.class).setup().get();
        // A null result still yields a result intent, with the empty string as the extra.
        empty.onScanResult(null);
        assertEquals("", shadowOf(empty).getResultIntent().getStringExtra(QcsQRScanActivity.RESULT_EXTRA_KEY));
    }

    @Test
    @Config(qualifiers = "w1080dp-h2160dp-mdpi")
    public void scanAreaIsFiveEighthsOfTheWidthClampedAndRaised() {
        QcsQRScanActivity activity = Robolectric.buildActivity(QcsQRScanActivity.class).setup().get();
        // At mdpi one dp is one pixel, so 877 − 202 = 675 = 5/8 of 1080, leaving 202 and 203
        // pixels at the sides, while the expected rect is only 640 high.
        assertEquals(new Rect(202, 715, 877, 1355), activity.getScanRect(activity));
    }
}
