/*
 * Runs the scanQRCode bridge handler that KnbJsHandlerRegistry registers via KNBWebManager.init.
 * Each call looks up the handler class by name, gives a new instance a JsBean holding the page's
 * JSON arguments and runs exec. Scan outcomes go back through onActivityResult, and the handler's
 * JSON result is read afterwards. setUp registers ForegroundTracker before the page activity is
 * built, and the started scanner is read from that page's shadow.
 */
package com.meituan.qcs.ride.module.qrscan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The page's scanQRCode bridge call, through the handler that the app registers for it. */
@RunWith(RobolectricTestRunner.class)
public class KNBScanQRCodeJsHandlerTest {

    private Activity page;

    @Before
    public void setUp() {
        // Must come before buildActivity, so that the tracker's lifecycle callbacks see the page
        // being created.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        // The context, the "pkg" string, 0 and the registry are the only non-null arguments here.
        KNBWebManager.init(RuntimeEnvironment.getApplication(), null, null, null, "pkg", 0, null,
                new KnbJsHandlerRegistry());
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BaseJsHandler call(String args) throws Exception {
        // A new handler for each call, so no result carries over from one case to the next.
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass("scanQRCode").newInstance();
        handler.setJsBean(new JsBean("scanQRCode", args, "1"));
        handler.exec();
        return handler;
    }

    @Test
    public void scannerOpensAndItsTextAnswersThePage() throws Exception {
        BaseJsHandler handler = call("{\"needResult\":1}");

        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QcsQRScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Request code 1001 is the one the test then passes back to onActivityResult.
        assertEquals(1001, scan.requestCode);

        // The scanned text comes back under RESULT_EXTRA_KEY; RESULT_OK with non-empty text gives
        // status "success" and the text as scanResult.
        handler.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra(QcsQRScanActivity.RESULT_EXTRA_KEY, "qcs://bike/42"));
        JSONObject answer = handler.result();
        assertEquals("success", answer.getString("status"));
        assertEquals("qcs://bike/42", answer.getString("scanResult"));
    }

    @Test
    public void pageWithoutNeedResultCancelAndEmptyScanFail() throws Exception {
        // Without needResult the handler fails straight away with errorCode 502, before any scan
        // result is fed back.
        JSONObject refused = call("{}").result();
        assertEquals("fail", refused.getString("status"));
        assertEquals(502, refused.getInt("errorCode"));

        BaseJsHandler cancelled = call("{\"needResult\":1}");
        // A cancel passes null data and is expected to give errorCode 560.
        cancelled.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals(560, cancelled.result().getInt("errorCode"));

        BaseJsHandler empty = call("{\"needResult\":1}");
        // RESULT_OK with empty text still fails, with errorCode -1.
        empty.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra(QcsQRScanActivity.RESULT_EXTRA_KEY, ""));
        assertEquals("fail", empty.result().getString("status"));
        assertEquals(-1, empty.result().getInt("errorCode"));
    }
}
