package com.meituan.qcs.r.taxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/**
 * The start as the README command runs it: the manifest's application, then its launcher screen,
 * which first asks for the service agreement and, once it is accepted, sends a driver who is not
 * signed in to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    private StandInServer standIn;
    private final String webHost = AppConstants.H5Urls.getBaseUrl();

    @After
    public void stopStandIn() {
        if (standIn != null) {
            standIn.stop();
        }
        // The web host setting is kept for the process: back from the stand-in to the app's own.
        AppConstants.H5Urls.setBaseUrl(webHost);
        // The default store outlives this test's application: later tests start as a first start.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    @Test
    public void theSplashAsksForTheAgreementThenOpensTheLogin() throws Exception {
        standIn = StartLauncher.startStandIn();
        Activity splash = StartLauncher.launch().get();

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
        // The agreed start gave the navigation module the app's context and AppInfo.
        assertEquals(75, com.meituan.qcs.android.navi.NaviManager.getInstance().getAppId());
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
