/*
 * Handles the result of a third-party OAuth login screen and turns a successful authorization into
 * a server login request. onActivityResult records the fragment and login source, reads an
 * OauthInfo from the returned intent and calls sendThirdLoginRequest, which configures and runs an
 * OauthLoginTask. The task's outcome goes to ThirdLoginCallback on success or to an anonymous
 * ExceptionHandler on failure, and both record statistics, log result codes and notify the
 * "oauth_login_binded" monitor. Each non-empty method lets PatchProxy take over the call when it
 * reports support, skipping the normal path.
 */
package com.meituan.passport.oauthlogin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportDebug;
import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.converter.ExceptionHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeModuleFactory;
import com.meituan.passport.exception.skyeyemonitor.module.OauthBindedLoginMonitor;
import com.meituan.passport.oauthlogin.model.OauthInfo;
import com.meituan.passport.oauthlogin.service.OauthLoginTask;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModelRequest;
import com.meituan.passport.successcallback.BaseSuccessCallback;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.OAuthStatistics;
import com.meituan.passport.utils.PassportLogger;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.LoadingToast;

/**
 * OAuth登陆完成时的回调
 */
public class OAuthLoginCallback {
    /**
     * Read at the start of each patchable method and passed to PatchProxy to decide whether the
     * call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OAuthLoginCallback";
    /**
     * Set by onActivityResult and read later by the request and its handlers, so a second
     * onActivityResult call replaces the fragment and source that pending handlers will use.
     */
    private Fragment fragment;
    private String loginSource;

    public void onActivityResult(Fragment fragment, String loginSource, int requestCode, int resultCode,
            Intent data) {
        Object[] objects = {fragment, loginSource, new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect1, false, "a48394cb433a0fbe5ea8ce338c7a0c97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect1, false, "a48394cb433a0fbe5ea8ce338c7a0c97");
            return;
        }
        // With no fragment there is no activity for logging or toasts, so the result is dropped
        // before any state is stored.
        if (fragment == null) {
            return;
        }
        this.fragment = fragment;
        this.loginSource = loginSource;
        // Only request code 1 is handled; any other request code, or a result other than OK or
        // CANCELED, falls through with no effect.
        if (requestCode == 1 && resultCode == FragmentActivity.RESULT_OK) {
            // A null OauthInfo means there is nothing to log in with, so only a debug message is
            // printed and no request is sent.
            OauthInfo result = FingerprintHook.getInstance().getOauthInfo(data);
            if (result != null) {
                if (PassportDebug.isDebug()) {
                    System.out
                            .println("LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is not null");
                }
                // Reports result 1 with a WeChat label when the type is "weixin" and a QQ label
                // for any other type.
                PassportLogger.getInstance().reportOAuthResult(fragment.getActivity(), 1,
                        "weixin".equals(result.type) ? "微信登录" : "QQ登录");
                sendThirdLoginRequest(result);
            } else {
                if (PassportDebug.isDebug()) {
                    System.out
                            .println("LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is null");
                }
            }
        } else if (requestCode == 1 && resultCode == FragmentActivity.RESULT_CANCELED) {
            if (PassportDebug.isDebug()) {
                System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:cancel");
            }
            // On cancel, a null or empty message from the intent is treated as a silent cancel:
            // nothing is reported and no toast appears.
            String errorMsg = FingerprintHook.getInstance().getErrorMessage(data);
            if (!TextUtils.isEmpty(errorMsg)) {
                // Reports result -999; the label is QQ only when the message equals the QQ failure
                // string resource, otherwise WeChat.
                PassportLogger.getInstance().reportOAuthResult(fragment.getActivity(), -999,
                        fragment.getActivity().getString(R.string.oauth_login_qq_login_failed).equals(errorMsg) ?
                                "QQ登录" : "微信登录");
                LoadingToast loadingToast = ToastUtils.makeToast(fragment.getActivity(), errorMsg);
                // makeToast can return null, in which case the message is simply not shown.
                if (loadingToast != null) {
                    loadingToast.show();
                }
            }
        }
    }

