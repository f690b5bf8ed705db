/*
 * Drives QcsRouter.route with scheme links under HOST and checks what Robolectric recorded: the
 * started class, the Flutter route and page params from the "flutter_config" extra, or a result
 * request from the top activity. Most tests first store the agreement as accepted in the default
 * PreferenceStore and sign a driver in. tearDown sets the flag back to false and logs out, since
 * both outlive a test. Without the agreement a page goes to the splash screen, and while signed
 * out a web link goes to the login screen, which carries the link. One test starts a local server
 * so the login page's sign-out request gets an answer.
 */
package com.meituan.qcs.r.schema.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.android.module.feedback.ui.settings.FeedBackActivity;
import com.meituan.qcs.r.android.module.setting.about.AboutActivity;
import com.meituan.qcs.r.module.dev.ui.DevActivity;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerActivity;
import com.meituan.qcs.r.module.homepage.oil.OilCzbActivity;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.im.api.SessionConfig;
import com.sankuai.xm.imui.session.SessionActivity;
import com.meituan.qcs.r.module.knb.view.WebViewActivity;
import com.meituan.qcs.r.module.meishi.view.MSHomeActivity;
import com.meituan.qcs.r.module.login.passport.ui.BasePassPortLoginActivity;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.searchpoi.ui.SearchPoiActivity;
import com.meituan.qcs.r.schema.RedirectActivity;
import com.meituan.qcs.r.module.splash.ui.SplashActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QcsRouterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
    }

    @After
    public void tearDown() {
        // The default store outlives a test: later tests start as a first start, before the agreement.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
        // The logout runs only when someone is signed in, since some tests never sign in.
        if (UserManagerImpl.getInstance().getUserProfile().isLogin()) {
            UserManagerImpl.getInstance().logout();
        }
    }

    /**
     * Sets the two states most pages need: the agreement flag true and a signed-in driver.
     */
    private void agreedAndSignedIn() {
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", true);
        UserManagerImpl.getInstance().login(new UserBinding("mt-1", "tok-1", "co-1"), true);
    }

    private static final String HOST = "meituanqcsr://qcs.meituan.com/";

    /**
     * Reads the page route from the FlutterRouterConfig stored under "flutter_config"; an intent
     * without that extra throws NullPointerException.
     */
    private static String flutterRoute(Intent intent) {
        return ((FlutterRouterConfig) intent.getSerializableExtra("flutter_config")).getPageRoute();
    }

    @Test
    public void eachSchemePageOpensItsScreen() {
        agreedAndSignedIn();
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("About", AboutActivity.class.getName());
        screens.put("Im", SplashActivity.class.getName());
        screens.put("FeedBack", FeedBackActivity.class.getName());
        screens.put("czbOil", OilCzbActivity.class.getName());
        screens.put("debugHome", DevActivity.class.getName());
        screens.put("meishiCameraDebugTask", MSHomeActivity.class.getName());
        for (String web : new String[]{"Web", "RebindPhone", "ChangePassword"}) {
            screens.put(web, WebViewActivity.class.getName());
        }
        for (QcsRouter.SchemePath path : QcsRouter.SchemePath.values()) {
            String name = path.name();
            // String.matches anchors the whole pattern, so only these exact path names are
            // skipped; case matters, since "AssignOrder" and "assignOrder" are different names.
            if (screens.containsKey(name) || name.matches("App|AssignOrder|GrabOrder|Login|mmp|sessionDetail|waybillInTrip|qcsPoiSearch")) {
                continue;
            }
            // One query serves every path: orderId, lat, lng and a url, which Uri.encode escapes
            // so it stays a single query value of the outer link.
            assertTrue(name, QcsRouter.getInstance().route(app, HOST + name + "?orderId=o-1&lat=39.9&lng=116.4"
                    + "&url=" + Uri.encode("https://example.org/a")));
            // Each assertion carries the path name, so a failure says which path it was.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(name, started);
            String route = screens.get(name);
            if (route != null) {
                assertEquals(name, route, app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
            } else {
                // Every other page is a Flutter page, opened in the container under its route.
                assertEquals(name, FlutterContainerActivity.class.getName(),
                        app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
                // The expected route is mostly the path name as it stands: WorkBench expects
                // "workbench", and OrderListeningSetting and QcsHeatNav expect their names with a
                // lowercase first letter, e.g. QcsHeatNav gives "qcsHeatNav".
                String expected = name.equals("WorkBench") ? "workbench"
                        : name.matches("OrderListeningSetting|QcsHeatNav") ? Character.toLowerCase(name.charAt(0)) + name.substring(1)
                        : name;
                assertEquals(name, expected, flutterRoute(started));
            }
        }
    }

    @Test
    public void theTripPageOpensOverTheMainScreenWithItsOrder() {
        agreedAndSignedIn();
        // type=3 and vendorFormOrder=x arrive as query strings; the page params are expected to
        // hold type as the integer 3 and the non-numeric x as 0.
        assertTrue(QcsRouter.getInstance().route(app, HOST + "waybillInTrip?orderId=o-2&type=3&vendorFormOrder=x"));

        Intent trip = shadowOf(app).getNextStartedActivity();
        assertEquals("waybillInTrip", flutterRoute(trip));
        Map<String, Object> params = ((FlutterRouterConfig) trip.getSerializableExtra("flutter_config")).getPageParams();
        assertEquals("o-2", params.get("orderId"));
        assertEquals(3, params.get("type"));
        assertEquals(0, params.get("vendorFormOrder"));
        // The route also starts the workbench page, read here as the next started intent.
        assertEquals("workbench", flutterRoute(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void theSosPageOpensWithItsTrip() {
        agreedAndSignedIn();
        assertTrue(QcsRouter.getInstance().route(app, HOST + "sosInTrip?orderId=o-5&driverNavProvider=2"));

        Intent sos = shadowOf(app).getNextStartedActivity();
        Map<String, Object> params = ((FlutterRouterConfig) sos.getSerializableExtra("flutter_config")).getPageParams();
        assertEquals("o-5", params.get("orderId"));
        // driverNavProvider stays the string "2", unlike the trip page's type, which became an
        // integer.
        assertEquals("2", params.get("driverNavProvider"));
    }

    @Test
    public void thePlaceSearchOpensFromTheScreenOnTop() {
        agreedAndSignedIn();
        // The place search is started for a result from this top activity, so that activity's
        // shadow is read rather than the application's.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(QcsRouter.getInstance().route(app, HOST + "qcsPoiSearch?from=1&mapProvider=2"));

        ShadowActivity.IntentForResult search = shadowOf(top).getNextStartedActivityForResult();
        // The place search is requested with request code 3.
        assertEquals(3, search.requestCode);
        assertEquals(SearchPoiActivity.class.getName(), search.intent.getComponent().getClassName());
    }

    @Test
    public void beforeTheAgreementEveryPageOpensTheSplashScreen() {
        // With the agreement flag false, tripFinish opens the splash screen, and it is the only
        // activity started.
        assertTrue(QcsRouter.getInstance().route(app, HOST + "tripFinish?orderId=o-4"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLoginPageSignsTheDriverOutOnTheServerAndOpensTheLoginScreen() throws Exception {
        // The server is started with all routes, hosts are pointed at it and the network cache is
        // cleared before use; the finally block stops it and clears the cache again.
        StandInServer server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        try {
            agreedAndSignedIn();
            assertTrue(QcsRouter.getInstance().route(app, HOST + "login"));
            Intent login = null;
            // The login screen opens only after the sign-out answer arrives asynchronously, so the
            // test polls up to 200 times 25 ms apart (about five seconds), idling the main looper
            // each time.
            for (int i = 0; i < 200 && login == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
                login = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(DriverLoginActivity.class.getName(), login.getComponent().getClassName());
            // The driver is signed out as well as sent to the login screen.
            assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());
        } finally {
            server.stop();
            NetworkServiceSingleton.getInstance().clearCache();
        }
    }

    @Test
    public void aChatSessionPageOpensTheChatFromTheScreenOnTop() {
        Magnet.getService(IMService.class).init(app, new SessionConfig(IMService.Environment.TEST, (short) 29, 2));
        // ActivityTracker is registered before the FragmentActivity is built, so it receives that
        // activity's lifecycle callbacks.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        Activity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        agreedAndSignedIn();
        assertTrue(QcsRouter.getInstance().route(app,
                HOST + "sessionDetail?chatId=7008&peerUid=0&category=2&peerAppId=1&channel=1005"));

        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every intent the top activity started, since the chat screen need not be the
        // first one.
        for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(SessionActivity.class.getName()));
    }

    @Test
    public void aSchemeClickedInANotificationIsRoutedAndTheRedirectScreenCloses() {
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse(HOST + "app")).setClass(app, RedirectActivity.class);
        // Setting up the redirect activity routes its intent's data URI; the app path leads to the
        // splash screen, and the activity finishes.
        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, click).setup().get();

        assertTrue(redirect.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With no scheme it only closes.
        RedirectActivity empty = Robolectric.buildActivity(RedirectActivity.class,
                new Intent(app, RedirectActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
        // Nothing was started for the intent without a scheme.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSchemeNamingAPageGoesToItsProcessor() {
        // "app" is taken by the schema processor: the app opens at its splash screen.
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/app"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        // "grabOrder" is taken by the new-order processor, which opens the grab page with the order.
        String order = Uri.encode("{\"orderId\":\"g-9\",\"startAddress\":\"望京SOHO\"}");
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/grabOrder?order=" + order));
        // Only that some activity started is checked for the grab link.
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // "assignOrder" is taken by the same processor, which opens the Flutter assign page with the order.
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/assignOrder?order=" + order));
        Intent assign = shadowOf(app).getNextStartedActivity();
        assertEquals("assignOrder", flutterRoute(assign));
        // The encoded JSON order arrives as a map under the page param "order", with its orderId
        // intact.
        Map<?, ?> assigned = (Map<?, ?>) ((FlutterRouterConfig) assign.getSerializableExtra("flutter_config")).getPageParams().get("order");
        assertEquals("g-9", assigned.get("orderId"));
    }

    @Test
    public void aWebPageWhileSignedOutOpensTheLoginScreenThatLeadsOnToItAndNothingElse() {
        // The driver accepted the agreement on the splash, as its presenter stores it.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", true);
        // Routing "app" first opens the splash screen; that intent is discarded so the next one
        // read comes from the web link.
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/app"));
        shadowOf(app).getNextStartedActivity();
        String url = "meituanqcsr://qcs.meituan.com/web?url=" + Uri.encode("https://example.org/help");

        assertTrue(QcsRouter.getInstance().route(app, url));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DriverLoginActivity.class.getName(), started.getComponent().getClassName());
        // The login intent carries the whole web link under WEB_URL.
        assertEquals(url, started.getStringExtra(BasePassPortLoginActivity.WEB_URL));
        // The page routed before is not opened again.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAssignOrderLinkWithoutAnOrderOpensNothing() {
        agreedAndSignedIn();
        // route still returns true for the link without an order, but no intent is started.
        assertTrue(QcsRouter.getInstance().route(app, HOST + "AssignOrder?hideMap=true"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
