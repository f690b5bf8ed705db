/*
 * Checks what DriverPassPortInitializer sets up in the passport library, by watching requests
 * reach a StandInServer and by checking the sign-in state. After unionRegisterHook, passport tasks
 * built by hand (a mobile check and an OAuth login) must send values taken from CONFIG or from the
 * app's manifest. After init, a message dispatched on the logout topic must sign the user out and
 * show a toast. HookRegistry, UserCenter, the c_2 registrations, the activity lifecycle callback
 * and ShadowToast all hold state inside the shared process, so tearDown puts each one back after
 * every test.
 */
package com.meituan.qcs.r.module.login.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.sharkpush.c_2;
import com.meituan.passport.DeviceLogoutReceiver;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.oauthlogin.service.OauthLoginTask;
import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.passport.plugins.HookRegistry;
import com.meituan.passport.plugins.LocationHook;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PluginHost;
import com.meituan.passport.plugins.RestAdapterHook;
import com.meituan.passport.plugins.WebViewHook;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.ModelRequest;
import com.meituan.passport.service.MobileVerifyTask;
import com.meituan.passport.utils.AppStateMonitor;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.login.config.LoginConfig;
import com.meituan.qcs.r.module.login.impl.DriverPassPortAccountListenerImpl;
import com.meituan.qcs.r.module.login.ui.DriverPassPortInitializer;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;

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

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The app's passport set-up: the hooks that it registers, as the passport's tasks call them, and its push receiver. */
@RunWith(RobolectricTestRunner.class)
public class PassPortInitializerTest {
    /**
     * Started in each setUp and stopped first thing in tearDown; sent() reads the requests it
     * received.
     */
    private StandInServer server;
    /**
     * Set only by the logout test. tearDown runs pause, stop and destroy on it when it is not
     * null.
     */
    private ActivityController<Activity> screen;
    /**
     * A value of -1 means no number was read. The logout test stores the value that c_2.a returned
     * for its probe, and tearDown acts only on values of 0 or more.
     */
    private int registrationBefore = -1;

