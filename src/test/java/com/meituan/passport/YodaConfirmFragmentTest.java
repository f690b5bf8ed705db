/*
 * Checks the confirmation page raised by a held sign-in. confirmOnError is given an ApiException
 * with code 101157 and JSON data naming the page, its parameters, the success address and a user
 * ticket, and it adds a YodaConfirmFragment tagged yoda to the activity. When that page's web view
 * starts loading the success address with request and response codes, the pending sign-in
 * completes and emits a User. The test runs against its own started StandInServer, which
 * StartLauncher points the app at.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YodaConfirmFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aHeldSignInShowsTheConfirmationPageAndIsVerifiedWhenThePageSucceeds() throws Exception {
        // The stand-in server holds the account once its password is set.
        AccountApiFactory.getInstance().create()
                .resetPasswordV2(Map.of("mobile", "13800000077", "code", "1234", "password", "password77"), "fp", "fp2").toBlocking().first();
        // A plain FragmentActivity, brought to resumed by setup(), hosts the page.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiException held = new ApiException(101157, "confirmation needed");
        held.data = "{\"jumpUrl\":\"http://127.0.0.1/confirm\",\"param\":\"a=1\",\"succCallbackUrl\":\"http://127.0.0.1/ok\",\"userTicket\":\"ticket-13800000077\"}";
        // A sign-in refused with 101157 and the confirmation page's data, as the legacy sign-in screen hands it on.
        List<Object> got = new ArrayList<>();
        // Values and errors go into the same list, so a failure also ends the wait and shows up
        // through the message of the instanceof assertion below.
        YodaConfirmFragment.confirmOnError(held, activity).subscribe(got::add, got::add);
        ShadowLooper.idleMainLooper();
        YodaConfirmFragment page = (YodaConfirmFragment) activity.getSupportFragmentManager().findFragmentByTag("yoda");
        assertNotNull(page);
        WebView web = page.getView().findViewById(R.id.webview);
        assertNotNull(web);
        // The page reaches its success address with the confirmation's codes.
        Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/ok?request_code=r1&response_code=s1", null);
        // Polls up to 200 times at 25 ms for the first emission, idling the main looper so results
        // posted to it are delivered.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, got.size());
        assertTrue(String.valueOf(got.get(0)), got.get(0) instanceof User);
    }
}
