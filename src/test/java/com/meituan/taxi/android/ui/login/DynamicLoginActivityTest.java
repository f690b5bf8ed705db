/*
 * Robolectric tests of the code-based sign-in screen against a StandInServer. setUp starts the
 * server and initializes the request fingerprint. It then points the app's hosts at the server,
 * initializes the network layer and clears its cache. tearDown undoes every trace of a sign-in so
 * that tests stay independent. Each test opens the screen through DynamicLoginActivity.start,
 * fills in the views and clicks. It then polls with await until the asynchronous reply has reached
 * the screen through the main looper.
 */
package com.meituan.taxi.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.ui.workbench.MainActivity;
import com.meituan.taxi.android.user.QcsTokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The older SMS / voice code sign-in, against the stand-in passport and driver servers. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLoginActivityTest {
    /**
     * The number has eleven digits, so PHONE.substring(5) yields the six digits 000077 that the
     * server takes as this number's code.
     */
    private static final String PHONE = "13800000077";
    private StandInServer server;
    /**
     * Kept so tearDown can destroy the screen; it stays null when a test fails before open runs.
     */
    private ActivityController<DynamicLoginActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        // The start hands the fingerprint its settings before any request carries it.
        FingerprintConfig fingerprint = new FingerprintConfig();
        fingerprint.init(RuntimeEnvironment.getApplication());
        FingerprintManager.getInstance().init(RuntimeEnvironment.getApplication(), fingerprint);
        // The hosts are pointed at the running server before the network layer is initialized. The
        // cache is cleared so that nothing kept from an earlier test in the same process is
        // reused.
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /** A sign-in here signs out after (of the passport and as the driver). */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        AccountManager.getInstance().clearLoginState();
        // The SMS send records the number in this list, and the first test reads it at index 0. It
        // is removed so later tests do not start with it.
        AccountManager.getInstance().preferences.remove("phone_history");
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        UserManagerImpl.getInstance().logout();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, about five seconds, and drains the main looper each
        // round. On timeout it returns quietly, and the assertion after it reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private DynamicLoginActivity open() {
        // A plain host activity calls start, so the test uses the exact intent that the screen's
        // own launcher builds, read back from the host's shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicLoginActivity.start(from);
        controller = Robolectric.buildActivity(DynamicLoginActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** The SMS code goes to the number; the number and its code sign in, keep the token and open the main screen. */
    @Test
    public void anSmsCodeSignsInAndOpensTheMainScreen() throws Exception {
        DynamicLoginActivity login = open();
        TextView sms = login.findViewById(R.id.tv_get_sms_captcha);
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        // Typing the number is expected to enable the code button.
        assertTrue(sms.isEnabled());
        sms.performClick();
        await(() -> login.getString(R.string.login_sms_captcha_send_prompt).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.login_sms_captcha_send_prompt), ShadowToast.getTextOfLatestToast());
        // A successful send also stores the number as the newest phone history entry.
        assertEquals(PHONE, AccountManager.getInstance().getPhoneHistory().get(0));

        // The stand-in server's code is the number's last six digits.
        ((TextView) login.findViewById(R.id.et_captcha)).setText(PHONE.substring(5));
        ((CheckBox) login.findViewById(R.id.cb_user_agreement_reference)).setChecked(true);
        // The submit carries the number, the six-digit code and the ticked agreement box. A
        // success finishes the screen, which is what await watches for.
        login.findViewById(R.id.btn_login_submit).performClick();
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The token is passed as the assertion message, so a failure prints it. The token is
        // expected to contain sms- followed by the number.
        assertTrue(QcsTokenManager.getInstance().getToken(), QcsTokenManager.getInstance().getToken().contains("sms-" + PHONE));
    }

    /** A wrong code is refused: the screen stays, with nobody signed in. */
    @Test
    public void aWrongCodeIsRefused() throws Exception {
        DynamicLoginActivity login = open();
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_captcha)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_user_agreement_reference)).setChecked(true);
        login.findViewById(R.id.btn_login_submit).performClick();
        // Any toast ends the wait; the text checked next, wrong code, is the server's refusal
        // shown as it came.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
        // An empty token means the refused attempt stored nothing.
        assertEquals("", QcsTokenManager.getInstance().getToken());
    }
}
