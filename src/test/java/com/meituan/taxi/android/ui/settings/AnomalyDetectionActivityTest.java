/*
 * Covers the anomaly-detection result screen and the scan screen that leads to it, under
 * Robolectric with no server. The first test builds the result screen directly and checks the
 * failing rows, their count, the suggestion text, and the "check again" path. The second test
 * clears push info, runs the scan on the main looper's clock, and builds the result screen from
 * the intent the scan starts. tearDown sets both type flags on the shared AnomalyDetector instance
 * back to true, so a change made during a test does not carry over.
 */
package com.meituan.taxi.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.commonpush.PushManager;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.anomalydetection.AnomalyDetector;
import com.meituan.taxi.android.ui.widget.HorizontalSlideShowView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnomalyDetectionActivityTest {

    @After
    public void tearDown() {
        AnomalyDetector.getInstance().type1Enabled = true;
        AnomalyDetector.getInstance().type2Enabled = true;
    }

    /** No driver signed in: the result screen shows the failing rows, counts them, and "check again" starts a scan. */
    @Test
    public void theResultScreenCountsTheFailingChecks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnomalyDetectionActivity.class);
        AnomalyDetectionActivity activity = Robolectric.buildActivity(AnomalyDetectionActivity.class, intent).setup().get();

        // The driver row must be visible with the abnormal subtitle.
        View driver = activity.findViewById(R.id.v_driver);
        assertEquals(View.VISIBLE, driver.getVisibility());
        assertEquals(activity.getString(R.string.anomaly_detection_driver_abnormal),
                ((TextView) driver.findViewById(R.id.tv_subtitle)).getText().toString());
        // The expected count comes from whichever of the four rows are visible. For example, if
        // the driver and listen rows are visible, tv_problem_count must read "2", so the check
        // holds for any mix of failing rows.
        int shown = 0;
        for (int id : new int[]{R.id.v_driver, R.id.v_network, R.id.v_location, R.id.v_listen}) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(String.valueOf(shown), ((TextView) activity.findViewById(R.id.tv_problem_count)).getText().toString());
        assertEquals(activity.getString(R.string.anomaly_detection_suggest_abnormal),
                ((TextView) activity.findViewById(R.id.tv_suggest)).getText().toString());

        // "Check again" must start the scan screen and finish this one, so that going back does
        // not return to the old result.
        activity.findViewById(R.id.btn_anomaly_detection_again).performClick();
        assertEquals(AnomalyDetectionScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Without push tokens the scan marks both push types off, runs its pages and opens the result, where order listening fails. */
    @Test
    public void theScanRunsItsPagesAndOpensTheResult() {
        // Push info is cleared first so that the scan finds none.
        PushManager.getInstance().clearPushInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnomalyDetectionScanActivity.class);
        AnomalyDetectionScanActivity scan = Robolectric.buildActivity(AnomalyDetectionScanActivity.class, intent).setup().get();
        HorizontalSlideShowView slideShow = scan.findViewById(R.id.v_horizontal_slide_show);
        assertEquals(activityTitle(scan), scan.getString(R.string.settings_anomaly_detection));

        // Advances the main looper's clock by 10 seconds, running every delayed step posted in
        // that time without any real waiting.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // The slide show must have moved to page 3 or later.
        assertTrue(slideShow.getCurrentPage() >= 3);
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(AnomalyDetectionActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(scan.isFinishing());
        // The result screen is built from the exact intent the scan started, so whatever the scan
        // put into that intent reaches the result screen.
        AnomalyDetectionActivity activity = Robolectric.buildActivity(AnomalyDetectionActivity.class, result).setup().get();
        View listen = activity.findViewById(R.id.v_listen);
        assertEquals(View.VISIBLE, listen.getVisibility());
        // With no push info, the listen row must show its abnormal subtitle.
        assertEquals(activity.getString(R.string.anomaly_detection_listen_abnormal),
                ((TextView) listen.findViewById(R.id.tv_subtitle)).getText().toString());
    }

    /**
     * Reads the scan screen's action-bar title as a string for the title check.
     */
    private static String activityTitle(AnomalyDetectionScanActivity scan) {
        return scan.getSupportActionBar().getTitle().toString();
    }
}