    /**
     * description: 发送第三方登陆请求
     */
    private void sendThirdLoginRequest(final OauthInfo oauthInfo) {
        Object[] objects = {oauthInfo};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect1, false, "1b09d745e9f5691a6e85a170dd8aa7c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect1, false, "1b09d745e9f5691a6e85a170dd8aa7c1");
            return;
        }
        // A fresh task is built for each login; activity, callbacks, source and request are all
        // set before execute starts it.
        OauthLoginTask oauthLoginTask = new OauthLoginTask();
        oauthLoginTask.setActivity(fragment.getActivity());
        oauthLoginTask.setSuccessCallback(new ThirdLoginCallback(fragment, oauthInfo));
        // The failure handler reads the outer fragment and loginSource fields when it runs, not
        // the values present when the task was built.
        oauthLoginTask.setExceptionHandler(new ExceptionHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleException(ApiException apiException, boolean didCustomerHandler) {
                Object[] objects = {apiException, new Byte(didCustomerHandler ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect1, false, "7c00508134a9ce77c990779a2c1d77d6", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect1, false, "7c00508134a9ce77c990779a2c1d77d6");
                }
                // 统计
                if (apiException != null && fragment != null) {
                    PassportLogger.getInstance().reportLoginEvent(fragment.getActivity(), oauthInfo.type, "login");
                }
                // Codes 401 to 405 inclusive are left out of failure and code reporting; for
                // example 403 is skipped while 500 is reported.
                if (apiException != null && ((apiException.code < 401) || (
                        apiException.code > 405))) {

                    if (fragment != null) {
                        OAuthStatistics.getInstance().reportFailure(fragment.getActivity(), loginSource, oauthInfo.type, apiException.code);
                    }
                    if (fragment != null) {
                        PassportLogger.getInstance().reportLoginCode(fragment.getActivity(), apiException.code, oauthInfo.type,
                                "login");
                    }
                }
                // Every non-null exception except code 101144 is passed to the binded-login
                // monitor found under "oauth_login_binded".
                if (apiException != null && apiException.code != 101144) {
                    OauthBindedLoginMonitor module = (OauthBindedLoginMonitor) SkyeyeModuleFactory.getInstance()
                            .getModule("oauth_login_binded");
                    module.onLoginFailed(apiException);
                }
                // Status reporting uses the same 401–405 exclusion as above and also skips codes
                // 101157 and 101155.
                if (apiException != null && ((apiException.code < 401) || (
                        apiException.code > 405)) && apiException.code != 101157 &&
                        apiException.code != 101155 &&
                        fragment != null) {
                    PassportLogger.getInstance().reportLoginStatus(fragment.getActivity(), oauthInfo.type, "login", apiException.code);
                }
                // True is returned for every exception, whichever reports ran.
                return true;
            }
        });
        oauthLoginTask.setLoginSource(loginSource);
        oauthLoginTask.setRequest(new ModelRequest(ParamSupplier.of(oauthInfo)));
        oauthLoginTask.execute();
    }

    /**
     * Non-static inner class, so it reads the outer loginSource field when the success arrives.
     */
    private class ThirdLoginCallback extends BaseSuccessCallback<User> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Kept so the success reports can name the login type.
         */
        private OauthInfo loginResult;

        public ThirdLoginCallback(Fragment fragment, OauthInfo oauthInfo) {
            super(fragment);
            // The outer instance leads the argument array because the constructor belongs to an
            // inner class.
            Object[] objects = {OAuthLoginCallback.this, fragment, oauthInfo};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect1, false, "079d8fd3da25d3cc06320ff3b9257e8f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect1, false, "079d8fd3da25d3cc06320ff3b9257e8f");
                return;
            }
            this.loginResult = oauthInfo;
        }

        @Override
        public void onFragmentSuccess(User user, Fragment fragment) {
            Object[] objects = {user, fragment};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect1, false, "eb89bcb30e428ff2362c773dc45a89c6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect1, false, "eb89bcb30e428ff2362c773dc45a89c6");
                return;
            }
            // A null fragment ends the call before any login handling or reporting.
            if (fragment == null) {
                return;
            }
            // Login success handling runs only while the fragment is attached; the statistics and
            // logs below still run when it is not.
            if (fragment.isAdded()) {
                if (PassportDebug.isDebug()) {
                    System.out
                            .println("LoginActivity-->OAuthLoginCallback:doSendThirdLoginRequest success:OAuthFragment" +
                                    " isAdded()=true");
                }
                LoginUtils.handleLoginSuccess(user, fragment.getActivity(), 300,
                        !PassportConfig.isCustomLoginEnabled());
            } else {
                if (PassportDebug.isDebug()) {
                    System.out
                            .println("LoginActivity-->OAuthLoginCallback:doSendThirdLoginRequest success:OAuthFragment" +
                                    " isAdded()=false");
                }
            }
            // Success is reported with code 1, matching the code passed to reportLoginCode below.
            OAuthStatistics.getInstance()
                    .reportSuccess(fragment.getActivity(), loginSource, loginResult.type,
                            1);

            OauthBindedLoginMonitor module = (OauthBindedLoginMonitor) SkyeyeModuleFactory.getInstance()
                    .getModule("oauth_login_binded");
            // The monitor is told of success with a null argument, the counterpart of
            // onLoginFailed in the failure handler.
            module.onLoginSucceeded(null);

            PassportLogger.getInstance().reportLoginEvent(fragment.getActivity(), loginResult.type, "login");
            PassportLogger.getInstance().reportLoginCode(fragment.getActivity(), 1, loginResult.type, "login");
            // The event and code 1 are always logged on success, but the status is logged only
            // when shouldReport is set.
            if (shouldReport) {
                PassportLogger.getInstance().reportLoginStatus(fragment.getActivity(), loginResult.type, "login", 1);
            }
        }

        /**
         * Left empty, so a success delivered through the activity path triggers no login handling
         * or reporting here.
         */
        @Override
        public void onActivitySuccess(User user, FragmentActivity activity) {
        }
    }
}
