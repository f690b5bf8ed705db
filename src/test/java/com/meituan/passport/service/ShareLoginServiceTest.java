/*
 * Runs ShareLoginService against the local StandInServer. signedInElsewhere() makes an account,
 * signs it in directly through loginv7 and returns that token. shareLogin() then submits the token
 * as the share ticket and waits for the user callback or the failure callback. One test expects
 * the account's user with a new token, and the other expects an unknown ticket to be refused.
 */
package com.meituan.passport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ShareLoginRequest;
import com.meituan.passport.utils.ApiClientProvider;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShareLoginServiceTest {
    private StandInServer server;
    private final AtomicReference<User> user = new AtomicReference<>();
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

    /** The token that another app got when the account signed in there. */
    private static String signedInElsewhere(String mobile) {
        // Reset and login share one map: reset needs mobile, code and password.
        Map<String, String> account = new HashMap<>();
        account.put("mobile", mobile);
        account.put("code", "123456");
        account.put("password", "secret123");
        ApiClientProvider.getApiService().resetPasswordV2(account, "", "").toBlocking().first();
        // loginv7 is sent mobile, password and countryCode, so the reset's code is removed first.
        account.remove("code");
        account.put("countryCode", "86");
        // toBlocking().first() waits for the login, so the token exists before the share login
        // starts.
        return ApiClientProvider.getApiService().loginv7(account, "", "", "", "").toBlocking().first().token;
    }

    private void shareLogin(String ticket) throws InterruptedException {
        ShareLoginRequest request = new ShareLoginRequest();
        request.ticket = ParamSupplier.of(ticket);
        request.loginParam = ParamSupplier.of("");
        ShareLoginService service = new ShareLoginService();
        service.attach(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        service.setShareTicket(ticket);
        service.setRequest(request);
        service.setCallback(user::set);
        service.setFailureCallback(failure::set);
        service.submit();
        // Ends on either callback, or after about 5 seconds with neither set.
        waitFor(() -> user.get() != null || failure.get() != null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 turns of 25 ms, idling the main looper each turn so posted callbacks run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theTicketOfAnAccountSignedInElsewhereSignsItInHere() throws Exception {
        shareLogin(signedInElsewhere("13600000001"));
        assertNull(failure.get());
        assertEquals("13600000001", user.get().mobile);
        // The share login yields its own token, not the one the direct login returned.
        assertEquals("share-13600000001", user.get().token);
    }

    @Test
    public void anUnknownTicketIsRefused() throws Exception {
        // A ticket the server never issued.
        shareLogin("no-such-ticket");
        assertNull(user.get());
        assertEquals(101191, failure.get().code);
    }
}
