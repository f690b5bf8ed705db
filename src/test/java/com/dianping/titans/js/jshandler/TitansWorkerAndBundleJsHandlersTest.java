/*
 * Opens WebViewActivity on a page URL, takes the PageBridge the fragment registers on its WebView
 * as KNBCore, and calls registerServiceWorker and updateWebBundle through it as page script would.
 * Answers come back as a script loaded into the WebView, so the call helper polls the last loaded
 * URL for the callback id. Each call in a test uses a new id, so an earlier answer is never taken
 * for the current one. Worker rules are read from a temporary file given by its file: URI.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.qcs.r.module.knb.WebViewServiceImp;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.qcs.r.module.knb.view.WebViewActivity;
import com.sankuai.ehcore.EHBaseKNBWebFragment;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A page's service worker registration and web bundle update, called through the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class TitansWorkerAndBundleJsHandlersTest {

    private WebView webView;
    private EHBaseKNBWebFragment.PageBridge bridge;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        KNBWebManager.init(app, null, null, null, app.getPackageName(), 0, null, new KnbJsHandlerRegistry());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new WebViewServiceImp().getWebViewIntent(app, "https://page.example/orders")).setup().get();
        // The fragment's start-up is posted to the main looper, so it must run before the WebView
        // and its interface are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        webView = ((KNBFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub)).getWebHandler();
        bridge = (EHBaseKNBWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface("KNBCore");
    }

    /** Calls the method from the page and waits for the answer dispatched back to it. */
    private String call(String method, String args, String id) throws InterruptedException {
        bridge.call(method, args, id);
        // Up to 100 rounds of 50 ms, about five seconds, before giving up with an AssertionError.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(webView).getLastLoadedUrl();
            // Only the latest load is checked; matching its callbackId ties it to this call.
            if (last != null && last.contains("callbackId: \"" + id + "\"")) {
                return last;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(method + " not answered");
    }

    @Test
    public void aWorkerRegistersWithItsScriptsRulesOrFailsWithTheReason() throws Exception {
        File script = File.createTempFile("worker", ".json");
        // A JSON array of rules with url and maxAge; the Java literal puts \\. in the file, which
        // JSON reads as \. , a literal dot in the expression.
        Files.write(script.toPath(), "[{\"url\":\"/static/.*\\\\.js$\",\"maxAge\":60}]".getBytes(StandardCharsets.UTF_8));
        String answer = call("registerServiceWorker",
                "{\"scope\":\"/orders\",\"script\":\"" + script.toURI() + "\"}", "1");
        assertTrue(answer, answer.contains("result: {\"status\":\"success\"}"));

        // Same file, content that is not rules: the answer must fail and carry an errorMsg.
        Files.write(script.toPath(), "not rules".getBytes(StandardCharsets.UTF_8));
        answer = call("registerServiceWorker", "{\"scope\":\"/orders\",\"script\":\"" + script.toURI() + "\"}", "2");
        assertTrue(answer, answer.contains("\"status\":\"fail\"") && answer.contains("\"errorMsg\":"));

        // Leaving out the script fails as well.
        answer = call("registerServiceWorker", "{\"scope\":\"/orders\"}", "3");
        assertTrue(answer, answer.contains("\"status\":\"fail\""));
    }

    @Test
    public void aBundleUpdateNeedsAScope() throws Exception {
        // group is sent both times; only the missing scope makes the second call fail, with a
        // message containing ill scope.
        String answer = call("updateWebBundle", "{\"scope\":\"/orders\",\"group\":\"taxi\"}", "1");
        assertTrue(answer, answer.contains("result: {\"status\":\"success\"}"));

        answer = call("updateWebBundle", "{\"group\":\"taxi\"}", "2");
        assertTrue(answer, answer.contains("\"status\":\"fail\"") && answer.contains("ill scope"));
    }
}
