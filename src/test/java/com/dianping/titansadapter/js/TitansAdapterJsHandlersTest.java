/*
 * Opens WebViewActivity with the app's performer handed to KNBWebManager.init and calls the
 * adapter's bridge methods through the KNBCore interface, reading each answer from the script
 * loaded back into the WebView. signOut undoes what a test may leave behind: a signed-in user, the
 * performer registration and the fingerprint plugin set during login module set-up. Most tests
 * check only the answer text; login and chooseImage also check the intents started, and logout
 * checks the page's cookies and the user profile.
 */
package com.dianping.titansadapter.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.android.moduleconfig.login.LoginModuleConfigImpl;
import com.meituan.qcs.r.android.knb.QcsJsbPerformer;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.qcs.r.module.knb.WebViewServiceImp;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.qcs.r.module.knb.view.WebViewActivity;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginModule;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.sankuai.ehcore.EHBaseKNBWebFragment;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The adapter's bridge calls (sign-in and out, share, upload, choose image...), called from a page. */
@RunWith(RobolectricTestRunner.class)
public class TitansAdapterJsHandlersTest {

    private Application app;
    private WebViewActivity activity;
    private WebView webView;
    private EHBaseKNBWebFragment.PageBridge bridge;

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        // As the application hands its bridge abilities to the container.
        KNBWebManager.init(app, null, null, new QcsJsbPerformer("qcs_taxi"), app.getPackageName(), 0, null,
                new KnbJsHandlerRegistry());
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new WebViewServiceImp().getWebViewIntent(app, "https://page.example/account")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's start-up has been run by the idle above, so the WebView and its KNBCore
        // interface exist here.
        webView = ((KNBFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub)).getWebHandler();
        bridge = (EHBaseKNBWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface("KNBCore");
    }

    @After
    public void signOut() {
        UserManagerImpl.getInstance().logout();
        // Re-init without the performer or registry, leaving the container without the app's
        // abilities.
        KNBWebManager.init(app, null, null, null, app.getPackageName(), 0, null, null);
        // The login module's set-up gave passport a fingerprint hook that reads the collector only the
        // full start initialises: back to passport's own.
        PluginManager.getInstance().registerFingerprintPlugin(null);
    }

    /** Calls the method from the page and waits for the answer dispatched back to it. */
    private String call(String method, String args, String id) throws InterruptedException {
        bridge.call(method, args, id);
        return answerTo(id);
    }

    /**
     * Polls up to 100 rounds of 50 ms, about five seconds, for a loaded script carrying this
     * callback id; chooseImage uses it directly because its answer follows the picker result, not
     * the bridge call.
     */
    private String answerTo(String id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(webView).getLastLoadedUrl();
            if (last != null && last.contains("callbackId: \"" + id + "\"")) {
                return last;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(id + " not answered");
    }

    @Test
    public void loginOpensTheLoginScreenAndAnswersAtOnce() throws Exception {
        String answer = call("login", "{}", "1");
        // The answer is back before anyone signs in, so login does not wait for the login screen.
        assertTrue(answer, answer.contains("\"status\":\"0\""));
        // The login screen is started through the application, so the application's shadow holds
        // the intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DriverLoginActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void logoutClearsThePagesCookiesAndSignsTheDriverOut() throws Exception {
        // The login module as the app's start sets it up once the privacy terms are agreed.
        Magnet.getService(ILoginModule.class).init(app, new LoginModuleConfigImpl());
        // Signs a driver in with an id and token, then gives the page a cookie for logout to
        // clear.
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        CookieManager.getInstance().setCookie("https://page.example", "token=driver-token");

        String answer = call("logout", "{}", "1");
        assertTrue(answer, answer.contains("\"status\":\"success\""));

        // Cookies are already gone when the answer arrives, but sign-out may finish later, so the
        // profile is polled for up to 200 × 10 ms, about two seconds.
        assertNull(CookieManager.getInstance().getCookie("https://page.example"));
        for (int i = 0; i < 200 && UserManagerImpl.getInstance().getUserProfile().isLogin(); i++) {
            Thread.sleep(10);
        }
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());
    }

    @Test
    public void aShareNoAppTakesIsAnsweredFailedWithTheChannelUsed() throws Exception {
        String answer = call("share", "{}", "1");
        // With no app to take an empty share the answer fails, and still reports the channel used,
        // 1024.
        assertTrue(answer, answer.contains("\"status\":\"fail\"") && answer.contains("\"channel\":1024"));
    }

    @Test
    public void anUploadWithoutImagesIsRefused() throws Exception {
        String answer = call("uploadPhoto", "{}", "1");
        // Without localIds nothing is uploaded and the answer names why.
        assertTrue(answer, answer.contains("\"status\":\"fail\"") && answer.contains("localIds is empty"));
    }

    @Test
    public void chooseImageOpensThePickerAndAnswersWithThePickedImageOrACancel() throws Exception {
        // Idling only starts the picker; no answer can come before a result is fed back.
        bridge.call("chooseImage", "{}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // Feeding RESULT_OK with a content URI completes call 1; the URI comes back as localId,
        // with each slash escaped as \/ in the JSON.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        String answer = answerTo("1");
        assertTrue(answer, answer.contains("\"localId\":\"content:\\/\\/media\\/images\\/7\""));

        bridge.call("chooseImage", "{}", "2");
        shadowOf(Looper.getMainLooper()).idle();
        // The next started activity is the second picker; canceling it with no data answers call 2
        // with a fail that mentions cancel.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        answer = answerTo("2");
        assertTrue(answer, answer.contains("\"status\":\"fail\"") && answer.contains("cancel"));
    }

    @Test
    public void theOtherAbilitiesAreSupportedWhileTheirPerformerOrPageIsThere() throws Exception {
        bridge.call("bind", "{}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        for (String method : new String[]{"bind", "downloadImage", "previewImage", "playVoice"}) {
            BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
            assertTrue(method, handler.isApiSupported());
            // Each handler is also expected to report type 1.
            assertEquals(method, 1, handler.jsHandlerType());
        }
        // The sign-in, voice and image previews are the app's performer's: without it, none.
        KNBWebManager.init(app, null, null, null, app.getPackageName(), 0, null, null);
        // Handlers created after the re-init see no performer, so these four report unsupported;
        // bind and downloadImage are not checked this way.
        for (String method : new String[]{"login", "logout", "previewImage", "playVoice"}) {
            BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
            assertFalse(method, handler.isApiSupported());
        }
    }
}
