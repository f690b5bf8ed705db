/*
 * setUp initialises the app context and Magnet, then calls MApplication's private initFlutter by
 * reflection so that Flutter's route engine exists. stopEngine destroys that engine, unregisters
 * its lifecycle callbacks and resets RouteEngineManager's initialized flag, so each test sets up a
 * new engine. open is shared by every test: it checks that the intent resolves to the expected
 * container class, builds and sets up that activity, and checks the route name read back through
 * IFlutterRouter and the "orderId" in the "data" extra. config builds each intent's
 * FlutterRouterConfig with orderId "o-7".
 */
package com.meituan.qcs.r.module.flutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.toolkit.AppContext;

import com.meituan.qcs.r.taxi.android.MApplication;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Each Flutter container opens from the intent that the program builds for it (the registered
 * router's, or the container's own action) and hands its page's route and params to Flutter.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterContainersTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // The full start (after the agreement) sets up Flutter's route engine; the basic start does not.
        Method initFlutter = MApplication.class.getDeclaredMethod("initFlutter");
        initFlutter.setAccessible(true);
        // invoke runs initFlutter on app, which must be an MApplication for the reflective call to
        // succeed.
        initFlutter.invoke(app);
    }

    @After
    public void stopEngine() throws Exception {
        RouteEngineManager manager = RouteEngineManager.getInstance();
        manager.destroyEngine();
        // The engine manager lives for the process: later tests set it up with their own settings.
        Field callbacks = RouteEngineManager.class.getDeclaredField("lifecycleCallbacks");
        callbacks.setAccessible(true);
        // The callbacks object read from the manager is taken off the application, so this
        // engine's callbacks do not also see the activities of later tests.
        app.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) callbacks.get(manager));
        Field initialized = RouteEngineManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // setBoolean with a null target works only on a static field, so initialized is one flag
        // for the whole process; false lets the next setUp's initFlutter set the engine up again.
        initialized.setBoolean(null, false);
    }

    private static FlutterRouterConfig config(String route) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", "o-7");
        // The builder takes the params first and the route last, in build.
        return new FlutterRouterConfig.Builder().pageParams(params).build(route);
    }

    private <T extends FlutterContainerActivity> T open(Class<T> type, Intent intent, String route) {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(type.getName(), target.activityInfo.name);
        // setup() takes the activity through its start to resumed and visible, so a container that
        // finished itself while starting fails the next assertion.
        T page = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(route, ServiceLocator.getDefaultService(IFlutterRouter.class).getRouteName(page));
        // The params are read from the started activity's own intent, as a Map under "data".
        assertEquals("o-7", ((Map<?, ?>) page.getIntent().getSerializableExtra("data")).get("orderId"));
        return page;
    }

    @Test
    public void theRoutersPageOpensInTheContainer() {
        Intent intent = ServiceLocator.getDefaultService(IFlutterRouter.class)
                .getFlutterIntent(app, config("tripFinish"));
        open(FlutterContainerActivity.class, intent, "tripFinish");
    }

    @Test
    public void eachContainerOpensFromItsOwnAction() {
        // Each container builds its intent through its own static getFlutterIntent, and open
        // checks that this intent resolves back to that same class, so every container must be
        // reachable by its own intent.
        open(FlutterContainerHeatMapActivity.class,
                FlutterContainerHeatMapActivity.getFlutterIntent(app, config("qcsHeatVC")), "qcsHeatVC");
        open(FlutterContainerHeatNavigationActivity.class,
                FlutterContainerHeatNavigationActivity.getFlutterIntent(app, config("qcsHeatNav")), "qcsHeatNav");
        open(FlutterContainerNewOrderActivity.class,
                FlutterContainerNewOrderActivity.getFlutterIntent(app, config("assignOrder")), "assignOrder");
        open(FlutterContainerOnRoadActivity.class,
                FlutterContainerOnRoadActivity.getFlutterIntent(app, config("waybillInTrip")), "waybillInTrip");
        open(FlutterContainerWorkbenchActivity.class,
                FlutterContainerWorkbenchActivity.getFlutterIntent(app, config("workbench")), "workbench");
    }

    /** A route on the config's list of slow pages (by default the on-road waybill) gets the loading screen over it. */
    @Test
    public void aSlowPageOpensTheLoadingScreenOverIt() {
        FlutterContainerOnRoadActivity page = open(FlutterContainerOnRoadActivity.class,
                FlutterContainerOnRoadActivity.getFlutterIntent(app, config("waybillInTrip")), "waybillInTrip");
        // 400 ms on the main looper lets the delayed work posted while the page started run,
        // including the start of the loading screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The intent is read from the container's shadow, so the loading screen is started by the
        // container itself.
        Intent loading = shadowOf(page).getNextStartedActivity();
        assertNotNull(loading);
        ResolveInfo target = app.getPackageManager().resolveActivity(loading, 0);
        assertNotNull(target);
        assertEquals(LoadingActivity.class.getName(), target.activityInfo.name);
    }
}
