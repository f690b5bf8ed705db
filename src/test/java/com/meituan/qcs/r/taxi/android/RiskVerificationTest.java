package com.meituan.qcs.r.taxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.yoda.activity.YodaVerifyActivity;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.passport.UserCenter;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The risk check of a sign-in, from the start: after three wrong passwords the passport holds the
 * number's sign-in for a verification, the verify link opens the Yoda page for its request code,
 * and the page's answer completes the held sign-in or ends it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RiskVerificationTest {

    private StandInServer standIn;
    private final String webHost = AppConstants.H5Urls.getBaseUrl();
    private DriverLoginActivity login;

    @Before
    public void startAndOpenTheLogin() throws Exception {
        standIn = StartLauncher.startStandIn();
        // A first start: no user signed in.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        Activity splash = StartLauncher.launch().get();
        View agree = ShownTexts.find(StartLauncher.showingDialog().getWindow().getDecorView(), splash.getString(R.string.agreement_legal_ok));
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        login = Robolectric.buildActivity(DriverLoginActivity.class, next).setup().get();
    }

    @After
    public void signOutAndStop() throws Exception {
        TrackUpLoadManagerTest.dropLocationClient();
        UserCenter.getInstance(login).logout();
        UserManagerImpl.getInstance().logout();
        ShadowLooper.idleMainLooper();
        standIn.stop();
        AppConstants.H5Urls.setBaseUrl(webHost);
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 200 && !reached; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            reached = done.getAsBoolean();
        }
        assertTrue(reached);
    }

    private void submit(String mobile, String password) {
        ((EditText) login.findViewById(com.meituan.passport.R.id.passport_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(com.meituan.passport.R.id.passport_login_password)).setText(password);
        login.findViewById(com.meituan.passport.R.id.passport_login_submit).performClick();
    }

    /** Three wrong passwords on the login screen, then a fourth sign-in: the verify page it opens. */
    private YodaVerifyActivity signInHeldByTheRiskCheck(String mobile) throws Exception {
        return Robolectric.buildActivity(YodaVerifyActivity.class, heldSignInLink(mobile)).setup().get();
    }

    /** The link to the verify page that a sign-in held by the risk check opens. */
    private Intent heldSignInLink(String mobile) throws Exception {
        Map<String, String> reset = new HashMap<>();
        reset.put("mobile", mobile);
        reset.put("code", "123456");
        reset.put("password", "secret123");
        ApiClientProvider.getApiService().resetPasswordV2(reset, "", "").toBlocking().first();
        for (int i = 0; i < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            submit(mobile, "guess1234");
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        submit(mobile, "secret123");
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(YodaVerifyActivity.class.getName(),
                login.getPackageManager().resolveActivity(opened[0], 0).activityInfo.name);
        assertEquals("rc-" + mobile, opened[0].getData().getQueryParameter("requestCode"));
        return opened[0];
    }

    @Test
    public void theSmsCheckRefusesAWrongCodeAndItsRightCodeCompletesTheHeldSignIn() throws Exception {
        YodaVerifyActivity page = signInHeldByTheRiskCheck("13900003701");
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("verify") instanceof SmsFragment);
        View root = page.getSupportFragmentManager().findFragmentByTag("verify").getView();
        EditText phone = root.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_phone);
        EditText code = root.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_code);
        View send = root.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_send_code);
        View verify = root.findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_verify);
        assertEquals("139****3701", phone.getText().toString());

        send.performClick();
        waitFor(() -> !send.isEnabled() && !((SmsFragment) page.getSupportFragmentManager().findFragmentByTag("verify")).isLoading());
        code.setText("000000");
        verify.performClick();
        waitFor(() -> code.getText().length() == 0);
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // The code sent to the number: here its last six digits.
        code.setText("003701");
        verify.performClick();
        // The page closes with the response code, the held sign-in goes again with it and the
        // user is signed in, which closes the login screen.
        waitFor(page::isFinishing);
        waitFor(() -> UserCenter.getInstance(login).isLogin());
        assertEquals("login-13900003701", UserCenter.getInstance(login).getToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aVerificationLeftBeforeTheServerAnswersShowsNoCheck() throws Exception {
        ActivityController<YodaVerifyActivity> page = Robolectric.buildActivity(YodaVerifyActivity.class,
                heldSignInLink("13900003703")).create();
        // The user backs out while the page still waits for the checks it is to show.
        page.get().onBackPressed();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("verify"));
    }

    @Test
    public void aCancelledVerificationEndsTheSignIn() throws Exception {
        YodaVerifyActivity page = signInHeldByTheRiskCheck("13900003702");
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("verify") != null);
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // The held sign-in ends: the login stays, and a new try is held again for a new verification.
        assertFalse(UserCenter.getInstance(login).isLogin());
        assertFalse(login.isFinishing());
        submit("13900003702", "secret123");
        Intent[] again = new Intent[1];
        waitFor(() -> (again[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(again[0].getData());
    }
}
