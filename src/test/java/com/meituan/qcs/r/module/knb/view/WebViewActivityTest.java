/*
 * Builds WebViewActivity from the intent that WebViewServiceImp makes for a URL and checks that
 * the page loads. It then calls the KNBCore JavaScript interface and reads each answer back as the
 * last javascript: URL loaded into the web view. A second test checks that KNBFragment's token is
 * the token of the driver signed in through UserManagerImpl. setUp initialises KNBWebManager with
 * a KnbJsHandlerRegistry before each test, so bridge calls can find their handlers.
 */
package com.meituan.qcs.r.module.knb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.dianping.titans.utils.RuntimeConfig;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.android.knb.KnbInfoProvider;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.qcs.r.module.knb.WebViewServiceImp;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.sankuai.ehcore.EHBaseKNBWebFragment;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web view screen: it shows its page, and the page's bridge calls reach the registered handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Set in setUp and shared by both tests.
     */
    private Application app;
    /** Held, so the driver's data is written and read in one store. */
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Apart from the context, package name and handler registry, every argument is null or 0.
        KNBWebManager.init(app, null, null, null, app.getPackageName(), 0, null, new KnbJsHandlerRegistry());
    }

    @Test
    public void thePageLoadsItsUrlAndItsBridgeCallsAreAnsweredOnThePage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new WebViewServiceImp().getWebViewIntent(app, "https://page.example/orders")).setup().get();
        // Lets the fragment's posted set-up and the first page load run before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        KNBFragment page = (KNBFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub);
        WebView webView = page.getWebHandler();
        // Only the prefix is compared, so anything the container adds after the given URL still
        // passes.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://page.example/orders"));

        EHBaseKNBWebFragment.PageBridge bridge = (EHBaseKNBWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface("KNBCore");
        // The store call with callback 7 must be answered with a success status. Its value must
        // then be readable through RuntimeConfig under the key lastOrder.
        bridge.call("store", "{\"key\":\"lastOrder\",\"value\":\"42\"}", "7");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.dispatchEvent(new CustomEvent(\"KNBCallback\""));
        assertTrue(answer, answer.contains("callbackId: \"7\", result: {\"status\":\"success\"}"));
        assertEquals("42", RuntimeConfig.get(activity, "lastOrder"));

        // An unknown method name is still answered on its own callback id 8, with error code -404,
        // instead of being dropped.
        bridge.call("no.suchMethod", "{}", "8");
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("callbackId: \"8\"") && answer.contains("\"errorCode\":-404"));
    }

    @Test
    public void thePagesTokenIsTheSignedInDriversSessionToken() {
        // Keeps the default store in the prefs field, as its comment describes.
        prefs = PreferenceStore.getDefault();
        // The start's set-up hands the web container the app's driver data.
        KnbConfigHolder.getInstance().setConfig(new KnbInfoProvider());
        // The driver id is set before login, together with binding token tok-42, so the provider
        // has a complete signed-in driver to hand over.
        UserManagerImpl.getInstance().getUserProfile().setDriverId("4201");
        UserManagerImpl.getInstance().login(new UserBinding("mt-42", "tok-42", null), false);
        try {
            // The fragment is only created, never attached, so the token comes from the config set
            // above and not from a running page.
            assertEquals("tok-42", KNBFragment.newInstance("https://page.example/orders").getToken());
        } finally {
            // Logging out and clearing the driver id in finally puts the shared user singleton
            // back to signed out, even if the assertion fails.
            UserManagerImpl.getInstance().logout();
            UserManagerImpl.getInstance().getUserProfile().setDriverId("");
        }
    }
}