    /** The login module's settings, as the app builds them for the passport. */
    private static final LoginConfig CONFIG = new LoginConfig() {
        @Override public boolean isDebugMode() { return false; }
        @Override public int getPartner() { return 1; }
        @Override public int getAppId() { return 75; }
        @Override public Environment getNetEnv() { return Environment.RELEASE; }
        // The first test expects exactly this string back as the fingerprint query parameter,
        // which shows the value comes from this config.
        @Override public String getFingerPrint() { return "fingerprint-of-this-device"; }
        @Override public String getLoginJoinKey() { return "join-key"; }
        @Override public Location getLocation() { return null; }
        @Override public int getCityId() { return 1; }
        @Override public String getTokenId() { return "token-id"; }
        @Override public String getAppName() { return "driver"; }
        @Override public String getWebviewSchema() { return "qcsdriver"; }
    };

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StandInServer.withAllRoutes().start();
        // Must come after start(): the hosts are pointed at the running server so that the
        // passport's requests land where sent() can read them.
        StartLauncher.pointHosts(server);
    }

    @After
    public void tearDown() {
        server.stop();
        // The passport's defaults again in the hook slots.
        HookRegistry.getInstance().register((FingerPrintHook) null).register((RestAdapterHook) null)
                .register((LocationHook) null).register((PluginHost) null).register((OAuthHook) null)
                .register((WebViewHook) null);
        // Skipped when the logout test did not run, or stopped before it read the number.
        if (registrationBefore >= 0) {
            // The push client numbers its registrations in order: the start's came next.
            c_2.a(registrationBefore + 1);
        }
        // Null unless the logout test built its activity.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // Removes the AppStateMonitor lifecycle callback that the set-up can leave on the shared
        // application, so later tests don't call into it.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        // Logs out even when nobody signed in, so a sign-in from one test can't be seen by the
        // next.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        // Clears the recorded toasts so that getTextOfLatestToast sees only the next test's
        // toasts.
        ShadowToast.reset();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps (about 5 seconds), idling the main looper each round
     * so posted work runs. A timeout returns silently, so the caller's next assertion is what
     * fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** What the first call to the path sent, once the server has it. */
    private Map<String, String> sent(String path) throws InterruptedException {
        // Waits for at least one request on the path. On a timeout the get(0) below fails on the
        // empty result.
        waitFor(() -> !server.received(path).isEmpty());
        // Only the first request is read; query maps each parameter name to its value.
        return server.received(path).get(0).query;
    }

    @Test
    public void theNumberCheckCarriesTheFingerprintOfTheAppsSettings() throws Exception {
        // Only the hooks are registered, not the full init, so the fingerprint sent can come only
        // from what this call registers.
        new DriverPassPortInitializer().unionRegisterHook(RuntimeEnvironment.getApplication(), CONFIG);
        MobileParams params = new MobileParams();
        params.mobile = ParamSupplier.of(new Mobile("13700000002", "86"));
        MobileVerifyTask task = new MobileVerifyTask();
        // The task is attached to a set-up FragmentActivity before its request is set and
        // submitted.
        task.attach(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        task.setRequest(params);
        task.submit();
        // The mobile check goes to passport/user/check, and its fingerprint parameter must equal
        // CONFIG.getFingerPrint().
        assertEquals("fingerprint-of-this-device", sent("passport/user/check").get("fingerprint"));
    }

    @Test
    public void aQqSignInSendsTheQqAppIdOfTheAppsManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The QQ app id goes into the package's application meta-data before the hooks are
        // registered, so any read of it, at registration or at the call, finds it.
        Bundle metaData = new Bundle();
        metaData.putString("tencent_qq_appid", "qq-app-of-the-manifest");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        new DriverPassPortInitializer().unionRegisterHook(app, CONFIG);
        OauthInfo info = new OauthInfo();
        // The "tencent" type is the one whose request the test expects to carry the manifest's QQ
        // app id as client_id.
        info.type = "tencent";
        info.openId = "qq-open-id";
        info.accessToken = "qq-access-token";
        OauthLoginTask task = new OauthLoginTask();
        task.attach(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        task.setRequest(new ModelRequest<>(ParamSupplier.of(info)));
        task.submit();
        // The OAuth token login goes to passport/oauth/login/token with client_id read from the
        // meta-data set above.
        assertEquals("qq-app-of-the-manifest", sent("passport/oauth/login/token").get("client_id"));
    }

    @Test
    public void aLogoutPushedAfterTheSetUpSignsTheUserOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The payload is sent as UTF-8 bytes. The toast text checked at the end equals the
        // message's "c" text.
        byte[] message = "{\"d\":{\"b\":44,\"c\":\"Signed in on another device\"}}".getBytes(StandardCharsets.UTF_8);
        // With nobody signed in a receiver does nothing: this counts the topic's receivers.
        int receiversBefore = c_2.dispatch(DeviceLogoutReceiver.LOGOUT_TOPIC, message);
        // The value that c_2.a returns for the "probe" argument is kept for tearDown, and the next
        // line passes the same value straight back to c_2.a.
        registrationBefore = c_2.a("probe", null);
        c_2.a(registrationBefore);
        // Runs the full init with the account listener, not just the hooks; this is the set-up
        // whose receiver the dispatch count must include.
        new DriverPassPortInitializer().init(app, CONFIG, new DriverPassPortAccountListenerImpl());
        screen = Robolectric.buildActivity(Activity.class).setup();
        User user = new User();
        user.id = 44;
        user.token = "token-44";
        // Signs in user 44 with a token, so the pushed logout has a session to end.
        UserCenter.getInstance(app).loginSuccess(user, 100);

        // As the push connection hands over a message on the topic: the set-up's receiver gets it.
        assertEquals(receiversBefore + 1, c_2.dispatch(DeviceLogoutReceiver.LOGOUT_TOPIC, message));
        // Runs anything the receiver posted to the main looper before the sign-in state and the
        // toast are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(UserCenter.getInstance(app).isLogin());
        assertEquals("Signed in on another device", ShadowToast.getTextOfLatestToast());
    }
}
