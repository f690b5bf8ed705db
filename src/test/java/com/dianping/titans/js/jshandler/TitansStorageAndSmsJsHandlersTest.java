/*
 * Runs the container's store, retrieve, remove and sendSMS handlers against a Robolectric Activity
 * wrapped in a JsHost. The call helper creates the handler by method name, sets the bean and host,
 * runs exec and returns the handler, so the storage tests read result() straight away and expect
 * the answer to be ready without waiting. sendSMS is checked through the intents started on the
 * page and, when no app can take the intent, through the toast it shows.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The web container's own bridge calls (store, retrieve, remove, sendSMS), as a page makes them. */
@RunWith(RobolectricTestRunner.class)
public class TitansStorageAndSmsJsHandlersTest {

    private Activity page;
    private JsHost host;

    @Before
    public void openPage() {
        KNBWebManager.init(RuntimeEnvironment.getApplication(), null, null, null, "pkg", 0, null,
                new KnbJsHandlerRegistry());
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Every getter returns the same Activity, and startActivity goes through it so the page's
        // shadow records each intent.
        host = new JsHost() {
            @Override
            public Context getContext() {
                return page;
            }

            @Override
            public Activity i() {
                return page;
            }

            // Scripts sent back to the page are dropped; the tests read the answer from the
            // handler instead.
            @Override
            public void loadJs(String script) {
            }

            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public void startActivity(Intent intent) {
                page.startActivity(intent);
            }
        };
    }

    private JsHandler call(String method, String args) throws Exception {
        JsHandler handler = (JsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
        handler.setJsBean(new JsBean(method, args, "1"));
        handler.setJsHost(host);
        handler.exec();
        return handler;
    }

    @Test
    public void aStoredValueIsRetrievedUntilItIsRemoved() throws Exception {
        // Storage is keyed by the key argument; the same key is retrieved and removed below.
        assertEquals("success", call("store", "{\"key\":\"orderId\",\"value\":\"42\"}").result().getString("status"));
        JSONObject retrieved = call("retrieve", "{\"key\":\"orderId\"}").result();
        assertEquals("success", retrieved.getString("status"));
        assertEquals("42", retrieved.getString("value"));

        call("remove", "{\"key\":\"orderId\"}");
        // A removed key and a never-stored key look the same: value is present as JSONObject.NULL
        // rather than missing, since get would throw on a missing name.
        assertSame(JSONObject.NULL, call("retrieve", "{\"key\":\"orderId\"}").result().get("value"));
        assertSame(JSONObject.NULL, call("retrieve", "{\"key\":\"never\"}").result().get("value"));
    }

    @Test
    public void sendSmsOpensTheMessageAppWithTheTextOrSaysThereIsNone() throws Exception {
        // recipients becomes the smsto: URI and content the sms_body extra of an ACTION_SENDTO
        // intent.
        call("sendSMS", "{\"recipients\":\"10086\",\"content\":\"arrived\"}");
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getData().toString());
        assertEquals("arrived", sms.getStringExtra("sms_body"));

        call("sendSMS", "{\"recipients\":\"10086\"}");
        // Without content nothing is started.
        assertNull(shadowOf(page).getNextStartedActivity());

        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which Robolectric otherwise accepts; this drives the branch that shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call("sendSMS", "{\"content\":\"arrived\"}");
        // The toast is shown through the main looper, so the looper is idled before the text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("您尚未安装短信客户端", ShadowToast.getTextOfLatestToast());
    }
}
