/*
 * Checks the update check on AboutActivity. The test starts a StandInServer through StartLauncher
 * and has it report a version code one above the installed one. It then opens the screen and waits
 * for the "old" result text. A tap on the update row must then leave no toast.
 */
package com.meituan.taxi.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The server is set only inside the test, so the after-method checks for null in case it was
     * never started.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The version check asks the update server: a newer version there shows as the app being old. */
    @Test
    public void theAboutScreenShowsTheCheckResult() throws Exception {
        server = StartLauncher.startStandIn();
        int installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        // installed + 1 makes the server's version newer; for example, an installed 42 gives 43,
        // which the screen must report as old.
        server.desk("app/version", "{\"versionCode\":" + (installed + 1) + ",\"versionName\":\"9.9.9\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_app_update_tip);
        String old = activity.getString(R.string.settings_check_update_result_old);
        // Waits up to 200 rounds of 25 ms (about 5 s), draining the main looper each time, until
        // the tip equals the old-version text.
        for (int i = 0; i < 200 && !old.contentEquals(tip.getText()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(old, tip.getText().toString());
        // A tap starts the upgrade, which the SDK's stand-in cannot install: no "up to date" toast.
        activity.findViewById(R.id.ll_app_update_container).performClick();
        // getTextOfLatestToast returns null when no toast has been shown during the test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
