/*
 * recover puts orderId and isUnderwayOrder into the args of recoverOrderNotice and returns the
 * next activity started on the application; the two order tests check that it is MainActivity with
 * the right extras. The polling test starts a local server, points the hosts and the network
 * service at it, registers the dispatch handlers, sets the server's driver state to OFFLINE and
 * calls "startWorkStatusPolling" through PluginManager, then waits for the profile to go offline.
 * The cache test writes a config through "benchComponentCacheUpdate" and reads
 * "benchComponentCache" until the same version comes back.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.e;

/**
 * The Flutter home page's calls, through the services that the app registers: recoverOrderNotice,
 * the work status polling that Dart starts ("startWorkStatusPolling"), and the workbench's
 * component config cache ("benchComponentCacheUpdate", "benchComponentCache").
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFlutterServiceImplTest {

    /**
     * Passed where the service's reply is not checked: all three overrides are empty, so whatever
     * comes back is dropped.
     */
    private static final e<Object> ANSWER_IGNORED = new e<Object>() {
        @Override
        public void a(Object value) {
        }

        @Override
        public void a(String code, String message, Object details) {
        }

        @Override
        public void a() {
        }
    };

    private Intent recover(String orderId, boolean underway) {
        Map<String, Object> args = new HashMap<>();
        args.put("orderId", orderId);
        args.put("isUnderwayOrder", underway);
        ServiceLocator.getDefaultService(IHomePageFlutterService.class).recoverOrderNotice(args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newOrderOpensTheMainPageWithTheOrder() {
        Intent intent = recover("A1", false);

        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // A new order travels as an OrderInfo under "extra_assign_order", while an underway one
        // travels as a plain id under "extra_order_id" with "extra_order_on_road" set.
        assertEquals("A1", ((OrderInfo) intent.getSerializableExtra("extra_assign_order")).orderId);
    }

    @Test
    public void underwayOrderOpensTheMainPageOnTheRoad() {
        Intent intent = recover("A2", true);

        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("extra_order_on_road", false));
        assertEquals("A2", intent.getStringExtra("extra_order_id"));
    }

    @Test
    public void theWorkStatusPollingThatFlutterStartsTakesTheDriverOffWhenTheServerSaysOffline() throws Exception {
        StandInServer server = StandInServer.withAllRoutes().start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The application's onCreate keeps its context first; the API's interceptors read it.
        Field appContext = MApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        // set with a null target writes the static field, the same field that the application's
        // onCreate fills.
        appContext.set(null, app);
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        DispatchRegistry.registerAll();
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        // A grab driver: the handler's own polling stays off, only Flutter's start runs it.
        profile.setDispatchType(DispatchType.GRAB);
        // The driver starts on work, so the test passes only once the poll turns isOnline to
        // false.
        profile.workOn();
        // Posting {"workStatus":"OFFLINE"} to driver/state sets the state that the server reports;
        // getInputStream sends the request and waits for its answer, so the state is in place
        // before the polling starts.
        HttpURLConnection state = (HttpURLConnection) new URL(server.apiUrl() + "driver/state").openConnection();
        state.setRequestMethod("POST");
        state.setDoOutput(true);
        state.setRequestProperty("Content-Type", "application/json");
        OutputStream out = state.getOutputStream();
        out.write("{\"workStatus\":\"OFFLINE\"}".getBytes("UTF-8"));
        out.close();
        state.getInputStream().close();
        try {
            PluginManager.getInstance().callService("startWorkStatusPolling", new HashMap<>(), ANSWER_IGNORED);

            // The first poll runs at once on the scheduled pool.
            for (int i = 0; i < 200 && profile.isOnline(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(profile.isOnline());
        } finally {
            // Polling is stopped and the server shut down in finally, so a failed assertion does
            // not leave a poll running against a closed server in later tests.
            PluginManager.getInstance().callService("stopWorkStatusPolling", new HashMap<>(), ANSWER_IGNORED);
            server.stop();
        }
    }

    @Test
    public void theWorkbenchsComponentConfigIsCachedAndReadBack() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        DispatchRegistry.registerAll();
        List<Object> answers = new ArrayList<>();
        e<Object> reply = new e<Object>() {
            @Override
            public void a(Object value) {
                answers.add(value);
            }

            @Override
            public void a(String code, String message, Object details) {
            }

            @Override
            public void a() {
            }
        };
        Map<String, Object> config = new HashMap<>();
        config.put("configVersion", "v9");
        // Held, so the cache writes and reads the same store.
        PreferenceStore prefs = PreferenceStore.getDefault();
        try {
            // The update's own reply is not checked; only the later reads through
            // benchComponentCache are.
            PluginManager.getInstance().callService("benchComponentCacheUpdate", config, reply);

            // The config is written on a pool thread.
            Map<?, ?> cached = null;
            // Up to 200 rounds of 10 ms; each round clears answers and asks again, so the value
            // checked is the one that this round's call added.
            for (int i = 0; i < 200 && (cached == null || !"v9".equals(cached.get("configVersion"))); i++) {
                Thread.sleep(10);
                answers.clear();
                PluginManager.getInstance().callService("benchComponentCache", new HashMap<>(), reply);
                cached = (Map<?, ?>) answers.get(0);
            }
            assertEquals("v9", cached.get("configVersion"));
        } finally {
            // The stored "component_config" entry is removed even when the test fails, so later
            // tests do not read this version.
            prefs.remove("component_config");
        }
    }
}
