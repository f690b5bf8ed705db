/*
 * Runs the verify flow under Robolectric. startVerifyPage opens the verify page with the request
 * code and env in its URI, then waits for one result Intent. The answer helper posts that Intent
 * through LocalBroadcastManager. A Recorder stands in for the listener and logs each callback, so
 * the tests can check which callback fired and how often. The cases fix the result mapping:
 * errorCode 1 gives a response, 0 a cancel, -1 the carried Error, and no errorCode an Error with
 * code -2.
 */
package com.meituan.android.yoda.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.android.yoda.retrofit.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchemeUtilTest {

    /**
     * Each callback appends one line naming its kind and request code, so a test can assert both
     * the order of calls and that only one arrived; onError also keeps the Error so its fields can
     * be read.
     */
    static class Recorder implements YodaResponseListener {
        final List<String> calls = new ArrayList<>();
        Error error;

        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            calls.add("response " + requestCode + " " + responseCode);
        }

        @Override
        public void onCancel(String requestCode) {
            calls.add("cancel " + requestCode);
        }

        @Override
        public void onError(String requestCode, Error error) {
            calls.add("error " + requestCode);
            this.error = error;
        }
    }

    /**
     * The action is set on the given Intent, so callers only add extras; idling the main looper
     * afterwards lets the receiver run before the test asserts.
     */
    private static void answer(Intent result) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(result.setAction("com.meituan.android.yoda.result"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlyTheAppsOwnLocalAnswerIsTakenNotASystemWideBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        SchemeUtil.startVerifyPage(app, "yoda://www.meituan.com/v2/verify", "rc-5", 0, 0, recorder);
        // The same action sent through the app-wide Context.sendBroadcast must be ignored: the
        // listener stays silent, so an answer is only taken from the local manager.
        app.sendBroadcast(new Intent("com.meituan.android.yoda.result").putExtra("errorCode", 1).putExtra("responseCode", "other"));
        ShadowLooper.idleMainLooper();
        assertTrue(recorder.calls.isEmpty());

        // The local answer after it still arrives, which shows that the ignored broadcast did not
        // end the wait.
        answer(new Intent().putExtra("errorCode", 1).putExtra("responseCode", "token-5"));
        assertEquals("response rc-5 token-5", recorder.calls.get(0));
    }

    @Test
    public void theVerifyPageIsOpenedForTheRequestCodeAndItsAnswerReachesTheListenerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        SchemeUtil.startVerifyPage(app, "yoda://www.meituan.com/v2/verify", "rc-1", 1, 0, recorder);

        // The started Intent carries a URI with requestCode and env as query parameters; the env
        // value 1 passed to startVerifyPage comes back as the string "1".
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("rc-1", opened.getData().getQueryParameter("requestCode"));
        assertEquals("1", opened.getData().getQueryParameter("env"));

        answer(new Intent().putExtra("errorCode", 1).putExtra("responseCode", "token-9"));
        // A second answer, here a cancel, must not reach the listener: after the first result only
        // one call is recorded.
        answer(new Intent().putExtra("errorCode", 0));
        assertEquals(1, recorder.calls.size());
        assertEquals("response rc-1 token-9", recorder.calls.get(0));
    }

    @Test
    public void aFailedVerificationHandsOnItsErrorAndAMissingAnswerIsAnInternalError() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder failed = new Recorder();
        SchemeUtil.startVerifyPage(app, "yoda://www.meituan.com/v2/verify", "rc-2", 0, 0, failed);
        Error sent = new Error(121048, "too many tries");
        sent.requestCode = "rc-next";
        // errorCode -1 hands on the Error from the extras with its code, message and requestCode
        // kept. The listener is still called with the request code it was started for, rc-2 and
        // not rc-next.
        answer(new Intent().putExtra("errorCode", -1).putExtra("error", sent));
        assertEquals("error rc-2", failed.calls.get(0));
        assertEquals(121048, failed.error.code);
        assertEquals("too many tries", failed.error.message);
        assertEquals("rc-next", failed.error.requestCode);

        Recorder unanswered = new Recorder();
        SchemeUtil.startVerifyPage(app, "yoda://www.meituan.com/v2/verify", "rc-3", 0, 0, unanswered);
        // An Intent with no extras still ends the wait and is reported through onError with code
        // -2.
        answer(new Intent());
        assertEquals(-2, unanswered.error.code);

        Recorder cancelled = new Recorder();
        SchemeUtil.startVerifyPage(app, "yoda://www.meituan.com/v2/verify", "rc-4", 0, 0, cancelled);
        answer(new Intent().putExtra("errorCode", 0));
        assertEquals("cancel rc-4", cancelled.calls.get(0));
    }

    @Test
    public void theKnbPageShowsTheUrlItIsOpenedWith() {
        Application app = RuntimeEnvironment.getApplication();
        // openKNBPage is given a running Activity, built and set up here, so its next started
        // Intent can be read back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeUtil.openKNBPage(host, "https://verify.example/help");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(YodaKNBActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<YodaKNBActivity> page = Robolectric.buildActivity(YodaKNBActivity.class, intent).setup();
        // The WebView is taken as the first child of the content frame, so this expects the page
        // to set it directly as its content view.
        WebView web = (WebView) ((android.view.ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(web);
        assertEquals("https://verify.example/help", shadowOf(web).getLastLoadedUrl());

        // Started without a URL, the page finishes itself during setup.
        YodaKNBActivity empty = Robolectric.buildActivity(YodaKNBActivity.class, new Intent(app, YodaKNBActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
