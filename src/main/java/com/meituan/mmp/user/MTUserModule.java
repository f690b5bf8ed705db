/*
 * Serves user account calls: login codes, session checks, phone number, user info, explicit login
 * and logout. Each nested ApiFunction either answers from LoginManager's local state or goes
 * through requestWithLogin. requestWithLogin runs startLogin, which opens the login screen when
 * nobody is signed in and waits on the login observable through LoginCallbackAction. It then posts
 * a form to OPEN_API_BASE_URL plus a path via requestOpenApi, and the chained ApiCallbackAdapter
 * wrappers unwrap the response. One static appBrandTask is shared: startLogin and MtLogout write
 * it, and UserChangeAction uses it to notify the router on login or logout, then clears it.
 */
package com.meituan.mmp.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.PageManager;
import com.meituan.mmp.lib.api.ApiCallbackAdapter;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.lib.router.AppBrandRouterCenter;
import com.meituan.mmp.lib.router.AppBrandTask;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.utils.GsonUtils;
import com.meituan.mmp.lib.utils.GuardConfig;
import com.meituan.mmp.main.CityController;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.main.NetworkConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.FakeMMPClientCall;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Static helpers and the nested API classes share the appBrandTask field and OPEN_API_BASE_URL
 * below. Most methods begin with the same PatchProxy guard: when PatchProxy.isSupport accepts the
 * call, PatchProxy.accessDispatch handles it and the body is skipped.
 */
public class MTUserModule extends AbsUserModule {
    /**
     * Redirect slot read by the PatchProxy guards in the static helpers; each nested class
     * declares its own slot for its instance methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getAppBrandTask, getCurrentTask and getRouterTask all return the one static appBrandTask.
     * Both setters write that same field and return the value just stored.
     */
    public static AppBrandTask getAppBrandTask() {
        return appBrandTask;
    }

    public static AppBrandTask setAppBrandTask(AppBrandTask appBrandTask){
        return MTUserModule.appBrandTask = appBrandTask;
    }

    public static AppBrandTask getCurrentTask(){
        return appBrandTask;
    }
    public static AppBrandTask setCurrentTask(AppBrandTask task){
        return appBrandTask = task;
    }

    /**
     * Handles login events: notifies the router when a login or logout happens while a task is
     * recorded, and clears the recorded task after every event it receives, whatever its type.
     */
    static final class UserChangeAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserChangeAction() {}

        public void call(Object o){
            // The argument is cast without a check, so anything other than a UserCenter.LoginEvent
            // throws ClassCastException here.
            handleUserChange((UserCenter.LoginEvent) o);
        }

