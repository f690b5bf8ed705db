/*
 * Drives OilCzbActivity under Robolectric against a test server whose "oil/page" desk entry gives
 * the address of the partner page the activity shows. Each test sets that address with setOilPage,
 * opens the activity from the IOilCzbRouter intent, and polls with await until a fragment is found
 * under the tag "fragment_oil_czb" before inspecting it. The server is started once and shared by
 * every test through a static field, and it is stopped only after the class. setUp re-initializes
 * the app context, the Magnet registry and the network client, and clears the network cache before
 * each test.
 */
package com.meituan.qcs.r.module.homepage.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.api.IOilCzbRouter;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.homepage.oil.js.OilCzbJsBridge;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OilCzbActivityTest {

    /**
     * Created by the first setUp and reused by later tests; stopServer stops it and sets it back
     * to null.
     */
    private static StandInServer server;
    /** The oil partner's page last set on the server's desk. */
    private static String oilPage;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app context and Magnet must be ready before open() looks up the router; the callback
        // given to Magnet does nothing.
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // Only the first test starts a server; the null check makes every later setUp skip this.
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        // Hosts are pointed at the server before the network client is initialized and its cache
        // cleared.
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the cache after the server stops leaves no network cache from these tests for
        // later test classes.
        server.stop();
        server = null;
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /** The desk sets the oil partner's page on the server. */
    private static void setOilPage(String url) throws java.io.IOException {
        // oilPage keeps the exact address so tests can compare against it. The JSON is built by
        // concatenation, so setOilPage("") gives {"url":""}, the empty address the fallback test
        // relies on.
        oilPage = url;
        server.desk("oil/page", "{\"url\":\"" + url + "\"}");
    }

    /**
     * Checks done up to 200 times, sleeping 25 ms and running pending main-looper tasks each
     * round, so it gives up after about 5 s without failing; callers assert afterwards. If done is
     * already true it returns at once without idling.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * setup() takes the activity through create, start and resume. The component check makes a
     * router that targets another screen fail here rather than later.
     */
    private OilCzbActivity open() {
        IOilCzbRouter router = ServiceLocator.getDefaultService(IOilCzbRouter.class);
        assertNotNull(router);
        Intent intent = router.createIntent(app);
        assertEquals(OilCzbActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OilCzbActivity.class, intent).setup().get();
    }

    @Test
    public void theOilRouteOpensTheCzbPageAtTheAddressTheServerGives() throws Exception {
        // The address includes a query string, so the checks below show it reaches the fragment
        // and the web view unchanged.
        setOilPage(server.apiUrl() + "czb/home?from=qcs");
        OilCzbActivity activity = open();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb") != null);

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb");
        assertTrue(page instanceof OilCzbWebFragment);
        assertEquals(oilPage, page.getArguments().getString("url"));
        // While the partner page is up, the activity's own toolbar is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        // The fragment's WebView is shadowed, so the last URL it loaded and its settings can be
        // read back.
        WebView webView = ((OilCzbWebFragment) page).getWebHandler();
        assertEquals(oilPage, shadowOf(webView).getLastLoadedUrl());
        assertEquals("MTDCJYAndroid", webView.getSettings().getUserAgentString());
    }

    @Test
    public void withoutAnAddressItShowsItsOwnPageAndARetryThatLoadsTheCzbPage() throws Exception {
        // With an empty address the activity shows its own page, with a visible toolbar and a
        // retry button, instead of the web fragment.
        setOilPage("");
        OilCzbActivity activity = open();
        // The retry button being found is the sign that the fallback page has been inflated.
        await(() -> activity.findViewById(R.id.btn_load_retry) != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb"));

        // The server is given an address before the click, so the retry's new request finds it,
        // adds the web fragment and hides the toolbar.
        setOilPage(server.apiUrl() + "czb/home");
        activity.findViewById(R.id.btn_load_retry).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb"));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void thePagesHeaderGoesWithItsNextLinkOnceAndPaymentLinksLeaveForTheirApps() throws Exception {
        setOilPage(server.apiUrl() + "czb/home");
        OilCzbActivity activity = open();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb") != null);
        WebView webView = ((OilCzbWebFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb")).getWebHandler();
        ShadowWebView page = shadowOf(webView);

        // The page hands the bridge a header; the next link it opens carries it, the one after not.
        ((OilCzbJsBridge) page.getJavascriptInterface("czb")).setExtraInfoHead("X-Czb-Token", "t1");
        String station = server.apiUrl() + "czb/station";
        page.getWebViewClient().shouldOverrideUrlLoading(webView, station);
        assertEquals(station, page.getLastLoadedUrl());
        assertEquals("t1", page.getLastAdditionalHttpHeaders().get("X-Czb-Token"));
        // With the header used up, this second link is not loaded through loadUrl, so the last
        // loaded URL stays at the first station address.
        page.getWebViewClient().shouldOverrideUrlLoading(webView, station + "?again");
        assertEquals(station, page.getLastLoadedUrl());

        // A WeChat pay link is handed to the app that takes it, not loaded in the page.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepay=1"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepay=1", pay.getDataString());
    }

    @Test
    public void afterARecreateBackGoesToTheCzbPageNotOutOfIt() throws Exception {
        setOilPage(server.apiUrl() + "czb/home");
        // The controller is kept, instead of using open(), so the same activity can be recreated.
        ActivityController<OilCzbActivity> controller = Robolectric.buildActivity(OilCzbActivity.class,
                ServiceLocator.getDefaultService(IOilCzbRouter.class).createIntent(app)).setup();
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("fragment_oil_czb") != null);
        // As after a rotation: the fragment manager brings the page back under its tag.
        controller.recreate();
        OilCzbActivity activity = controller.get();
        // The recreated activity hides its toolbar again once it shows the web page, so this wait
        // marks the restored page as ready.
        await(() -> activity.findViewById(R.id.toolbar).getVisibility() == View.GONE);
        // The driver has gone on to a second page in it, then presses back.
        WebView webView = ((OilCzbWebFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb")).getWebHandler();
        // The shadow flag makes canGoBack report history without loading a second page.
        shadowOf(webView).setCanGoBack(true);

        // Back is handed to the web view: goBack is called exactly once and the activity does not
        // finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void aStationsNavigateCallOpensTheNavigationPageToIt() throws Exception {
        setOilPage(server.apiUrl() + "czb/home");
        OilCzbActivity activity = open();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb") != null);
        WebView webView = ((OilCzbWebFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_oil_czb")).getWebHandler();

        // The page's script calls czb.startNavigate(startLat, startLng, endLat, endLng).
        ((OilCzbJsBridge) shadowOf(webView).getJavascriptInterface("czb")).startNavigate("39.99", "116.47", "39.91", "116.40");

        // The bridge call starts the navigation page. Its FlutterRouterConfig has route
        // "qcsHeatNav" and the end point of the call, "39.91" and "116.40", parsed to the doubles
        // 39.91 and 116.40; the start point is not among the checked params.
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        FlutterRouterConfig config = (FlutterRouterConfig) navigation.getSerializableExtra("flutter_config");
        assertEquals("qcsHeatNav", config.getPageRoute());
        assertEquals(39.91, (Double) config.getPageParams().get("lat"), 0.0);
        assertEquals(116.40, (Double) config.getPageParams().get("lng"), 0.0);
    }
}
