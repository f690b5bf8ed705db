package com.meituan.qcs.rider.module.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.r.android.horn.ConfigInitiator;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The app's remote config as the full start-up registers it with Horn: a config that Horn hands
 * over becomes the app's config and is sent to its observers.
 */
@RunWith(RobolectricTestRunner.class)
public class HornConfigManagerTest {
    private StandInServer standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        // Back to the defaults for later tests.
        Horn.update(ConfigInitiator.CONFIG_NAME, "{}");
    }

    @Test
    public void aConfigFromHornBecomesTheAppsConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        standIn = StartLauncher.startStandIn();
        ((MApplication) app).initMainProcessCompat();
        // The push manager starts its channels once a process: after a test that started push first
        // (without the Dianping channel), the start's Dianping channel is started here.
        DianpingPushManager.getInstance().init(app);
        List<GlobalConfig> seen = new ArrayList<>();
        Subscription subscription = HornConfigManager.getInstance().observeConfig().subscribe(seen::add);

        Horn.update(ConfigInitiator.CONFIG_NAME, "{\"pushInterceptor\":false,\"workOffLocUploadMin\":9}");
        shadowOf(Looper.getMainLooper()).idle();
        subscription.unsubscribe();

        GlobalConfig config = HornConfigManager.getInstance().getHornConfig();
        assertFalse(config.pushInterceptor);
        assertEquals(9, config.workOffLocUploadMin);
        assertEquals(config, seen.get(seen.size() - 1));
    }
}
