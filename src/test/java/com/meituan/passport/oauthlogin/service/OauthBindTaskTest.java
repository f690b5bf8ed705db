/*
 * Runs OauthBindTask for the "weixin" type against a StandInServer, with the result or the
 * ApiException collected through the task's two callbacks. A signed-in user binds an authorisation
 * code. A code already bound to another user brings up a dialog: the positive button moves the
 * binding to the current user, and the negative button ends in failure. An empty code fails at
 * once, and with no user signed in neither callback runs.
 */
package com.meituan.passport.oauthlogin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModelRequest;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OauthBindTaskTest {
    private StandInServer server;
    private FragmentActivity activity;
    /**
     * bindWeixin clears both references before each submit, and waitFor's condition reads them
     * while it polls.
     */
    private final AtomicReference<BindStatus> result = new AtomicReference<>();
    private final AtomicReference<ApiException> failure = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // An AppCompat theme is applied before setup so the confirmation AlertDialog can be built
        // on this activity.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The stand-in keeps its bindings across servers: free the accounts bound here, so that a
        // later test finds them bound to no one.
        for (String token : new String[]{"token-a", "token-b"}) {
            // Runs after every test, even one that bound nothing, so token-a and token-b are
            // unbound each time.
            HttpURLConnection unbind = (HttpURLConnection) new URL(server.apiUrl()
                    + "passport/oauth/unbind?type=weixin&token=" + token).openConnection();
            unbind.setRequestMethod("POST");
            // getInputStream sends the POST and waits for the answer; closing the stream releases
            // the connection.
            unbind.getInputStream().close();
        }
        server.stop();
    }

    /**
     * Replacing the stored user decides which account the next bind is made for.
     */
    private void signIn(String token) {
        User user = new User();
        user.token = token;
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setMultiProcessUser(user);
    }

    /**
     * Both references are reset so a value from an earlier bind is not mistaken for this one's.
     */
    private void bindWeixin(String code) throws InterruptedException {
        result.set(null);
        failure.set(null);
        OauthInfo info = new OauthInfo();
        info.type = "weixin";
        info.code = code;
        OauthBindTask task = new OauthBindTask();
        task.attach(activity);
        task.setRequest(new ModelRequest<>(ParamSupplier.of(info)));
        task.setCallback(result::set);
        task.setFailureCallback(failure::set);
        task.submit();
        // A dialog also ends the wait: the other-user prompt leaves both callbacks unset until a
        // button is pressed.
        waitFor(() -> result.get() != null || failure.get() != null || ShadowDialog.getLatestDialog() != null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aSignedInUserBindsAWeixinAccount() throws Exception {
        signIn("token-a");
        bindWeixin("wx-code-1");
        assertNull(failure.get());
        assertEquals(1, result.get().isBinded);
    }

    @Test
    public void anAccountThatAnotherUserHoldsMovesOnlyWhenTheUserSaysYes() throws Exception {
        signIn("token-a");
        // token-a binds wx-code-2 first, so token-b's attempt with the same code finds it bound to
        // another user and is prompted.
        bindWeixin("wx-code-2");
        signIn("token-b");
        bindWeixin("wx-code-2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No result yet, because the task is waiting on the dialog.
        assertNull(result.get());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> result.get() != null || failure.get() != null);
        // After the positive answer the bind succeeds for token-b.
        assertEquals(1, result.get().isBinded);

        // Clears the answered dialog; otherwise the next bindWeixin's wait would stop at once on
        // it.
        ShadowDialog.reset();
        signIn("token-a");
        // token-b now holds wx-code-2, so token-a is prompted in turn.
        bindWeixin("wx-code-2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> result.get() != null || failure.get() != null);
        assertNull(result.get());
        // Declining gives no result, and the failure carries code 403.
        assertEquals(403, failure.get().code);
    }

    @Test
    public void anAuthorisationWithoutCodeEndsInTheFailureCallback() throws Exception {
        signIn("token-a");
        // An empty code goes straight to the failure callback with code 402, without any prompt.
        bindWeixin("");
        assertNull(result.get());
        assertEquals(402, failure.get().code);
    }

    @Test
    public void nothingIsSentWithoutASignedInUser() throws Exception {
        // With no signed-in user, neither callback is called by the time waitFor ends.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setMultiProcessUser(null);
        bindWeixin("wx-code-3");
        assertNull(result.get());
        assertNull(failure.get());
    }
}
