package com.meituan.qcs.r.taxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.information.ModifyUserNameActivity;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.feedback.api.IActivityRouter;
import com.meituan.qcs.r.android.module.setting.api.ISettingRouter;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start as the README command runs it: the manifest's application, then its launcher screen,
 * which first asks for the service agreement and, once it is accepted, sends a driver who is not
 * signed in to the login screen; the driver signs in there, sees the account's name, gets the main
 * screen and sends feedback, all against the stand-in server that the start's host settings name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    private static final String MOBILE = "13900000042";

    private StandInServer standIn;
    private PreferenceStore prefs;
    private final String webHost = AppConstants.H5Urls.getBaseUrl();

    @After
    public void stopStandIn() {
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        UserManagerImpl.getInstance().logout();
        if (standIn != null) {
            standIn.stop();
        }
        // The web host setting is kept for the process: back from the stand-in to the app's own.
        AppConstants.H5Urls.setBaseUrl(webHost);
        // The default store outlives this test's application: later tests start as a first start.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    @Test
    public void afterTheAgreementADriverSignsInGetsTheWorkbenchSendsFeedbackAndOpensAbout() throws Exception {
        standIn = StartLauncher.startStandIn();
        Activity splash = StartLauncher.launch().get();
        // Held, so that the agreement is written and read again in one store: the default store is
        // cached weakly and may still be one of an earlier test's application in this JVM.
        prefs = PreferenceStore.getDefault();

        assertEquals("com.meituan.qcs.r.taxi.android.MApplication", splash.getApplication().getClass().getName());
        assertEquals("com.meituan.qcs.r.module.splash.ui.SplashActivity", splash.getClass().getName());
        Dialog agreement = StartLauncher.showingDialog();
        assertNotNull("the agreement dialog shows", agreement);
        assertTrue(StartLauncher.describe(splash).contains("dialog: " + splash.getString(R.string.splash_service_title)));

        View agree = findText((ViewGroup) agreement.getWindow().getDecorView(), splash.getString(R.string.agreement_legal_ok));
        assertNotNull("the dialog offers to agree", agree);
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash moves on", next);
        assertEquals("com.meituan.qcs.r.module.login.ui.DriverLoginActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The agreement is remembered: the launcher's next start goes on without asking again.
        StartLauncher.launch();
        assertNull(StartLauncher.showingDialog());
        // The agreed start gave the navigation module the app's context and AppInfo.
        assertEquals(75, com.meituan.qcs.android.navi.NaviManager.getInstance().getAppId());

        // The driver's account on the passport server (its password set by a reset with a code).
        post(standIn.apiUrl() + "passport/user/password/reset?mobile=" + MOBILE + "&code=123456&password=secret123");
        Activity login = open(next);
        ((EditText) login.findViewById(com.meituan.passport.R.id.passport_login_mobile)).setText(MOBILE);
        ((EditText) login.findViewById(com.meituan.passport.R.id.passport_login_password)).setText("secret123");
        login.findViewById(com.meituan.passport.R.id.passport_login_submit).performClick();
        waitFor(() -> UserManagerImpl.getInstance().getTokenStorage().getTokenResult().contains("login-" + MOBILE));
        assertTrue(UserManagerImpl.getInstance().getUserProfile().isLogin());
        // The passport's account screen shows the name that the account got on the passport server.
        Activity account = open(new Intent(login, ModifyUserNameActivity.class));
        assertEquals("user0042", ((EditText) account.findViewById(com.meituan.passport.R.id.user_name)).getText().toString());
        // The signed-in driver's first screen: the workbench, which the main router hands to Flutter.
        Activity main = open(shadowOf(login).getNextStartedActivity());
        assertEquals("com.meituan.qcs.r.module.flutter.view.FlutterContainerActivity", main.getClass().getName());
        assertFalse(main.isFinishing());

        ServiceLocator.getDefaultService(IActivityRouter.class).start(main);
        Activity feedback = open(shadowOf(main).getNextStartedActivity());
        ((EditText) feedback.findViewById(com.meituan.qcs.r.android.module.feedback.R.id.et_feedback)).setText("The map froze");
        feedback.findViewById(com.meituan.qcs.r.android.module.feedback.R.id.btn_submit).performClick();
        waitFor(feedback::isFinishing);
        assertTrue("the feedback was filed", feedback.isFinishing());

        open(ServiceLocator.getDefaultService(ISettingRouter.class).getAboutIntent(main));
        waitFor(() -> !standIn.received("v1/config/about").isEmpty());
        assertFalse("the About config reached the stand-in", standIn.received("v1/config/about").isEmpty());
    }

    /** A call to the stand-in server's desk, as the server's own staff would make it. */
    private static void post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Starts the activity that the package manager resolves the intent to, as Android would. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("an activity answers " + intent, found);
        Class<? extends Activity> type = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
