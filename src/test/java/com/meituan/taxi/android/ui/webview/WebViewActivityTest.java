/*
 * Exercises WebViewActivity against a StandInServer. setUp starts the server, points the network
 * layer at it and sets the token "tok-1"; tearDown destroys any built activity, empties the token
 * and stops the server. The open helper passes the encoded page URL under "extra_url", sets the
 * activity up and drains the main looper. One test registers a driver through the app's
 * registration service, then checks the loaded URL, the token cookie and the answer to a
 * "qcsr.getRiderInfo" bridge call. The other test posts a share request on AppEventBus and
 * collects the callback's answer.
 */
package com.meituan.taxi.android.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dianping.titans.js.c_2;
import com.dianping.titans.js.g;
import com.dianping.titansmodel.ShareModel;
import com.meituan.qcs.r.module.knb.share.ShareDispatcher;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.RegisterDriverInfo;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.user.QcsTokenManager;
import com.meituan.taxi.android.util.AppEventBus;
import com.meituan.taxi.android.utils.Constants;
import com.sankuai.ehcore.EHBaseKNBWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The older web screen: its page, the token cookie, the "qcsr.getRiderInfo" bridge call and the page's shares. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private Application app;
    private StandInServer server;
    /**
     * Kept so that tearDown can destroy the activity that open built; it stays null in a test that
     * opens none.
     */
    private ActivityController<WebViewActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.withAllRoutes();
        server.start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        // Set before any page opens, because the first test expects it to appear as the qcstoken
        // cookie.
        QcsTokenManager.getInstance().setToken("tok-1");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // The token lives on a singleton, so it is emptied here to keep it out of later tests.
        QcsTokenManager.getInstance().setToken("");
        server.stop();
    }

    /** A page on the app's web host (the start's setting). */
    private static String page() {
        // Built on Constants.H5Urls.getBaseUrl(). The query part makes the load check below also
        // cover an address that carries a query.
        return Constants.H5Urls.getBaseUrl() + "/help?a=1";
    }

    private WebViewActivity open() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("extra_url", Uri.encode(page()));
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // Idling the main looper runs the work posted during setup, so the page has loaded before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void thePageOpensWithTheTokenCookieAndItsRiderInfoCallIsAnswered() throws Exception {
        // The driver registered through the app: the server's profile is that registration.
        RegisterDriverInfo registration = new RegisterDriverInfo();
        registration.name = "Wang Wu";
        registration.idCardNO = "110101199003071233";
        registration.plateNO = "京A12345";
        registration.cityId = 110100;
        NetworkServiceProvider.getInstance().getService(IRegistrationService.class)
                .submitCarAndDriverInfo(registration.toFieldMap()).toBlocking().first();
        WebViewActivity activity = open();
        // The page lives in the fragment at R.id.fragment_stub, and getWebHandler returns its
        // WebView.
        KNBFragment page = (KNBFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub);
        WebView webView = page.getWebHandler();
        assertEquals(page(), shadowOf(webView).getLastLoadedUrl());
        // CookieManager must hold qcstoken=tok-1 for the page's URL, which is the token set in
        // setUp.
        assertTrue(CookieManager.getInstance().getCookie(page()).contains("qcstoken=tok-1"));

        EHBaseKNBWebFragment.PageBridge bridge =
                (EHBaseKNBWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface("KNBCore");
        // Calls the method with empty JSON arguments and callback id "3". The answer is read back
        // as the last URL loaded into the WebView.
        bridge.call("qcsr.getRiderInfo", "{}", "3");
        String answer = "";
        // Polls up to 100 times at 50 ms, idling the looper and rereading the last loaded URL
        // until it carries callbackId "3". String.valueOf turns a null URL into "null", so
        // contains is never called on null.
        for (int i = 0; i < 100 && !answer.contains("callbackId: \"3\""); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            answer = String.valueOf(shadowOf(webView).getLastLoadedUrl());
        }
        // The answer must carry the name and plate from the registration above; the message shows
        // the whole answer if the check fails.
        assertTrue(answer, answer.contains("\"userName\":\"Wang Wu\"") && answer.contains("\"plateNo\":\"京A12345\""));

        // Pressing back on the screen must finish it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A page code with no channel (16) is shared as "more"; nothing takes the share here, so it fails with 1024. */
    @Test
    public void aShareOfThePageIsAnsweredWithItsChannelCode() {
        WebViewActivity activity = open();
        com.dianping.titansmodel.apimodel.ShareArgs model = new com.dianping.titansmodel.apimodel.ShareArgs();
        model.b = 16;
        model.g = "Invite";
        model.h = "Join the fleet";
        model.d = "https://web.example/invite";
        final List<String> answers = new ArrayList<>();
        // The request goes out on AppEventBus. The callback records each answer as "success" or
        // "fail" followed by the result's b value, so the list shows both the outcome and that
        // value.
        AppEventBus.getInstance().post(new ShareDispatcher.ShareRequest(model, new c_2<ShareModel>() {
            @Override
            public void successCallback(ShareModel result) {
                answers.add("success " + result.b);
            }

            @Override
            public void failCallback(ShareModel result) {
                answers.add("fail " + result.b);
            }

            @Override
            public g getJsHost() {
                // No JS host is supplied; the only context the callback gives is the activity.
                return null;
            }

            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public void setOnActivityResultListener(a listener) {
            }

            @Override
            public void setOnDestroyListener(b listener) {
            }
        }));
        // The list is read right after post returns, so exactly one answer, "fail 1024", must have
        // arrived during the post itself.
        assertEquals("[fail 1024]", answers.toString());
    }
}
