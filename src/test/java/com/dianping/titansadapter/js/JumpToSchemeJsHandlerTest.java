/*
 * Runs the jumpToScheme handler against a bare Activity and reads what it started from the
 * activity's shadow. The call helper builds a fresh handler and JsHost each time, captures any
 * result through the listener and counts afterJump calls in jumps. JUnit makes a new instance for
 * each test, so jumps starts at zero every time. A successful jump sends no result, so the answer
 * stays null; an empty url answers fail.
 */
package com.dianping.titansadapter.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The page's jumpToScheme bridge call: it opens the scheme's screen from the page. */
@RunWith(RobolectricTestRunner.class)
public class JumpToSchemeJsHandlerTest {

    private Activity activity;
    private final AtomicInteger jumps = new AtomicInteger();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private JSONObject call(String args) throws Exception {
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass("jumpToScheme").newInstance();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // answer is read right after exec with no wait, so the refusal must reach the listener
        // during exec.
        handler.setResultListener((h, result) -> answer.set(result));
        handler.setJsHost(new JsHost() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public Activity i() {
                return activity;
            }

            @Override
            public void loadJs(String script) {
            }

            // Counts jumps: both calls in the first test must reach it, an empty url never does.
            @Override
            public void afterJump() {
                jumps.incrementAndGet();
            }
        });
        handler.setJsBean(new JsBean("jumpToScheme", args, "1"));
        handler.exec();
        return answer.get();
    }

    @Test
    public void opensTheSchemeForAResultOrWithoutOne() throws Exception {
        ShadowActivity shadow = shadowOf(activity);

        // A plain URL is started for a result with request code 110, carries extra as a string
        // extra and sets no package.
        assertNull(call("{\"url\":\"imeituan://www.meituan.com/order?id=7\",\"extra\":\"x\"}"));
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(110, forResult.requestCode);
        assertEquals("imeituan://www.meituan.com/order?id=7", forResult.intent.getDataString());
        assertEquals("x", forResult.intent.getStringExtra("extra"));
        assertNull(forResult.intent.getPackage());

        // With noresult=1 and _knbopeninapp=1 the intent is started without a result, as
        // ACTION_VIEW, and limited to this app's package.
        call("{\"url\":\"imeituan://www.meituan.com/order?noresult=1&_knbopeninapp=1\"}");
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getPackageName(), started.getPackage());
        assertEquals(2, jumps.get());
    }

    @Test
    public void refusesAnEmptyUrl() throws Exception {
        JSONObject answer = call("{}");
        assertEquals("fail", answer.getString("status"));
        assertEquals(-401, answer.getInt("errorCode"));
        // The refusal comes before anything is started, so neither a result request nor an
        // afterJump is recorded.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() == null);
        assertEquals(0, jumps.get());
    }
}
