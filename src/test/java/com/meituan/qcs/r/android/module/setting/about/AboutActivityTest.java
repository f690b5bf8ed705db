package com.meituan.qcs.r.android.module.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.qcs.r.android.module.settings.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // The network client's cached factory points at the stopped server: later tests build their own.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @Test
    public void theAboutScreenOpenedFromSettingsShowsTheAppVersion() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "6.2.1";
        // The app's network set-up, pointed at the stand-in server.
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(RuntimeEnvironment.getApplication());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AboutActivity.start(settings);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull(open);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        TextView logo = about.findViewById(R.id.tv_logo);
        assertEquals(about.getString(R.string.settings_version_name, "6.2.1"), logo.getText().toString());
    }

    @Test
    public void withoutAnAboutConfigTheScreenListsTheAppsOwnAgreements() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The stand-in server has no about config (v1/config/about): the call fails.
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(RuntimeEnvironment.getApplication());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.recycler_view_about);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // The settings hook's two agreements (user agreement, privacy policy), then the update row.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
