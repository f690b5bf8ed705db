/*
 * Runs ResetPasswordService against the local StandInServer, with no account prepared beforehand.
 * reset() fills the request with suppliers for the number, code and password, submits it on a new
 * FragmentActivity, and waits for either the result callback or the failure callback. One test
 * expects a token back and the other expects the server's message on the failure callback.
 */
package com.meituan.passport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.ResetPasswordRequest;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.r.module.toolkit.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordServiceTest {
    private StandInServer server;
    private final AtomicReference<Result> result = new AtomicReference<>();
    private final AtomicReference<ApiException> failure = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // What the application's start sets before any request goes out.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void reset(String mobile, String code, String password) throws InterruptedException {
        ResetPasswordRequest request = new ResetPasswordRequest();
        // The request fields are suppliers, so lambdas returning the given strings are enough.
        request.mobile = () -> mobile;
        request.code = () -> code;
        request.password = () -> password;
        ResetPasswordService service = new ResetPasswordService();
        service.attach(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        service.setRequest(request);
        service.setCallback(result::set);
        service.setFailureCallback(failure::set);
        service.submit();
        // Ends on either outcome, or after about 5 seconds (200 × 25 ms) with neither set.
        waitFor(() -> result.get() != null || failure.get() != null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each turn idles the main looper so callbacks posted there can run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aCodeAndANewPasswordGiveTheAccountsNewToken() throws Exception {
        reset("13800000000", "123456", "newpass12");
        assertNull(failure.get());
        assertEquals("reset-13800000000", result.get().getToken());
    }

    @Test
    public void theServersRefusalGoesToTheFailureCallback() throws Exception {
        // An empty code makes the server refuse, and its message must reach the failure callback
        // unchanged as "code is empty".
        reset("13800000000", "", "newpass12");
        assertNull(result.get());
        assertEquals("code is empty", failure.get().getMessage());
    }
}
