/*
 * Signs a driver in end to end through the real login screen and through the account sign-in
 * service, against the local StandInServer. setUp brings up the app's context, Magnet,
 * fingerprint, networking and server in that order, signs any driver out, and then sets a known
 * password on the test number through the reset call. Each test opens DriverLoginActivity the way
 * the app does and submits either through the form or through the service. It then polls until a
 * token or a failure appears, and checks the driver's sign-in state and whether the screen is
 * closing.
 */
package com.meituan.passport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.meituan.passport.R;

import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.AccountLoginRequest;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The driver's sign-in by mobile number and password, on the login screen that the app opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginServiceTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown, so no state on the server
     * carries over between tests.
     */
    private StandInServer server;
    /**
     * Set by the service's failure callback and read by the polling loop in the test thread; the
     * AtomicReference keeps that write visible across threads.
     */
    private final AtomicReference<ApiException> failure = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Magnet is given a handler that ignores its errors, so an error there does not stop the
        // test.
        Magnet.init(app, e -> { });
        // The full start that precedes the login screen hands the fingerprint collector the app's
        // hook (initFingerprint); the sign-in's calls carry the fingerprint.
        FingerprintConfig fingerprint = new FingerprintConfig();
        fingerprint.init(app);
        FingerprintManager.getInstance().init(app, fingerprint);
        server = StandInServer.withAllRoutes().start();
        // Requests must go to this local server, so its hosts are pointed at it before the network
        // layer is set up on the next line.
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        // Clears the network layer's cache so that earlier runs leave nothing in it for this
        // test's calls.
        NetworkServiceSingleton.getInstance().clearCache();
        UserManagerImpl.getInstance().logout();
        // The account's password, as a reset by code sets it.
        Map<String, String> reset = new HashMap<>();
        reset.put("code", "123456");
        reset.put("password", "secret123");
        // The loop covers one number, 13900000001, which both tests use as the existing account.
        for (String mobile : new String[] {"13900000001"}) {
            reset.put("mobile", mobile);
            // toBlocking().first() waits for the reset to finish, so the password is secret123
            // before any test runs.
            ApiClientProvider.getApiService().resetPasswordV2(reset, "", "").toBlocking().first();
        }
    }

    @After
    public void tearDown() {
        server.stop();
        // The next test starts with no driver signed in (nor a passport user, whom the next start
        // would sign in as the driver again).
        UserManagerImpl.getInstance().logout();
        com.meituan.passport.UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private DriverLoginActivity openLogin() {
        // The login screen is reached through ILoginRouter from a plain activity, and the Intent
        // that the router starts is captured and then launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getDefaultService(ILoginRouter.class).navigateToLoginWithMessage(from, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DriverLoginActivity.class, open).setup().get();
    }

    /** Types the number and the password into the login screen's form and presses its button. */
    private static void signIn(DriverLoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.passport_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.passport_login_password)).setText(password);
        View submit = login.findViewById(R.id.passport_login_submit);
        // Fails the test early if the form does not accept the typed values, rather than clicking
        // a disabled button that would do nothing.
        assertTrue(submit.isEnabled());
        submit.performClick();
    }

    /** The account sign-in itself, with a failure callback to see the server's refusal. */
    private void signInByService(DriverLoginActivity login, String mobile, String password) {
        AccountLoginRequest request = new AccountLoginRequest();
        // The number is sent with country code 86, the same one the form path uses.
        request.mobileParam = ParamSupplier.of(new Mobile(mobile, "86"));
        request.password = ParamSupplier.of(password);
        AccountLoginService service = new AccountLoginService();
        service.attach(login);
        service.setRequest(request);
        service.setFailureCallback(failure::set);
        service.submit();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about 5 seconds, and idles the main looper each turn
        // so callbacks posted there run. It returns quietly on timeout, and the assertions that
        // follow then report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theFormWithTheRightPasswordSignsTheDriverInAndClosesTheLoginScreen() throws Exception {
        DriverLoginActivity login = openLogin();
        // With empty fields the submit button starts out disabled; signIn then asserts that it is
        // enabled once both fields are filled.
        assertFalse(login.findViewById(R.id.passport_login_submit).isEnabled());
        signIn(login, "13900000001", "secret123");
        // The stored token is the signal that sign-in finished, so the wait ends on it rather than
        // on a fixed delay.
        waitFor(() -> UserManagerImpl.getInstance().getTokenStorage().getTokenResult().contains("login-13900000001"));

        assertNull(failure.get());
        assertTrue(UserManagerImpl.getInstance().getUserProfile().isLogin());
        assertEquals("login-13900000001", UserManagerImpl.getInstance().getUserProfile().getMtToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnUnknownNumberIsRefusedAndTheDriverStaysSignedOut() throws Exception {
        DriverLoginActivity login = openLogin();
        signInByService(login, "13900000001", "guess1234");
        waitFor(() -> failure.get() != null);
        assertEquals(101005, failure.get().code);

        // Cleared so that the second wait does not end at once on the first call's failure.
        failure.set(null);
        signInByService(login, "13900000002", "secret123");
        waitFor(() -> failure.get() != null);
        assertEquals(101050, failure.get().code);

        // Neither refusal may sign the driver in or close the login screen.
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());
        assertFalse(login.isFinishing());
    }
}