        public void handleUserChange(UserCenter.LoginEvent event){
            if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "fc556bb4afb0d1121eb3455f3543a707", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "fc556bb4afb0d1121eb3455f3543a707");
                return;
            }
            TraceLog.log("UserModule", "UserChangeAction.call " + event.type.toString());


            // getAppBrandTask and getCurrentTask read the same field, so this test means a task is
            // recorded and it is not OTHER. Update events and any other event types skip the
            // router call but still reach the reset below.
            if (MTUserModule.getAppBrandTask() != null && getCurrentTask() != AppBrandTask.OTHER) {
                if (event.type == UserCenter.LoginEventType.logout || event.type == UserCenter.LoginEventType.login) {
                    AppBrandRouterCenter.onUserChanged(getRouterTask());
                }

            }

            // Runs on every event, whichever branch was taken, so a recorded task serves at most
            // one event. startLogin or MtLogout must record it again before the next one.
            setCurrentTask(null);
        }
    }

    /**
     * Observer for a single login attempt started by startLogin. It keeps the caller's callback
     * plus the Subscription that startLogin attaches, and turns the next login event into success
     * or failure for that callback.
     */
    public static final class LoginCallbackAction implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned by startLogin right after construction and null until then; handleLoginCallback
         * checks it for null before unsubscribing.
         */
        public Subscription subscription;
        public IApiCallback callback;
        public Context context;

        /**
         * Either reference may be null: a null context drops the event in handleLoginCallback, and
         * a null callback is skipped at every call site.
         */
        public LoginCallbackAction(Context context, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, "890a21160f25cbba4562b2790502527a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, "890a21160f25cbba4562b2790502527a");
                return;
            }
            this.callback = callback;
            this.context = context;
        }

        public void call(Object o){
            handleLoginCallback((UserCenter.LoginEvent) o);
        }

        public void handleLoginCallback(UserCenter.LoginEvent event) {
            if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "bed236737a8347b41081c0febea0af05", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "bed236737a8347b41081c0febea0af05");
                return;
            }
            // Unsubscribing before anything else makes this observer act on one event only,
            // whatever that event turns out to be.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            // Without a context the event is dropped and the callback is never called.
            if (context == null) {
                return;
            }
            ((TraceLog.Logger) null).log("UserModule", "LoginCallbackAction: call " + event.type );
            // Example: a login or update event while LoginManager reports a signed-in user gives
            // onSuccess({"code": token}). Such an event while isLogin is false gives onFail(null),
            // and a logout or any other event type also gives onFail(null).
            if((event.type == UserCenter.LoginEventType.login) || event.type == UserCenter.LoginEventType.update){
                LoginManager loginManager = LoginManager.getInstance();
                if(loginManager.isLogin()){
                    User loginUser = loginManager.getUser();

                    JSONObject loginResult = new JSONObject();
                    try {
                        loginResult.put("code", loginUser.token);
                    } catch (JSONException e) {
                        // not happen
                    }
                    if(callback != null) callback.onSuccess(loginResult);
                }else{
                    if(callback != null) callback.onFail(null);
                }
            } else {
                if(callback != null) callback.onFail(null);
            }
        }
    }

    /**
     * Gets a server-issued login code: ensures the user is logged in through requestWithLogin,
     * calls /auth/getCode and returns data.js_code as LoginResult.code.
     */
    public static class Login extends AbsLogin {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, LoginParams options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "333ddacd1ed55739e50293ba11eef330", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "333ddacd1ed55739e50293ba11eef330");
                return;
            }
            // Example: an options.timeout of -5 becomes 10000, and 3000 passes through unchanged.
            // requestOpenApi later sends the value as the request timeout header.
            long timeout = options.timeout;
            if (timeout < 0) {
                timeout = 10000;
            }
            // A zero timeout is sent as 1 ms, since non-positive values fall back to the default
            requestWithLogin("/auth/getCode", null, timeout == 0 ? 1 : timeout, this, new ApiCallbackAdapter(callback) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(JSONObject result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "4fa51c002a64f41462675cac24b56529", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "4fa51c002a64f41462675cac24b56529");
                        return;
                    }
                    try {
                        LoginResult res = new LoginResult();
                        // A reply without a data object or without data.js_code throws
                        // JSONException, so the caller gets callback.onFail() rather than a
                        // partial result.
                        res.code = result.getJSONObject("data").getString("js_code");
                        Login.this.notifySuccess(res, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFail();
                    }
                }
            });
        }

        /**
         * Like the other onActivityResult overrides, this delegates to handleLoginResult, which
         * can only report failure. A successful login is left to the LoginCallbackAction
         * subscribed in startLogin.
         */
        public void onActivityResult(int requestCode, Intent data, IApiCallback callback){
            if( (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "0f814882bc074f1419c2437335f8f775", 4611686018427387904L))) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "0f814882bc074f1419c2437335f8f775");
                return;
            }
            MTUserModule.handleLoginResult(requestCode, data, callback);
        }
    }

    /**
     * Fetches the phone number from /api/getPhoneNumber after ensuring login. The timeout of -1
     * makes requestOpenApi send its 10000 ms default.
     */
    public static class GetPhoneNumber extends AbsGetPhoneNumber {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, Empty options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "0b07f0c90eeba1ebea73df1c991f5250", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "0b07f0c90eeba1ebea73df1c991f5250");
                return;
            }
            MTUserModule.requestWithLogin("/api/getPhoneNumber", null, -1, this, new ApiCallbackAdapter(callback) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(JSONObject result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b4804b7bbbda50ddf38678cbb4f66f9a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b4804b7bbbda50ddf38678cbb4f66f9a");
                        return;
                    }
                    try {
                        // Only the data object is passed on. A missing data field, or any
                        // exception thrown while notifying, ends in callback.onFail().
                        JSONObject data = result.getJSONObject("data");
                        GetPhoneNumber.this.notifySuccess(data, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail();
                    }
                }
            });
        }

        public void onActivityResult(int requestCode, Intent data, IApiCallback callback){
            if( (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "7d2895aff2eecb3ad396619029cc9731", 4611686018427387904L))) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "7d2895aff2eecb3ad396619029cc9731");
                return;
            }
            MTUserModule.handleLoginResult(requestCode, data, callback);
        }
    }

    /**
     * Always fails with a null payload and never reads its arguments.
     */
    public static class AuthorizeFail extends AbsAuthorizeFail {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, Empty options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "fe6d6d2f7a71c79ab293f23981104974", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "fe6d6d2f7a71c79ab293f23981104974");
                return;
            }
            callback.onFail(null);
        }
    }

    /**
     * Checks the session on the server. A logged-out user fails at once with no request; otherwise
     * /auth/checkSessionKey is posted directly through requestOpenApi, without going through the
     * login flow.
     */
    public static class CheckSession extends AbsCheckSession {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param,  Empty options, IApiCallback callback){
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "c0957024bfaf8d70f0de721ce0330a12", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "c0957024bfaf8d70f0de721ce0330a12");
                return;
            }
            if(!LoginManager.getInstance().isLogin()){
                callback.onFail(null);
            } else {
                requestOpenApi("/auth/checkSessionKey", null, -1, this, new ApiCallbackAdapter(callback) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccess(JSONObject result) {
                        if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "e6a4bf9dfc3f7bfa6fd14f46033a9d27", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "e6a4bf9dfc3f7bfa6fd14f46033a9d27");
                            return;
                        }
                        try {
                            JSONObject data = result.getJSONObject("data");
                            // Only data.status equal to 0 counts as a valid session, and the
                            // caller then gets onSuccess(null). Any other status, a missing field
                            // or a parse error falls through to callback.onFail().
                            if (data.getInt("status") == 0) {
                                callback.onSuccess(null);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onFail();
                    }
                });
            }
        }
    }

    /**
     * Answers from local login state only, with no network call: success when LoginManager reports
     * a signed-in user, failure otherwise.
     */
    public static class MtCheckSession extends AbsMtCheckSession {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, Empty options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "0a21f177cef7a8c887b34a76ec7bcf71", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "0a21f177cef7a8c887b34a76ec7bcf71");
                return;
            }
            if(LoginManager.getInstance().isLogin()){
                callback.onSuccess(null);
            } else {
                callback.onFail(null);
            }
        }

        @Override public boolean isActivityApi() { return false; }
    }

    /**
     * Returns user info, from the server for outside apps or built locally for the inner app.
     */
    public static class GetUserInfo extends AbsGetUserInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, GetUserInfoParams options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "8d958432280813e239b71edfbe19cae6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "8d958432280813e239b71edfbe19cae6");
                return;
            }
            // Outside the inner app the info comes from /api/getUserInfo. Inside, getMTUserInfo
            // builds it locally and Gson turns the result into a JSONObject.
            if(!this.isInnerApp()){
                requestUserInfo(param, options, callback);
            }else {
                MTUserModule.GetMTUserInfoResult result = getMTUserInfo(this, param, null, callback);
                try {
                    // When nobody is logged in, getMTUserInfo returns null and Gson writes the
                    // text null. new JSONObject rejects that with JSONException, so the call ends
                    // in notifyFail.
                    JSONObject resJson = new JSONObject(GsonUtils.gson.toJson( result ));
                    notifySuccess(resJson, callback);
                } catch (JSONException e) {
                    notifyFail(callback);
                }
            }

        }

        public void requestUserInfo(String param, GetUserInfoParams options, IApiCallback callback){
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "ab6fd0efce4390b067a9fcbcc8c93412", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "ab6fd0efce4390b067a9fcbcc8c93412");
                return;
            }
            Map<String, String> params = new HashMap<>();
            // withCredentials is sent as the string "true" or "false". options must be non-null
            // here, or reading the field throws NullPointerException.
            params.put("withCredentials", String.valueOf(options.withCredentials));
            MTUserModule.requestWithLogin("/api/getUserInfo", params, -1, this, new ApiCallbackAdapter(callback) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(JSONObject result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b2de5f4774df33e72c5e4d3b4b1ba63d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b2de5f4774df33e72c5e4d3b4b1ba63d");
                        return;
                    }
                    try {
                        JSONObject data = result.getJSONObject("data");
                        // Only the data object reaches the caller. A reply without it ends in
                        // ApiFunction.notifyFail.
                        GetUserInfo.this.notifySuccess(data, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ApiFunction.notifyFail(callback);
                    }
                }
            });
        }

        public void onActivityResult(int requestCode, Intent data, IApiCallback callback) {
            if( (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "67d8566eca5260e0acb0f08abd37ddd4", 4611686018427387904L))) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "67d8566eca5260e0acb0f08abd37ddd4");
                return;
            }
            MTUserModule.handleLoginResult(requestCode, data, callback);
        }
    }

    public static class GetMTUserInfo extends AbsGetMTUserInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, Empty options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "03a31f9fcf3bf78d644728f11520f91f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "03a31f9fcf3bf78d644728f11520f91f");
                return;
            }
            // A null result means nobody is logged in. Otherwise the result object itself, not a
            // JSONObject, goes to notifySuccess.
            GetMTUserInfoResult res = getMTUserInfo(this, param, options, callback);
            if(res == null) {
                notifyFail(callback);
            }else{
                notifySuccess(res, callback);
            }
        }

        @Override public boolean isActivityApi() { return false; }
    }

    /**
     * Builds user info from the LoginManager user, the city controller and the environment, with
     * no network call. It returns null when nobody is logged in.
     */
    public static AbsUserModule.GetMTUserInfoResult getMTUserInfo(ApiFunction<?, ?> apiFunction,
                                                                  String param, Empty options, IApiCallback callback){
        if(PatchProxy.isSupport(new Object[]{apiFunction, param, options, callback}, null, changeQuickRedirect, true, "619df1e861b804da34814955de9b3d16", 4611686018427387904L)) {
            return (AbsUserModule.GetMTUserInfoResult) PatchProxy.accessDispatch(new Object[]{apiFunction, param, options, callback}, null, changeQuickRedirect, true, "619df1e861b804da34814955de9b3d16");
        }
        LoginManager loginManager = LoginManager.getInstance();
        if(!loginManager.isLogin()) return null;
        User user = loginManager.getUser();
        CityController cityController = MMPEnvHelper.getCityController();
        GetMTUserInfoResult.MTUserInfo userInfo = new GetMTUserInfoResult.MTUserInfo();
        userInfo.nickName = user.username;
        userInfo.avatarUrl = user.avatarurl;
        // gender is fixed at 0 and province repeats the city name. Country and language are
        // constants, not read from the user.
        userInfo.gender = 0;
        userInfo.city = cityController.getCityName();
        userInfo.province = cityController.getCityName();
        userInfo.country = "中国";
        userInfo.language = "zh_CN";
        userInfo.token = user.token;
        userInfo.userId = user.id;
        userInfo.userChannel = user.userChannel;
        GetMTUserInfoResult ret = new GetMTUserInfoResult();
        ret.userInfo = userInfo;
        // The uuid comes from the environment info, not from the logged-in user.
        ret.uuid = MMPEnvHelper.getEnvInfo().getUUID();
        return ret;
    }

    /**
     * Ensures the user is logged in, then returns the user's token as MtLoginResult.code.
     */
    public static class MtLogin extends AbsMtLogin {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, Empty options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "880fc756bcc99c15fa6d22e7af710837", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "880fc756bcc99c15fa6d22e7af710837");
                return;
            }
            MTUserModule.startLogin(this, new ApiCallbackAdapter(callback) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(JSONObject result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "c36e8c2c5e3e1f32fee5874460743377", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "c36e8c2c5e3e1f32fee5874460743377");
                        return;
                    }
                    // The result passed in is ignored; startLogin passes null when the user was
                    // already logged in. The token is read back from LoginManager, and a missing
                    // user is reported with code -1.
                    User loginUser = LoginManager.getInstance().getUser();
                    if(loginUser != null) {
                        MtLoginResult res = new MtLoginResult();
                        res.code = loginUser.token;
                        MtLogin.this.notifySuccess(res, callback);
                    }else {
                        ApiFunction.failWithCode(-1, "login activity returns success, but login check failed", callback);
                    }
                }
            });
        }

        public void onActivityResult(int requestCode, Intent data, IApiCallback callback){
            if( (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "c4dccfb887ed06d57dcf9ee042967620", 4611686018427387904L))) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data, callback}, this, changeQuickRedirect, false, "c4dccfb887ed06d57dcf9ee042967620");
                return;
            }
            MTUserModule.handleLoginResult(requestCode, data, callback);
        }
    }

    /**
     * Logs the user out through LoginManager, but only inside the inner app.
     */
    public static class MtLogout extends AbsMtLogout {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void invoke(String param, Empty options, IApiCallback callback) {
            if(PatchProxy.isSupport(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "1941bf02f0a79662a43f7b820ce17b33", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{param, options, callback}, this, changeQuickRedirect, false, "1941bf02f0a79662a43f7b820ce17b33");
                return;
            }
            // Only the inner app may log out. Any other app gets code -1 with the message "not
            // supported".
            if(!isInnerApp()){
                callback.onFail(codeJson(-1, "not supported"));
                return;
            }

            // Records this function's task in the shared field before logging out. That way
            // UserChangeAction can hand it to the router when the logout event arrives.
            MTUserModule.setAppBrandTask( this.getAppBrandTask());
            PageManager pageManager = getPageManager();
            String path = null;
            // path stays null when there is no page manager or no current page, and it is passed
            // to logout as it is.
            if ( pageManager != null && pageManager.getCurrentPage() != null){
                path = pageManager.getCurrentPage().getPagePath();
            }

            // The caller's callback goes straight to LoginManager.logout, which decides when it is
            // called.
            LoginManager.getInstance().logout(getAppId(), path, callback);

        }
    }

    /**
     * Makes sure a user is logged in before calling back. If someone is already signed in it
     * succeeds at once with a null result. Otherwise it opens the login screen and leaves the
     * outcome to the LoginCallbackAction subscribed here.
     */
    public static void startLogin(ApiFunction<?, ?> apiFunction, IApiCallback callback) {
        if(PatchProxy.isSupport(new Object[]{apiFunction, callback}, null, changeQuickRedirect, true, "f7ed66d0c906ad88abc97951fb1a26ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiFunction, callback}, null ,changeQuickRedirect, true, "f7ed66d0c906ad88abc97951fb1a26ad");
            return;
        }
        final Context context = apiFunction.getContext();

        // Written before subscribing, so the shared task is already in place for UserChangeAction
        // and for the multi-task check below.
        appBrandTask = apiFunction.getAppBrandTask();


        LoginManager loginManager = LoginManager.getInstance();
        final LoginCallbackAction loginCallbackAction  = new LoginCallbackAction(context, callback);
        // Subscribes before checking isLogin, so a login event emitted while the login screen is
        // open reaches this callback.
        loginCallbackAction.subscription = loginManager.getLoginObservable()
                .subscribe(loginCallbackAction);
        // Already logged in: the subscription is dropped at once and the callback succeeds with
        // null, with no screen started.
        if(loginManager.isLogin()){
            loginCallbackAction.subscription.unsubscribe();
            callback.onSuccess(null);
        }else {
            //登陆
            Intent intent = new Intent();
            // Implicit intent for the login screen, restricted to this app's own package.
            intent.setData(Uri.parse("internalheralogin://www.app.example/login"));
            intent.setPackage(context.getPackageName());
            // The multi-task extra carries the app id only when a task is recorded and it is not
            // OTHER.
            if (appBrandTask != null && appBrandTask != AppBrandTask.OTHER)
            {
                intent.putExtra("mmpMultiTaskLogin", apiFunction.getAppId());
            }
            //Start activity for result
            apiFunction.startActivityForResult(intent, callback);
        }
    }

    /**
     * Compares requestCode with Activity.RESULT_OK. Any other value fails the callback with null;
     * RESULT_OK calls nothing here.
     */
    public static void handleLoginResult(int requestCode, Intent data, IApiCallback callback) {
        if( (PatchProxy.isSupport(new Object[]{new Integer(requestCode), data, callback}, null, changeQuickRedirect, true, "d8ab3a2593b14ae1a260775989b9a778", 4611686018427387904L))) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), data, callback}, null, changeQuickRedirect, true, "d8ab3a2593b14ae1a260775989b9a778");
        }else {
            if (Activity.RESULT_OK != requestCode) {
                callback.onFail(null);
            }
        }
    }

    // Makes sure the user is logged in, then calls the open API
    public static void requestWithLogin(String path, @Nullable Map<String, String> passParams, long timeout, final ApiFunction<?, ?> apiFunction, final IApiCallback callback){
        if(PatchProxy.isSupport(new Object[]{path, passParams, timeout, apiFunction, callback}, null, changeQuickRedirect, true, "6e18746cdbc6342cadddff7424f4aa68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, passParams, timeout, apiFunction, callback}, null, changeQuickRedirect, true, "6e18746cdbc6342cadddff7424f4aa68");
            return;
        }
        // The login result is discarded. Once startLogin succeeds, requestOpenApi runs with the
        // same path, parameters and timeout, and its JSON is passed unchanged to the caller.
        startLogin(apiFunction, new ApiCallbackAdapter(callback) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final JSONObject result) {
                if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "e990b5c9e0ed95e32848859e4d527cf4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "e990b5c9e0ed95e32848859e4d527cf4");
                    return;
                }
                requestOpenApi(path, passParams, timeout, apiFunction, new ApiCallbackAdapter(callback) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(JSONObject result2) {
                        if(PatchProxy.isSupport(new Object[]{result2}, this, changeQuickRedirect, false, "9af5ae02c11b47dc42cc24324234d922", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result2}, this, changeQuickRedirect, false, "9af5ae02c11b47dc42cc24324234d922");
                            return;
                        }
                        callback.onSuccess(result2);
                    }
                });
            }
        });
    }

    /**
     * Posts a form to OPEN_API_BASE_URL plus path. It calls onSuccess with the whole response JSON
     * only when the HTTP call succeeds and the code field is 0.
     */
    public static void requestOpenApi(String path, @Nullable Map<String, String> passParams, long timeout, final ApiFunction<?, ?> apiFunction, final IApiCallback callback) {
        if(PatchProxy.isSupport(new Object[]{path, passParams, timeout, apiFunction, callback}, null, changeQuickRedirect, true, "4f279ddd72a3c704df7e38e625b82a4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, passParams, timeout, apiFunction, callback}, null, changeQuickRedirect, true, "4f279ddd72a3c704df7e38e625b82a4f");
            return;
        }
        String appId = apiFunction.getAppId();
        // Without an app id nothing is sent and callback is never called.
        if(appId == null){
            return;
        }
        // The token is read at call time, so a login finished just before this call is already
        // reflected in the request.
        String token = LoginManager.getInstance().getToken();
        String url = OPEN_API_BASE_URL + path;

        // Form fields: appid and token come first, then every passParams entry in the map's
        // iteration order.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("appid", appId);
        builder.add("token", token);
        if(passParams != null){
            for (Map.Entry<String, String> entry : passParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        // The guard interceptors come first, then any extra ones from NetworkConfig, appended to
        // the same list.
        List<Interceptor> interceptors = GuardConfig.InterceptorFactory.getInterceptors(false);
        List<Interceptor> extras = NetworkConfig.getExtraInterceptors();
        if (extras != null) {
            interceptors.addAll(extras);
        }
        // The call uses NetworkConfig's client with that interceptor list and is sent
        // asynchronously through enqueue.
        FakeMMPClientCall cc = new FakeMMPClientCall(NetworkConfig.getClient(), interceptors);
        cc.setRequest(new Request.Builder()
                .url(url)
                .method("POST")
                .body(builder.build())
                .header("retrofit-mt-request-timeout", String.valueOf(timeout > 0 ? timeout : 10000))
                .build())
                .enqueue(new Callback<ResponseBody>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        if(PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "6a03a8856667e0290958c0c7ffc8daa9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "6a03a8856667e0290958c0c7ffc8daa9");
                            return;
                        }
                        // Transport failures report onFail(null) with no detail about the error.
                        callback.onFail(null);
                    }

                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> retrofitResponse) {
                        if(PatchProxy.isSupport(new Object[]{call, retrofitResponse}, this, changeQuickRedirect, false, "75f0f5a81a522c7d999f85c9c55e40f5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{call, retrofitResponse}, this, changeQuickRedirect, false, "75f0f5a81a522c7d999f85c9c55e40f5");
                            return;
                        }
                        // Example: HTTP 200 with body {"code":0,"data":{...}} gives onSuccess with
                        // the whole object. A body whose code is 5 is logged and falls through to
                        // onFail(null).
                        if (retrofitResponse.isSuccessful() && retrofitResponse.body() != null) {
                            try {
                                JSONObject result = new JSONObject(retrofitResponse.body().string());
                                if (result.getInt("code") == 0) {
                                    callback.onSuccess(result);
                                    return;
                                } else {
                                    TraceLog.logFailure("requestOpenApi fail: "+ result.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for HTTP errors, an empty body, unparsable JSON, a missing code
                        // field and a non-zero code. For a non-zero code two failure logs are
                        // written: the body first, then the HTTP status.
                        TraceLog.logFailure("requestOpenApi fail: HTTP status "+ retrofitResponse.code());
                        callback.onFail(null);
                    }
                });
    }

    /**
     * Not final, so it can be replaced at run time. Paths are appended directly and therefore
     * start with a slash, as in /auth/getCode.
     */
    public static String OPEN_API_BASE_URL = "https://openapi.app.example/mmp";
    /**
     * The one task shared by all accessors. startLogin and MtLogout write it, and UserChangeAction
     * reads it and clears it after each event.
     */
    private static AppBrandTask appBrandTask;

    /**
     * One more reader of the same shared field; UserChangeAction passes its value to
     * AppBrandRouterCenter.onUserChanged.
     */
    public static AppBrandTask getRouterTask()
    {
        return appBrandTask;
    }
}
