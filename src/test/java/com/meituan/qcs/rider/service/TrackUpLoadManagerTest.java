package com.meituan.qcs.rider.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.PowerManager;

import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.location.SwitchLocationManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;

/**
 * The track upload that the full start-up attaches: a signed-in driver at work keeps the device
 * awake for continuous locating, and signing out lets it sleep.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackUpLoadManagerTest {
    private StandInServer standIn;

    @After
    public void tearDown() throws Exception {
        if (standIn != null) {
            standIn.stop();
        }
        UserManagerImpl.getInstance().logout();
        dropLocationClient();
    }

    /**
     * The location client that a signed-in start made, and the provider switch that keeps the first
     * provider it was given, are kept for the process: drop both, so the next start makes its own.
     */
    public static void dropLocationClient() throws ReflectiveOperationException {
        Field client = LocationService.class.getDeclaredField("cachedClient");
        client.setAccessible(true);
        client.set(null, null);
        Field providers = SwitchLocationManager.class.getDeclaredField("instance");
        providers.setAccessible(true);
        providers.set(null, null);
    }

    @Test
    public void aDriverAtWorkKeepsTheDeviceAwakeUntilSignedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        standIn = StartLauncher.startStandIn();
        ((MApplication) app).initMainProcessCompat();
        // The push manager starts its channels once a process: after a test that started push first
        // (without the Dianping channel), the start's Dianping channel is started here.
        DianpingPushManager.getInstance().init(app);
        UserManagerImpl.getInstance().login(new UserBinding("4001", "tok-4001", null), true);

        UserManagerImpl.getInstance().getUserProfile().workOn();

        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        UserManagerImpl.getInstance().logout();
        assertFalse(lock.isHeld());
    }
}
