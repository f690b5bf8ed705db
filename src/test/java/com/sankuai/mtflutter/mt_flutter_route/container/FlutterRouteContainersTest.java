/*
 * Exercises the route channel's page calls from Dart (opening, retrieving, setting a result and
 * closing pages) against real activities under Robolectric. Each test reinitializes the
 * process-wide engine manager with the shared CONFIG on a new engine and checks that pages attach
 * to that engine. With no container in front, openUrl goes through RouteProxyActivity, which
 * starts the page for result and answers only when that result comes back. Over a fragment
 * container, the page is instead pushed into the container with a pushPage call to Dart and
 * answered as soon as setResult arrives. A pending openUrl is answered with RESULT_CANCELED when
 * its container closes.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sankuai.mtflutter.DartCall.Answer;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;
import com.sankuai.mtflutter.mt_flutter_route.config.AbstractRouteConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlutterRouteContainersTest {

    private static final String CHANNEL = "com.sankuai.mtflutter/route_call";
    /**
     * Every URL the tests open starts with this prefix; the page name comes from its mtf_page
     * query parameter and the other query parameters become the page's params.
     */
    private static final String PREFIX = "mtflutter://mtflutter.sankuai.com/mtf";

    /** The host app's route settings, on the project's own default config. */
    static class DriverRouteConfig extends FlutterMonitorPluginsTest.RouteConfig {
        /**
         * getContainerType reads this field on each call, so a test can switch the container type
         * after set-up.
         */
        FlutterContainerType containerType = FlutterContainerType.STANDARD;

        @NonNull
        @Override
        public FlutterContainerType getContainerType() {
            return containerType;
        }
    }

    /**
     * One instance shared by all tests and handed to initialize in each set-up, so changes to it
     * outlive a test unless reset.
     */
    private static final DriverRouteConfig CONFIG = new DriverRouteConfig();

    private FlutterEngine engine;

    @Before
    public void startRouteEngine() throws Exception {
        RouteEngineManager manager = RouteEngineManager.getInstance();
        // The engine manager lives for the process and keeps the settings and the application of
        // the first set-up (another test's, or the full start's), and the engine that it built
        // there: set it up again with these, on a new engine.
        manager.destroyEngine();
        Field initialized = RouteEngineManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // A null receiver only works on a static field; clearing the flag lets initialize run
        // again with CONFIG.
        initialized.setBoolean(null, false);
        manager.initialize(CONFIG);
        // Reset after initialize because an earlier test may have left FRAGMENT_ACTIVITY on the
        // shared CONFIG.
        CONFIG.containerType = AbstractRouteConfig.FlutterContainerType.STANDARD;
        engine = manager.getFlutterEngine();
    }

    @After
    public void stopRouteEngine() {
        RouteEngineManager.getInstance().destroyEngine();
    }

    @Test
    public void aPageOpenedFromDartRunsInItsContainerAndAnswersWithItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> data = new HashMap<>();
        data.put("from", "home");
        // The URL carries the page name and orderId=9, data travels separately, and 11 is the
        // request code the page is later started for result with.
        Answer open = dart("openUrl", args("url", PREFIX + "?mtf_page=order_detail&orderId=9", "data", data, "requestCode", 11));

        // Without an activity the page is opened through the invisible proxy.
        Intent proxyIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(RouteProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        // After setup() the proxy has started the page for result, keeping the request code given
        // to openUrl.
        ActivityController<RouteProxyActivity> proxy = Robolectric.buildActivity(RouteProxyActivity.class, proxyIntent).setup();
        ShadowActivity.IntentForResult forResult = shadowOf(proxy.get()).getNextStartedActivityForResult();
        assertEquals(11, forResult.requestCode);
        assertEquals(FlutterRouteBaseActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // The page attaches to the engine the manager built in set-up, not to one of its own.
        FlutterRouteBaseActivity page = Robolectric.buildActivity(FlutterRouteBaseActivity.class, forResult.intent).setup().get();
        assertEquals("order_detail", page.getPageConfig().pageName);
        assertSame(engine, page.getFlutterView().getAttachedFlutterEngine());

        // retrievePage takes the bare page id as its argument. It answers with the page name, the
        // query params as strings (orderId is "9", not 9) and the data map given to openUrl.
        Map<?, ?> retrieved = (Map<?, ?>) dart("retrievePage", page.getPageId()).value;
        assertEquals("order_detail", retrieved.get("name"));
        assertEquals("9", ((Map<?, ?>) retrieved.get("params")).get("orderId"));
        assertEquals(data, retrieved.get("data"));

        // setResult sets the activity's result code at once; the result intent is kept to hand
        // back to the proxy below.
        dart("setResult", args("pageId", page.getPageId(), "code", Activity.RESULT_OK, "data", "paid"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent resultIntent = shadowOf(page).getResultIntent();
        dart("closePage", args("pageId", page.getPageId()));
        assertTrue(page.isFinishing());
        // openUrl is still unanswered after the page closes, because its answer travels through
        // the proxy's activity result.
        assertNull(open.value);

        // Delivering the page's result to the proxy answers openUrl with the code and data and
        // finishes the proxy.
        shadowOf(proxy.get()).receiveResult(forResult.intent, Activity.RESULT_OK, resultIntent);
        assertEquals(args("code", Activity.RESULT_OK, "data", "paid"), open.value);
        assertTrue(proxy.get().isFinishing());
    }

    @Test
    public void aPageOpenedOverAFragmentContainerIsPushedIntoItWithoutANewActivity() {
        CONFIG.containerType = AbstractRouteConfig.FlutterContainerType.FRAGMENT_ACTIVITY;
        Intent intent = FlutterRouteFragmentActivity.withContainerUrl(PREFIX + "?mtf_page=home")
                .setRequestCode(-1).toIntent(RuntimeEnvironment.getApplication());
        FlutterRouteFragmentActivity home = Robolectric.buildActivity(FlutterRouteFragmentActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during start-up; the page id is checked only
        // after that.
        ShadowLooper.idleMainLooper();
        assertNotNull(home.getPageId());
        assertEquals("home", home.getPageConfig().pageName);
        assertSame(engine, home.getFlutterView().getAttachedFlutterEngine());
        // An empty container is ready to take a page pushed from openUrl.
        assertTrue(home.acceptingPagelessRoutes());

        Answer open = dart("openUrl", args("url", PREFIX + "?mtf_page=trip", "requestCode", 12));
        Intent proxyIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create() runs here, and the proxy starts no activity: with a fragment container on
        // top, the page goes into that container instead.
        RouteProxyActivity proxy = Robolectric.buildActivity(RouteProxyActivity.class, proxyIntent).create().get();
        assertNull(shadowOf(proxy).getNextStartedActivity());

        // The push reaches Dart as pushPage with the page name, the container's page id and a new
        // page id. That new page becomes the top page, and the container stops taking further
        // pages.
        BinaryMessenger.Sent pushed = lastSent();
        assertEquals("pushPage", pushed.call.method);
        assertEquals("trip", pushed.call.argument("name"));
        assertEquals(home.getPageId(), pushed.call.argument("containerPageId"));
        String tripId = pushed.call.argument("pageId");
        assertTrue(RouteEngineManager.getInstance().getContainerManager().isTopPage(tripId));
        assertFalse(home.acceptingPagelessRoutes());

        // Over a container, setResult answers openUrl directly, with no activity result in
        // between.
        dart("setResult", args("pageId", tripId, "code", Activity.RESULT_OK, "data", "arrived"));
        assertEquals(args("code", Activity.RESULT_OK, "data", "arrived"), open.value);

        // Closing the pushed page pops it in Dart; the container takes pages again and stays open.
        dart("closePage", args("pageId", tripId));
        assertEquals("popPage", lastSent().call.method);
        assertTrue(home.acceptingPagelessRoutes());
        assertFalse(home.isFinishing());
    }

    @Test
    public void badCallsFromDartAreAnsweredWithTheirErrors() {
        // An empty URL is refused with error -2.
        assertEquals("-2", dart("openUrl", args("url", "", "requestCode", 1)).error);
        // A map argument is refused with -4; retrievePage wants the page id as a plain string.
        assertEquals("-4", dart("retrievePage", args("pageId", "x")).error);
        // An unknown page id is not an error: the call is answered with null.
        Answer unknownPage = dart("retrievePage", "no_such_page");
        assertTrue(unknownPage.answered);
        assertNull(unknownPage.value);
        assertEquals("500", dart("reportException", args("exception", "StateError")).error);
        // closePage for an unknown page and setResult without a pageId are still answered, so Dart
        // is not left waiting.
        assertTrue(dart("closePage", args("pageId", "no_such_page")).answered);
        assertTrue(dart("setResult", args("code", 1)).answered);
        // Methods the channel does not handle are answered as not implemented.
        assertTrue(dart("noSuchMethod", null).notImplemented);
    }

    /**
     * Newest call the engine sent to Dart, where pushPage and popPage appear.
     */
    private BinaryMessenger.Sent lastSent() {
        java.util.List<BinaryMessenger.Sent> sent = engine.getDartExecutor().sentCalls();
        return sent.get(sent.size() - 1);
    }

    /**
     * Dispatches on the route channel and returns the Answer; the test fails if dispatch returns
     * false. Most calls are answered before this returns, but openUrl's answer can come later.
     */
    private Answer dart(String method, Object arguments) {
        Answer answer = new Answer();
        assertTrue(engine.getDartExecutor().dispatch(CHANNEL, new MethodCall(method, arguments), answer));
        return answer;
    }

    @Test
    public void closingAContainerCancelsThePagePushedIntoIt() {
        CONFIG.containerType = AbstractRouteConfig.FlutterContainerType.FRAGMENT_ACTIVITY;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = FlutterRouteFragmentActivity.withContainerUrl(PREFIX + "?mtf_page=home")
                .setRequestCode(-1).toIntent(app);
        FlutterRouteFragmentActivity home = Robolectric.buildActivity(FlutterRouteFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Answer open = dart("openUrl", args("url", PREFIX + "?mtf_page=trip", "requestCode", 13));
        // The proxy is created so the open can go on; after that the page has been pushed into
        // home.
        Robolectric.buildActivity(RouteProxyActivity.class, shadowOf(app).getNextStartedActivity()).create();
        assertEquals("pushPage", lastSent().call.method);

        // Closing the container itself while a pushed page is still open finishes the container.
        // It also answers that page's openUrl with RESULT_CANCELED and null data.
        dart("closePage", args("pageId", home.getPageId()));
        assertTrue(home.isFinishing());
        assertEquals(args("code", Activity.RESULT_CANCELED, "data", null), open.value);
    }
}
