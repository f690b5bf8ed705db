/*
 * Resolves the user APIs that ApiRegistry registers in MMPEnvHelper and invokes them with a
 * callback that records which of success or failure arrived, and with what. Before each test the
 * LoginManager instance is cleared, the container-create hook runs for a fresh activity and the
 * APIs are registered again. Teardown logs the user center out and clears the instance again, so
 * no sign-in carries over to the next test. Calls that answer on the main thread are settled by
 * idling the main looper. Calls that reach the network are pointed at a local server and polled
 * until an answer arrives or thirty seconds pass.
 */
package com.meituan.mmp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.ApiRegistry;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import com.meituan.mmp.lib.ContainerController;
import com.meituan.mmp.main.NetworkConfig;
import com.meituan.qcs.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user APIs that the service loader lists, reached by name after the MMP set-up registers them. */
@RunWith(RobolectricTestRunner.class)
public class MTUserApisTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Clearing the static instance keeps a LoginManager left from an earlier test from being
        // reused.
        LoginManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMPEnvHelper.onMMPContainerCreate(activity);
        new ApiRegistry().registerApis();
    }

    @After
    public void tearDown() {
        UserCenter.getInstance(activity).logout();
        LoginManager.instance = null;
    }

    /**
     * The two callback paths are recorded separately, and the flags let an answer that carries a
     * null object still count as arrived.
     */
    private static final class Answer implements IApiCallback {
        JSONObject success;
        JSONObject failure;
        boolean succeeded;
        boolean failed;

        @Override
        public void onSuccess(JSONObject result) {
            succeeded = true;
            success = result;
        }

        @Override
        public void onFail(JSONObject error) {
            failed = true;
            failure = error;
        }
    }

    @SuppressWarnings("unchecked")
    private static Answer call(String name) {
        // The implementation is cast to an ApiFunction over Object, so any API name can be invoked
        // with null parameters.
        ApiFunction<Object, Object> api = (ApiFunction<Object, Object>) MMPEnvHelper.getApiProvider(name).getApiImpl();
        Answer answer = new Answer();
        api.invoke(name, null, answer);
        // Answers posted to the main looper run only once it is idled, so the flags are read after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void mtCheckSessionAnswersTheSignedInUserThroughThePassportProvider() {
        assertEquals(true, call("mtCheckSession").failed);

        // The instance is cleared again after the signed-out call, so the sign-in below is read by
        // a LoginManager built afterwards.
        LoginManager.instance = null;
        User user = new User();
        user.id = 7;
        user.token = "token-7";
        // Signing in user 7 through the user center makes mtCheckSession succeed and LoginManager
        // report that user's token.
        UserCenter.getInstance(activity).loginSuccess(user, 1);
        Answer answer = call("mtCheckSession");
        assertEquals(true, answer.succeeded);
        assertEquals("token-7", LoginManager.getInstance().getToken());
    }

    @Test
    public void checkSessionAsksTheOpenApiWithTheSignedInUsersToken() throws Exception {
        Answer answer = callOpenApi("checkSession", null);
        assertEquals(true, answer.succeeded);
    }

    @Test
    public void loginAnswersTheOpenApisCodeForTheAppAndUser() throws Exception {
        Answer answer = callOpenApi("login", new AbsUserModule.LoginParams());
        // The code is the app id and the signed-in token joined by a colon: app-1 and token-8 give
        // app-1:token-8.
        assertEquals("app-1:token-8", answer.success.getString("code"));
    }

    @Test
    public void mtLoginOfASignedInUserAnswersItsToken() throws Exception {
        User user = new User();
        user.token = "token-9";
        UserCenter.getInstance(activity).loginSuccess(user, 1);
        // For a signed-in user, mtLogin answers with the user's token itself as the code.
        assertEquals("token-9", call("mtLogin").success.getString("code"));
    }

    /** Signed in, the API asks the open API on the loopback stand-in as app-1. */
    @SuppressWarnings("unchecked")
    private Answer callOpenApi(String name, Object params) throws Exception {
        StandInServer server = StandInServer.withAllRoutes().start();
        // The base URL and the call factory are saved so the finally block can restore them for
        // later tests, whatever the call did.
        String fixedHost = MTUserModule.OPEN_API_BASE_URL;
        com.sankuai.meituan.retrofit2.raw.RawCall.Factory hostFactory = NetworkConfig.getClient();
        MTUserModule.OPEN_API_BASE_URL = server.apiUrl() + "mmp";
        // The module's requests use the factory named defaultnvnetwork instead of the host's
        // client for the length of this call.
        NetworkConfig.setCallFactory(com.meituan.android.singleton.NetworkConfig.getCallFactory("defaultnvnetwork"));
        try {
            User user = new User();
            user.token = "token-8";
            UserCenter.getInstance(activity).loginSuccess(user, 1);
            ApiFunction<?, ?> api = MMPEnvHelper.getApiProvider(name).getApiImpl();
            // The container id app-1 is the app id the open API is asked for.
            api.setContainerController(new ContainerController(activity, "app-1", false));
            Answer answer = new Answer();
            ((ApiFunction<Object, Object>) api).invoke(name, params, answer);
            // The answer arrives through another thread and then the main looper, so the looper is
            // idled every 20 ms until a callback fires or 30 seconds pass; a call that times out
            // returns an answer with neither flag set.
            long end = System.currentTimeMillis() + 30000;
            while (!answer.succeeded && !answer.failed && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return answer;
        } finally {
            MTUserModule.OPEN_API_BASE_URL = fixedHost;
            NetworkConfig.setCallFactory(hostFactory);
            server.stop();
        }
    }

    @Test
    public void getMTUserInfoFailsWhenSignedOut() {
        // Signed out, getMTUserInfo calls only onFail, so no success object is set.
        Answer answer = call("getMTUserInfo");
        assertEquals(true, answer.failed);
        assertNull(answer.success);
    }

    @Test
    public void authorizeFailAlwaysFails() {
        assertEquals(true, call("authorizeFail").failed);
    }

    @Test
    public void mtLogoutOutsideTheHostsOwnAppsIsNotSupported() throws Exception {
        // Called outside the host's own mini-programs, mtLogout fails with errno -1 and the
        // message not supported.
        Answer answer = call("mtLogout");
        assertNotNull(answer.failure);
        assertEquals(-1, answer.failure.getInt("errno"));
        assertEquals("not supported", answer.failure.getString("errMsg"));
    }
}
