/*
 * Checks MobileVerifyTask against the local StandInServer. setUp creates the account for
 * 13700000001 through a password reset. check() submits the task for one number and waits until
 * either the ticket callback or the failure callback fires, and each test then asserts which one
 * did and what it carried.
 */
package com.meituan.passport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.MobileParams;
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
public class MobileVerifyTaskTest {
    private StandInServer server;
    /**
     * Filled by whichever callback fires; the waiting loop in the test thread reads both.
     */
    private final AtomicReference<Ticket> ticket = new AtomicReference<>();
    private final AtomicReference<ApiException> failure = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // What the application's start sets before any request goes out.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        Map<String, String> reset = new HashMap<>();
        reset.put("mobile", "13700000001");
        reset.put("code", "123456");
        reset.put("password", "secret123");
        // The reset makes sure 13700000001 has an account; 13700000009 is never reset, so it has
        // none.
        ApiClientProvider.getApiService().resetPasswordV2(reset, "", "").toBlocking().first();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void check(String number) throws InterruptedException {
        MobileParams params = new MobileParams();
        // The number is sent with country code 86.
        params.mobile = ParamSupplier.of(new Mobile(number, "86"));
        MobileVerifyTask task = new MobileVerifyTask();
        // The task is attached to a new FragmentActivity that has gone through its lifecycle
        // setup.
        task.attach(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        task.setRequest(params);
        task.setCallback(ticket::set);
        task.setFailureCallback(failure::set);
        task.submit();
        // Whichever outcome arrives first ends the wait, so a refusal does not cost the full
        // 5-second timeout.
        waitFor(() -> ticket.get() != null || failure.get() != null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 turns of 25 ms, about 5 seconds, idling the main looper each turn so
        // callbacks posted to it are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aNumberWithAnAccountGetsItsTicket() throws Exception {
        check("13700000001");
        assertNull(failure.get());
        assertEquals("ticket-13700000001", ticket.get().ticket);
    }

    @Test
    public void aNumberWithoutAnAccountIsRefused() throws Exception {
        // A number that setUp never reset, so the server holds no account for it.
        check("13700000009");
        assertNull(ticket.get());
        assertEquals(101050, failure.get().code);
    }
}
