/*
 * Calls each driver API the way the dispatcher would, through call(). call() invokes the API by
 * name with an empty parameter and returns an Answer holding whatever reached the callback. Every
 * test depends on the shared UserManagerImpl: setUp signs out and waits for that to take effect,
 * and each test signs in with a UserBinding where it needs a session. tearDown signs out again and
 * resets passport's fingerprint plugin.
 */
package com.meituan.qcs.r.android.mmp.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.android.moduleconfig.login.LoginModuleConfigImpl;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginModule;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.user.bean.UserBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mini-program's driver APIs (qcsLogin, qcsLogout, qcsCheckSession, qcsGetUserInfo) as the
 * MMP dispatcher calls them: invoke with the API's name, the answer through the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class QcsMsiApisTest {

    /** The page's callback: keeps the last answer. */
    private static final class Answer implements IApiCallback {
        /**
         * Both stay null until the matching callback fires, so a null pair means the API has not
         * answered yet.
         */
        JSONObject success;
        JSONObject fail;

        @Override
        public void onSuccess(JSONObject result) {
            success = result;
        }

        @Override
        public void onFail(JSONObject error) {
            fail = error;
        }
    }

    @Before
    public void setUp() throws InterruptedException {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Signs out so every test starts without a session, whatever an earlier test left. The
        // loop after it waits at most 200 rounds of 10 ms, two seconds, and does not fail if the
        // flag stays set.
        UserManagerImpl.getInstance().logout();
        // The cleared sign-in is written to the preferences on a background pool.
        for (int i = 0; i < 200 && UserManagerImpl.getInstance().getUserProfile().isLoggedIn(); i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        UserManagerImpl.getInstance().logout();
        // The login module's set-up gave passport a fingerprint hook that reads the collector only the
        // full start initialises: back to passport's own.
        PluginManager.getInstance().registerFingerprintPlugin(null);
    }

    /**
     * Returns as soon as invoke does. An API that answers later, as qcsLogin does while its screen
     * is open, leaves both fields null.
     */
    private static Answer call(ApiFunction<Empty, ?> api, String name) {
        Answer answer = new Answer();
        api.invoke(name, new Empty(), answer);
        return answer;
    }

    @Test
    public void checkSessionAnswersBySignIn() throws Exception {
        Answer out = call(new QcsCheckSession(), "qcsCheckSession");
        assertNull(out.success);
        // When signed out, the check answers through onFail with errno 500.
        assertEquals(500, out.fail.getInt("errno"));

        UserManagerImpl.getInstance().login(new UserBinding("1024", "tok-1", null), true);
        Answer in = call(new QcsCheckSession(), "qcsCheckSession");
        assertNotNull(in.success);
        assertNull(in.fail);
    }

    @Test
    public void getUserInfoGivesTheTokenAndTheNumericUserId() throws Exception {
        // Gives the same errno 500 as the session check when no one is signed in.
        assertEquals(500, call(new QcsGetUserInfo(), QcsGetUserInfo.API_NAME).fail.getInt("errno"));

        UserManagerImpl.getInstance().login(new UserBinding("1024", "tok-2", null), true);
        JSONObject user = call(new QcsGetUserInfo(), QcsGetUserInfo.API_NAME).success.getJSONObject("userInfo");

        assertEquals("tok-2", user.getString("token"));
        // The binding's user id "1024" comes back under userId and reads as 1024.
        assertEquals(1024L, user.getLong("userId"));
    }

    @Test
    public void loginOpensTheLoginScreenWhenSignedOutAndAnswersOnItsResult() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        QcsLogin login = new QcsLogin();

        Answer started = call(login, "qcsLogin");
        assertNull(started.success);
        // The login screen's intent is read from the page's shadow.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(DriverLoginActivity.class.getName(), open.getComponent().getClassName());

        Answer canceled = new Answer();
        // A canceled result answers fail with errno -1.
        login.onActivityResult(Activity.RESULT_CANCELED, null, canceled);
        assertEquals(-1, canceled.fail.getInt("errno"));

        UserManagerImpl.getInstance().login(new UserBinding("1024", "tok-3", null), true);
        Answer done = new Answer();
        // With a session in place, an OK result answers success with the session's token under
        // code.
        login.onActivityResult(Activity.RESULT_OK, null, done);
        assertEquals("tok-3", done.success.getString("code"));
        // Once signed in, a fresh qcsLogin answers at once with the token.
        assertEquals("tok-3", call(new QcsLogin(), "qcsLogin").success.getString("code"));
    }

    @Test
    public void logoutKicksTheDriverOutAndSucceeds() throws Exception {
        // The login module as the app's start sets it up once the privacy terms are agreed.
        Magnet.getService(ILoginModule.class).init(RuntimeEnvironment.getApplication(), new LoginModuleConfigImpl());
        UserManagerImpl.getInstance().login(new UserBinding("1024", "tok-4", null), true);

        Answer answer = call(new QcsLogout(), "qcsLogout");

        assertNotNull(answer.success);
        assertNull(answer.fail);
        // The sign-out applies asynchronously, so the check polls for up to two seconds before
        // asserting.
        for (int i = 0; i < 200 && UserManagerImpl.getInstance().getUserProfile().isLoggedIn(); i++) {
            Thread.sleep(10);
        }
        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLoggedIn());
    }
}
