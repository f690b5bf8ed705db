/*
 * Two Robolectric tests of AboutActivity, both run with AppContext and the network singleton set
 * up against a StandInServer. The first sets the package's version name, opens the screen from a
 * bare host activity through AboutActivity.start, and checks that the logo shows the formatted
 * version. The second has the server offer a version code one above the installed one, then drives
 * layout until the update marker appears. The @After stops whichever server a test started and
 * clears the client cache, so no test reuses another's server.
 */
package com.meituan.qcs.r.android.module.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.r.android.module.settings.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.r.taxi.android.ShownTexts;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Each test assigns this; it stays null if a test throws before starting a server.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        // The null check covers a test that failed before its server was started.
        if (server != null) {
            server.stop();
        }
        // The network client's cached factory points at the stopped server: later tests build their own.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @Test
    public void theAboutScreenOpenedFromSettingsShowsTheAppVersion() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Writes the version name into Robolectric's package info before the activity is built, so
        // the screen reads "6.2.1"; the assertion formats the same value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "6.2.1";
        // The app's network set-up, pointed at the stand-in server.
        server = StandInServer.withAllRoutes().start();
        // Hosts are pointed at the server before the singleton's init builds its client.
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(RuntimeEnvironment.getApplication());
        // A bare Activity serves as the settings screen; under Robolectric, start() launches
        // nothing, and the shadow records the intent that is read back below.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AboutActivity.start(settings);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull(open);

        // Building from the recorded intent keeps whatever start() put into it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        // Runs the main-thread work posted during setup before the logo is read.
        ShadowLooper.idleMainLooper();

        TextView logo = about.findViewById(R.id.tv_logo);
        assertEquals(about.getString(R.string.settings_version_name, "6.2.1"), logo.getText().toString());
    }

    /** The screen lists the server's about entries, and its version check marks the newer version the server has. */
    @Test
    public void theScreenListsTheServersEntriesAndMarksTheNewerVersion() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StartLauncher.startStandIn();
        NetworkServiceSingleton.getInstance().init(RuntimeEnvironment.getApplication());
        // The served code is the installed one plus one (installed 1 gives 2), so the check sees a
        // newer version.
        int installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        // Gives the server the body to answer on its "app/version" route.
        server.desk("app/version", "{\"versionCode\":" + (installed + 1) + ",\"versionName\":\"9.9.9\"}");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.recycler_view_about);
        String newer = about.getString(R.string.setting_need_update);
        // Polls up to 200 rounds of 25 ms (about 5 s). A RecyclerView binds rows only on layout,
        // so each round idles the looper, then measures at 1080 wide (height at most 1920) and
        // lays out.
        for (int i = 0; i < 200 && !ShownTexts.shows(list, newer); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }

        // The server's three entries, then the update row, which the check marked.
        assertEquals(4, list.getAdapter().getItemCount());
        // One of the server's entry titles.
        assertTrue(ShownTexts.shows(list, "用户协议"));
        assertTrue(ShownTexts.shows(list, newer));
    }
}
