/*
 * Runs the app's full main-process start-up, points its hosts at a StandInServer with every route,
 * then empties PluginManager and registers every handler through DispatchRegistry before each
 * test. Each test sends one driver or server call through DartAnswers and checks its effect on
 * shared singletons: UserManagerImpl's sign-in, NotifyOfflineHandler's polling future,
 * DriverRestController's running flag, the detection service, and the server's answer. tearDown
 * undoes that shared state: handlers disposed, driver signed out, server stopped, network cache
 * cleared and the location client dropped.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.module.detection.api.DetectionPollingService;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.rider.module.base.NetErrorActivity;
import com.meituan.qcs.rider.module.homepage.push.NotifyOfflineHandler;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import xservicekit.handler.e;

/**
 * Flutter calls about the driver and the server, each sent to "QcsrService" as the bridge's
 * registry registers it after the full start-up: sign-out, the driver-rest state, the workbench
 * switch, the detection message and a request to the (stand-in) server.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderDriverStateFlutterHandlersTest {

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);
    private Application app;
    /**
     * A new server is started in setUp and stopped in tearDown, once per test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ((MApplication) app).initMainProcessCompat();
        // The push manager starts its channels once a process: after a test that started push first
        // (without the Dianping channel), the start's Dianping channel is started here.
        DianpingPushManager.getInstance().init(app);
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        // pointHosts sends the app's requests to this server; clearing NetworkServiceSingleton's
        // cache afterwards drops anything set up before the hosts changed.
        NetworkServiceSingleton.getInstance().clearCache();
        PluginManager.getInstance().dispose();
        // Disposing before registerAll empties the registry, so handlers from an earlier test do
        // not stay alongside the new ones.
        DispatchRegistry.registerAll();
    }

    @After
    public void tearDown() throws Exception {
        PluginManager.getInstance().dispose();
        // Signing out keeps one test's login, such as the one in the workbench test, out of the
        // next test.
        UserManagerImpl.getInstance().logout();
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
        TrackUpLoadManagerTest.dropLocationClient();
    }

    /** Sends the call and lets the pool and main threads run until Dart has its answer. */
    private Object call(String method, Map<String, Object> params) throws InterruptedException {
        return callback.call(method, params);
    }

    @Test
    public void logoutAnswersAndOpensTheLoginScreen() throws Exception {
        // Gives the handler a screen in front from which it can start the login screen.
        Activity top = Robolectric.buildActivity(NetErrorActivity.class).setup().get();

        assertNull(call("logout", args()));

        Intent login = shadowOf(top).getNextStartedActivity();
        // The login screen may be started from the activity or from the application, so both
        // shadows are tried.
        if (login == null) {
            login = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(DriverLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLoggedIn());
    }

    @Test
    public void workStatusPollingStartsAndStops() throws Exception {
        // pollFuture is private, so it is read by reflection from NotifyOfflineHandler's shared
        // instance.
        Field poll = NotifyOfflineHandler.class.getDeclaredField("pollFuture");
        poll.setAccessible(true);

        assertEquals(true, call("startWorkStatusPolling", args()));
        // Start leaves a live future and stop cancels it; both calls answer true.
        assertFalse(((Future<?>) poll.get(NotifyOfflineHandler.getInstance())).isCancelled());
        assertEquals(true, call("stopWorkStatusPolling", args()));
        assertTrue(((Future<?>) poll.get(NotifyOfflineHandler.getInstance())).isCancelled());
    }

    @Test
    public void onDriverRestSetsTheRestState() throws Exception {
        try {
            assertNull(call("onDriverRest", args("start", true)));
            assertTrue(DriverRestController.getInstance().isRunning());
        } finally {
            // The finally block turns rest off even if an assertion above fails, so a running rest
            // state cannot leak into other tests; the check after it confirms that start false
            // stopped it.
            call("onDriverRest", args("start", false));
        }
        assertFalse(DriverRestController.getInstance().isRunning());
    }

    @Test
    public void enableWorkbenchFlutterAnswersTheSignInState() throws Exception {
        // Signed out, isLogin is 0; after the login below it is 1 and the answer also carries an
        // enableFlutter key.
        assertEquals(0, ((Map<?, ?>) call("enableWorkbenchFlutter", args())).get("isLogin"));
        UserManagerImpl.getInstance().login(new UserBinding("3001", "tok-3001", null), true);

        Map<?, ?> status = (Map<?, ?>) call("enableWorkbenchFlutter", args());

        assertEquals(1, status.get("isLogin"));
        assertTrue(status.containsKey("enableFlutter"));
    }

    @Test
    public void detectionResultAnswersThePollingMessage() throws Exception {
        String message = ServiceLocator.getDefaultService(DetectionPollingService.class).getUrl();
        // detectionResult answers with the same string that DetectionPollingService.getUrl
        // returns.
        assertEquals(message, call("detectionResult", args()));
    }

    @Test
    public void requestAnswersWithTheServersData() throws Exception {
        Map<?, ?> answer = (Map<?, ?>) call("request", args("method", "GET", "path", "/v1/driver/workStatus",
                "params", new HashMap<String, Object>(), "setting", new HashMap<String, Object>()));

        assertEquals("OFFLINE", ((Map<?, ?>) answer.get("data")).get("workStatus"));
    }
}
