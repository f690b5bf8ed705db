/*
 * Opens SettingsActivity the way callers do, through its static start method called from a plain
 * activity. The test builds the settings screen from the intent that call started, then taps the
 * anomaly, feedback and about rows in turn, checking that each one starts the expected screen.
 */
package com.meituan.taxi.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.taxi.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The drawer's settings entry opens the screen; its rows open the anomaly check, feedback and about. */
    @Test
    public void theSettingsScreenLeadsToItsScreens() {
        // A bare Activity is enough to call start from; its shadow records the intent that start
        // produced, and the settings screen is then built from that intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsActivity.start(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

        // Each getNextStartedActivity call takes the next intent off the shadow's queue, so the
        // three checks each see the start caused by their own tap, in tap order.
        settings.findViewById(R.id.tv_settings_anomaly_detection).performClick();
        assertEquals(AnomalyDetectionScanActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_settings_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_settings_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
