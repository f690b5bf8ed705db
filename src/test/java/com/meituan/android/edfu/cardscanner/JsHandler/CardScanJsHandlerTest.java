/*
 * Drives a page's legacy card-scan call through the web page stack under Robolectric. openPage
 * opens a page and finds its WebView, and call hands a JSON argument string to the bridge the way
 * page script would. One case checks that valid size bounds start CardScannerActivity. The other
 * checks that a zero minimum size is answered back to the page with error code 4 and starts
 * nothing.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.android.edfu.cardscanner.CardScannerActivity;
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

/** A page's card scan (arcamera.startCardScanner) in the legacy form: size bounds and card side. */
@RunWith(RobolectricTestRunner.class)
public class CardScanJsHandlerTest {

    private WebViewActivity activity;
    private WebView webView;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The web manager gets a fresh handler registry before any page opens, so the bridge can
        // find the arcamera handler when the page calls it.
        KNBWebManager.init(app, null, null, null, app.getPackageName(), 0, null, new KnbJsHandlerRegistry());
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new WebViewServiceImp().getWebViewIntent(app, "https://page.example/verify")).setup().get();
        // Runs the activity's posted work so the fragment and its WebView exist before the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        webView = ((KNBFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub)).getWebHandler();
    }

    /**
     * Uses the object the page registered as KNBCore. The trailing "1" is the callback id that the
     * handler's answer is tied to.
     */
    private void call(String args) {
        ((EHBaseKNBWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface("KNBCore"))
                .call("arcamera.startCardScanner", args, "1");
        // The handler's work is posted to the main looper, so without this idle neither a started
        // activity nor an answer would be visible yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLegacyCallWithSizeBoundsOpensTheScanner() {
        call("{\"minimagesize\":10240,\"maximagesize\":512000,\"idcardside\":1}");

        // Resolving the intent checks which activity it would actually open, not just how it was
        // built.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardScannerActivity.class.getName(),
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void badBoundsAreAnsweredWithParameterError4AndOpenNothing() {
        call("{\"minimagesize\":0,\"maximagesize\":512000,\"idcardside\":1}");

        // The handler's reply reaches the page as a loaded URL, so the last one holds the error
        // JSON.
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"errorCode\":4"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
