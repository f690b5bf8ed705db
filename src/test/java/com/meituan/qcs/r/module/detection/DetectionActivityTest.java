package com.meituan.qcs.r.module.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.detection.api.DetectionRouter;
import com.meituan.qcs.r.module.detection.ui.DetectionActivity;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.r.taxi.android.ShownTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * The listening check opened through the registered detection router: it scans, and ends on the
 * problems that the server finds and offers a recheck.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionActivityTest {

    @Test
    public void theCheckOpenedByItsRouterEndsOnTheProblemsTheServerFinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // The server is started here for this test only and released in the finally block, even
        // when an assertion fails.
        StandInServer server = StartLauncher.startStandIn();
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        try {
            // A bare activity acts as the caller, so the router's start is recorded on its shadow
            // and nothing is launched.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            ServiceLocator.getDefaultService(DetectionRouter.class).startDetection(home);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(DetectionActivity.class.getName(), started.getComponent().getClassName());

            // Building from the started intent keeps any extras the router put on it.
            DetectionActivity check = Robolectric.buildActivity(DetectionActivity.class, started).setup().get();
            View items = check.findViewById(R.id.ll_item_container);
            String network = check.getString(R.string.detection_network);
            // Up to 200 rounds of a real 25 ms sleep plus a looper run, about 5 s, give the
            // network reply time to fill the item list.
            for (int i = 0; i < 200 && !ShownTexts.shows(items, network); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(ShownTexts.shows(items, network));

            // The scan runs through its items, then the page turns to the result.
            for (int i = 0; i < 40 && check.findViewById(R.id.btn_recheck).getVisibility() != View.VISIBLE; i++) {
                // Each call moves the looper's clock on by 500 ms and runs what falls due, so 40
                // rounds cover 20 s of scheduled scan steps without real waiting.
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            assertEquals(View.VISIBLE, check.findViewById(R.id.btn_recheck).getVisibility());
            RecyclerView problems = check.findViewById(R.id.rcy_detection_abnormal);
            assertEquals(View.VISIBLE, problems.getVisibility());
            // A RecyclerView creates its item views only during measure and layout. Without these
            // calls ShownTexts would find no problem rows. The width is exactly 1080, and the
            // height may reach 1920.
            problems.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            // Layout uses the height the measure pass produced.
            problems.layout(0, 0, 1080, problems.getMeasuredHeight());
            // A new driver on the server: not registered yet, and not on work.
            assertTrue(ShownTexts.shows(problems, "您还没有注册，请先提交注册资料"));
            assertTrue(ShownTexts.shows(problems, "您还没有出车，出车后才能听单"));
        } finally {
            server.stop();
            // The cache is cleared after the stop so no response from this server outlives the
            // test.
            NetworkServiceSingleton.getInstance().clearCache();
        }
    }
}
