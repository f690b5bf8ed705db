package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dianping.sharkpush.c_2;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.AppStateMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** A push that another device signed the user in signs the user out here and tells the user. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLogoutReceiverTest {

    private int registration;

    @Before
    public void setUp() throws Exception {
        // The app state monitor is one for the process: a full start in an earlier test leaves the
        // screens of its application counted as started, and the app would never be in the background.
        Field started = AppStateMonitor.class.getDeclaredField("startedActivities");
        started.setAccessible(true);
        started.setInt(AppStateMonitor.getInstance(), 0);
    }

    @After
    public void tearDown() {
        c_2.a(registration);
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        ShadowToast.reset();
    }

    private static byte[] logoutOf(long userId) {
        return ("{\"d\":{\"b\":" + userId + ",\"c\":\"Signed in on another device\"}}").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void aLogoutPushForTheSignedInUserSignsOutAndTellsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 42;
        user.token = "token-42";
        UserCenter.getInstance(app).loginSuccess(user, 100);
        // The passport's set-up (PassPortInitializer.init) registers its app state callbacks so.
        app.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        registration = c_2.a(DeviceLogoutReceiver.LOGOUT_TOPIC, new DeviceLogoutReceiver(app));
        Robolectric.buildActivity(Activity.class).setup();

        // Another user's push changes nothing.
        c_2.dispatch(DeviceLogoutReceiver.LOGOUT_TOPIC, logoutOf(7));
        assertTrue(UserCenter.getInstance(app).isLogin());

        c_2.dispatch(DeviceLogoutReceiver.LOGOUT_TOPIC, logoutOf(42));
        ShadowLooper.idleMainLooper();
        assertFalse(UserCenter.getInstance(app).isLogin());
        assertEquals("Signed in on another device", ShadowToast.getTextOfLatestToast());
    }

    /** In the background (the passport's app state callbacks: no screen started) the notice waits for the app's return. */
    @Test
    public void aLogoutPushInTheBackgroundSignsOutAtOnceAndTellsTheUserOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 43;
        user.token = "token-43";
        UserCenter.getInstance(app).loginSuccess(user, 100);
        // The passport's set-up (PassPortInitializer.init) registers its app state callbacks so.
        app.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        registration = c_2.a(DeviceLogoutReceiver.LOGOUT_TOPIC, new DeviceLogoutReceiver(app));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        ShadowToast.reset();

        c_2.dispatch(DeviceLogoutReceiver.LOGOUT_TOPIC, logoutOf(43));
        ShadowLooper.idleMainLooper();
        assertFalse(UserCenter.getInstance(app).isLogin());
        assertNull(ShadowToast.getTextOfLatestToast());

        screen.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Signed in on another device", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }
}
