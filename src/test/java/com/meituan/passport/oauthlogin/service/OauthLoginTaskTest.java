/*
 * Runs OauthLoginTask for the "weixin" type against a StandInServer. boundByUser first uses
 * OauthBindTask to tie a code to a signed-in user and then logs out. A later login with that code
 * must then return that user's token. A code nobody bound is refused, and the failure callback
 * gets code 101157.
 */
package com.meituan.passport.oauthlogin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModelRequest;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.r.module.toolkit.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OauthLoginTaskTest {
    private StandInServer server;
    private FragmentActivity activity;
    /**
     * Never cleared between logins: each test makes a single login, and JUnit makes a new instance
     * per test, so both start null.
     */
    private final AtomicReference<User> user = new AtomicReference<>();
    private final AtomicReference<ApiException> failure = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // What the application's start sets before any request goes out.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A signed-in user binds the WeChat account of the code, then signs out. */
    private void boundByUser(String token, String code) throws InterruptedException {
        // The bind needs a signed-in holder, and the holder's token is what the later login must
        // return.
        User holder = new User();
        holder.token = token;
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setMultiProcessUser(holder);
        OauthInfo info = new OauthInfo();
        info.type = "weixin";
        info.code = code;
        OauthBindTask bind = new OauthBindTask();
        bind.attach(activity);
        bind.setRequest(new ModelRequest<>(ParamSupplier.of(info)));
        // Only the success callback is set, so the wait ends when the bind succeeds or when its
        // 200 rounds run out.
        AtomicReference<Object> bound = new AtomicReference<>();
        bind.setCallback(bound::set);
        bind.submit();
        waitFor(() -> bound.get() != null);
        // logout removes the holder, so no user is stored when the login runs.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private void loginWeixin(String code) throws InterruptedException {
        OauthInfo info = new OauthInfo();
        info.type = "weixin";
        info.code = code;
        OauthLoginTask task = new OauthLoginTask();
        task.attach(activity);
        task.setRequest(new ModelRequest<>(ParamSupplier.of(info)));
        task.setCallback(user::set);
        task.setFailureCallback(failure::set);
        task.submit();
        // Stops on either callback; the login path raises no dialog to wait for.
        waitFor(() -> user.get() != null || failure.get() != null);
    }

    @Test
    public void aBoundWeixinAccountSignsInAsItsUser() throws Exception {
        boundByUser("holder-token", "wx-login-code-1");
        loginWeixin("wx-login-code-1");
        assertNull(failure.get());
        // The login comes back with the holder's token, "holder-token".
        assertEquals("holder-token", user.get().token);
    }

    @Test
    public void anAccountBoundToNoOneIsRefused() throws Exception {
        // No bind for this code happens in this test before the login.
        loginWeixin("wx-login-code-unbound");
        assertNull(user.get());
        // No user is delivered, and the refusal carries code 101157.
        assertEquals(101157, failure.get().code);
    }
}
