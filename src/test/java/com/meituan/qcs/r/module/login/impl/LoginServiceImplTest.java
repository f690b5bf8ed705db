/*
 * Runs the registered ILoginService against a local HTTP server. The server is held in a static
 * field and pointed to by StartLauncher.pointHosts. The tests cover logout with and without a
 * signed-in driver, and check that a password-change broadcast from a web page signs the driver
 * out. setUp clears the network service cache after pointing the hosts, so services built later
 * use the server's host. Because one test stops the server and nulls the field, setUp starts a new
 * server whenever the field is null.
 */
package com.meituan.qcs.r.module.login.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.moduleconfig.login.LoginModuleConfigImpl;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginModule;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {

    /**
     * Static, so a single server lasts across tests. A null value means no server is running.
     */
    private static StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // Also restarts the server after the test that stopped it and set the field to null.
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        // Services made from here on use the stand-in's host.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Runs after every test, because the password test's module set-up installs the hook on the
     * passport singleton.
     */
    @After
    public void dropThePassportFingerprintHook() {
        // The login module's set-up gave passport a fingerprint hook that reads the collector only the
        // full start initialises: back to passport's own.
        PluginManager.getInstance().registerFingerprintPlugin(null);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
        server = null;
        // Drops cached network services bound to this server's host once the server is gone.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Subscribes to logout and polls up to 200 times, 25 ms apart (about 5 s), idling the main
     * looper each time so answers posted there are delivered. Any error fails the test. An empty
     * list means no answer came in time.
     */
    private static List<Object> logout() throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        ServiceLocator.getDefaultService(ILoginService.class).logout().subscribe(answers::add, errors::add);
        for (int i = 0; i < 200 && answers.isEmpty() && errors.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(errors), errors.isEmpty());
        return answers;
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndThenOnTheDevice() throws Exception {
        // Signs in with the true flag, so logout has a session to end on the server.
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        assertTrue(UserManagerImpl.getInstance().getUserProfile().isLogin());

        List<Object> answers = logout();

        assertEquals(1, answers.size());
        // Exactly one answer is expected, and its text must contain loggedOut, which shows the
        // server round trip happened.
        assertTrue(String.valueOf(answers.get(0)), String.valueOf(answers.get(0)).contains("loggedOut"));
        // The cleared sign-in is written to the preferences on a background pool.
        for (int i = 0; i < 200 && UserManagerImpl.getInstance().getUserProfile().isLogin(); i++) {
            // 200 polls of 10 ms give the background write about 2 s to clear the sign-in.
            Thread.sleep(10);
        }
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());
    }

    @Test
    public void aDriverWhoIsNotSignedInIsAnsweredWithoutAServerCall() throws Exception {
        // Ensures the driver is signed out, waiting for the background write, before the server is
        // stopped.
        UserManagerImpl.getInstance().logout();
        for (int i = 0; i < 200 && UserManagerImpl.getInstance().getUserProfile().isLogin(); i++) {
            Thread.sleep(10);
        }
        // With the server stopped, any request would fail. One answer with no error therefore
        // shows that logout answered without calling the server.
        server.stop();
        try {
            List<Object> answers = logout();
            assertEquals(1, answers.size());
            assertFalse(String.valueOf(answers.get(0)).contains("loggedOut"));
        } finally {
            // Nulling the field makes the next setUp start a fresh server.
            server = null;
        }
    }

    @Test
    public void aPasswordChangedOnAWebPageSignsTheDriverOut() throws Exception {
        // The login module as the app's start sets it up once the privacy terms are agreed.
        Magnet.getService(ILoginModule.class).init(RuntimeEnvironment.getApplication(), new LoginModuleConfigImpl());
        // The driver signs in after the module set-up, so the broadcast finds a session to end.
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        // The action and the isSuccess true data form the message the account channel reacts to.
        Intent changed = new Intent("KNB.Channel.Account.ChangePassword");
        changed.putExtra("data", "{\"isSuccess\":true}");

        // The web page's account channel, which the passport's set-up listens to.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(changed);
        // Advances the main looper by one second, so the local broadcast and any delayed work it
        // posts are delivered.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // The kick-out may hop through a pool thread back to the main thread.
        for (int i = 0; i < 500 && UserManagerImpl.getInstance().getUserProfile().isLogin(); i++) {
            // Each of the up to 500 rounds sleeps 10 ms and then idles the main looper. That gives
            // work handed to a pool thread about 5 s to come back to the main thread.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());
    }
}
