/*
 * Runs WorkSettingActivity under Robolectric against one StandInServer shared by the whole class.
 * setUp starts it on first use and points the hosts and network singleton at it before each test,
 * and stopServer ends it after the last. Tests read the page's state through chosen, and they
 * check what the page saved by reading the server's routes directly with get. The second test
 * briefly points the hosts at a stopped server and must restore the shared one afterwards.
 */
package com.meituan.taxi.android.ui.worksetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.worksetting.widget.DistanceView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WorkSettingActivityTest {

    /**
     * Static so it outlives each test instance; null means not yet started or already stopped.
     */
    private static StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Magnet is initialized with an error handler that does nothing.
        Magnet.init(app, e -> { });
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        // Drops cached responses so each test reads settings from the current hosts.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        NetworkServiceSingleton.getInstance().clearCache();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; it returns without failing when the time
        // runs out.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String get(String apiPath) throws Exception {
        // Plain HTTP to the server, outside the app's network stack, so the test sees what the
        // page actually stored.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl() + apiPath).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** An option shows its selected face when it is the chosen one. */
    private static boolean chosen(View root, int optionId) {
        return root.findViewById(optionId).findViewById(R.id.tv_choose_selected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheServersSettingsSavesAChosenDistanceAndEndsTheRestOnLeaving() throws Exception {
        ActivityController<WorkSettingActivity> controller =
                Robolectric.buildActivity(WorkSettingActivity.class, new Intent(app, WorkSettingActivity.class)).setup();
        WorkSettingActivity activity = controller.get();
        View root = activity.findViewById(R.id.distance_setting_fragment);
        TextView title = activity.findViewById(R.id.tv_title_toolbar);
        // The distance fragment becomes visible only once the settings have loaded.
        await(() -> root.getVisibility() == View.VISIBLE);

        // The server's settings: the driver may change the dispatch type, 3 km is chosen.
        assertEquals(app.getString(R.string.work_setting_title), title.getText().toString());
        assertTrue(chosen(root, R.id.distance_three_km));
        DistanceView distanceView = activity.findViewById(R.id.distance_view);
        assertEquals(View.VISIBLE, distanceView.descriptionView.getVisibility());

        activity.findViewById(R.id.distance_five_km).performClick();
        await(() -> chosen(root, R.id.distance_five_km));
        assertTrue(chosen(root, R.id.distance_five_km));
        // The 5 km choice is stored in metres, as 5000.
        assertTrue(get("v1/driverconfig/common").contains("\"receiveDistance\":5000"));

        activity.onBackPressed();
        // Leaving the page sends the rest statuses. A request error counts as not yet done, so the
        // poll keeps going.
        await(() -> {
            try {
                return get("v1/driver/restStatuses").contains("2");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(activity.isFinishing());
        // The final list holds both statuses, 1 and 2.
        assertTrue(get("v1/driver/restStatuses").contains("[1,2]"));
    }

    @Test
    public void withoutTheServerItShowsTheStoredDriversSettingsAndHidesTheModeSwitch() throws Exception {
        // Starting and then stopping a server leaves the hosts pointing at an address that no
        // longer answers, so every request from the page fails.
        StandInServer gone = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(gone);
        gone.stop();
        NetworkServiceSingleton.getInstance().clearCache();
        try {
            WorkSettingActivity activity = Robolectric.buildActivity(WorkSettingActivity.class,
                    new Intent(app, WorkSettingActivity.class)).setup().get();
            View root = activity.findViewById(R.id.distance_setting_fragment);
            await(() -> root.getVisibility() == View.VISIBLE);

            // No stored driver yet: assigned orders, and the default 3 km range.
            TextView title = activity.findViewById(R.id.tv_title_toolbar);
            assertEquals(app.getString(R.string.work_setting_title_assign), title.getText().toString());
            assertTrue(chosen(root, R.id.distance_three_km));
            // With the settings request failing, the mode switch fragment is hidden.
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mode_setting_fragment).isHidden());
        } finally {
            // Restores the shared server even when an assertion fails, since later tests rely on
            // it.
            StartLauncher.pointHosts(server);
            NetworkServiceSingleton.getInstance().clearCache();
        }
    }
}
