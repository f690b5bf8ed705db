/*
 * Exercises DriverLoginActivity as the app reaches it, through the ILoginRouter that
 * ServiceLocator returns. A passport sign-in reported through UserCenter must sign the driver in
 * with UserManagerImpl and store a token result. An empty token must leave the driver signed out
 * with the stored result emptied. A message handed to the router must appear as text on the
 * screen. One StandInServer serves the whole class; setUp re-points the hosts, re-inits the
 * network singleton, clears its service cache and logs the driver out before each test.
 */
package com.meituan.qcs.r.module.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DriverLoginActivityTest {

    /**
     * Static so it outlives each test instance. Null means not started; stopServer resets it so a
     * later run of the class starts a new one.
     */
    private static StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Magnet is initialised with an error handler that ignores every error.
        Magnet.init(app, e -> { });
        // The full start that precedes the login screen hands the fingerprint collector the app's
        // hook (initFingerprint); the sign-in's calls carry the fingerprint.
        FingerprintConfig fingerprint = new FingerprintConfig();
        fingerprint.init(app);
        FingerprintManager.getInstance().init(app, fingerprint);
        // Started only on the first setUp; later tests reuse it.
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        // Services made from here on use the stand-in's host.
        NetworkServiceSingleton.getInstance().clearCache();
        // Each test starts signed out, which the first test checks right after opening the screen.
        UserManagerImpl.getInstance().logout();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** The login screen as the app opens it: through the login router that the service table names. */
    private DriverLoginActivity openLogin(String message) {
        // A plain set-up activity acts as the caller, so Robolectric records the intent the router
        // starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ILoginRouter router = ServiceLocator.getDefaultService(ILoginRouter.class);
        // Fails here if the service table has no ILoginRouter.
        assertNotNull(router);
        router.navigateToLoginWithMessage(from, message);
        // The router only starts an intent. The test checks its target, then builds
        // DriverLoginActivity from that same intent so its extras, such as the message, arrive.
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(DriverLoginActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(DriverLoginActivity.class, open).setup().get();
    }

    /**
     * Up to 200 rounds of 25 ms with the main looper idled each round; a timeout is silent and
     * shows up in the assertions that follow.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPassportSignInHandsTheTokenToTheServerAndSignsTheDriverIn() throws Exception {
        DriverLoginActivity login = openLogin(null);
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());

        User user = new User();
        user.id = 1024;
        user.token = "passport-token-1";
        user.mobile = "13800000000";
        // Reports a passport sign-in for user 1024 while the login screen is open; the screen
        // passes the token on to the server.
        UserCenter.getInstance(login).loginSuccess(user, 1);
        // The token result is written in the background after the driver is signed in.
        waitFor(() -> UserManagerImpl.getInstance().getTokenStorage().getTokenResult().contains("passport-token-1"));

        assertTrue(UserManagerImpl.getInstance().getUserProfile().isLogin());
        // The passport token becomes the profile's mt token.
        assertEquals("passport-token-1", UserManagerImpl.getInstance().getUserProfile().getMtToken());
        String session = UserManagerImpl.getInstance().getTokenStorage().getTokenResult();
        assertNotNull(session);
        // The session string is the failure message, so a mismatch prints what was stored.
        assertTrue(session, session.contains("passport-token-1"));
    }

    @Test
    public void aSignInThatTheServerRefusesLeavesTheDriverSignedOut() throws Exception {
        DriverLoginActivity login = openLogin(null);
        // An earlier token result stored under key_token_result; the test expects the refused
        // sign-in to replace it with an empty string.
        PreferenceStore.getDefault().commitString("key_token_result", "an earlier session");

        User user = new User();
        user.id = 7;
        // An empty token is the sign-in that the server refuses here.
        user.token = "";
        UserCenter.getInstance(login).loginSuccess(user, 1);
        // Waits for the stored result to become exactly the empty string, not merely to change.
        waitFor(() -> "".equals(UserManagerImpl.getInstance().getTokenStorage().getTokenResult()));

        assertEquals("", UserManagerImpl.getInstance().getTokenStorage().getTokenResult());
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());
    }

    @Test
    public void aMessageThatTheLoginIsOpenedWithIsShownOverTheScreen() {
        String message = "Your account was signed in on another phone";
        DriverLoginActivity login = openLogin(message);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(login.getWindow().getDecorView(), message));

        // A second screen opened without a message must not show the text, which proves the text
        // comes from the message and not from the layout.
        DriverLoginActivity plain = openLogin(null);
        ShadowLooper.idleMainLooper();
        assertFalse(shows(plain.getWindow().getDecorView(), message));
    }

    /**
     * Depth-first search of the view tree: it returns true at the first TextView whose text equals
     * the string exactly, and false if there is none. Visibility is not checked, so a hidden
     * TextView also counts.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
