/*
 * Keeps the in-memory Passport user and drives its token refresh, web-container login and logout.
 * initUser loads the user from UserCenter and schedules a refresh when the token's last update is
 * at least 30 days old. handleKnbLogin adopts a user written to web storage, and handleLogout
 * reports the logout and clears login state. The token refresh moves across threads: the
 * fingerprint is read on a new thread, the request is enqueued from the main looper, and the
 * response either stores a new token through updateToken or falls back to persistSsoToken.
 * getInstance fills the static context and userCenter that these methods depend on, and the
 * volatile user field is shared across all these threads.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeModuleFactory;
import com.meituan.passport.exception.skyeyemonitor.module.PassportLogoutMonitor;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.TokenRefreshRequest;
import com.meituan.passport.service.PassportService;
import com.meituan.passport.sso.SsoStore;
import com.meituan.passport.utils.AnalyticsReporter;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginNotifier;
import com.meituan.passport.utils.LoginStateUtils;
import com.meituan.passport.utils.SettingsManager;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles Passport user initialization, token refresh and logout.
 */
public final class UserCenterImpl {

    /**
     * Taken lazily from ContextHolder in initDependencies and stays null until getInstance has
     * run.
     */
    private static Context context;
    private static UserCenter userCenter;
    private static UserCenterImpl instance;
    /**
     * Written by initUser and handleKnbLogin and read by the refresh callbacks on the main looper;
     * volatile only publishes the reference, while updateToken changes its token field in place.
     */
    private volatile User user;
    /**
     * Created on the first refreshToken call and reused; it stays null if creation throws, so the
     * next refresh tries again.
     */
    private AccountApi accountApi;

    /**
     * Synchronized so only one instance is created; initDependencies runs on every call, so a
     * context that was still null on an early call is fetched again later.
     */
    public static synchronized UserCenterImpl getInstance() {
        if (instance == null) {
            instance = new UserCenterImpl();
        }

        initDependencies();
        return instance;
    }

    // 初始化UserCenter
    private static void initDependencies() {
        if (context == null) {
            context = ContextHolder.getContext();
        }

        if (userCenter == null) {
            userCenter = UserCenter.getInstance(context);
        }
    }

    public static Context getContext() {
        return context;
    }

    public void handleLogout(Intent intent) {
        // A missing extra counts as 20000, the abnormal-logout type. 30000 skips reporting and
        // notification, but state is still cleared below.
        int type = intent.getIntExtra("extra_type", 20000);
        if (type != 30000) {
            String token = intent.getStringExtra("extra_token");

            // The LogoutInfo may be absent; both the log and reportLogoutEvent handle null.
            LogoutInfo needsReportingLogoutInfo = intent.getParcelableExtra("extra_logout_info");
            reportLogoutEvent(type, needsReportingLogoutInfo);
            LogUtils.log("UserCenterImpl.doLogout", "needs reporting", needsReportingLogoutInfo != null ? needsReportingLogoutInfo.toString() : "null");

            LoginNotifier.notifyLogout(token, type, needsReportingLogoutInfo);
        }
        // Only the main process reports and clears login state and disables auto-login; other
        // processes stop after notifying.
        if (ProcessUtils.isMainProcess(context)) {
            // Runs before clearLoginState, so the user id is read before login state is cleared.
            reportLogout();
            LoginStateUtils.clearLoginState(context);
            LoginStateUtils.setCallback((LoginActivity.LoginCallback) null);
            SettingsManager.getInstance().setAutoLogin(false);
        }
    }

    public void initUser() {
        // Monitoring and service setup run on the shared executor, so they may finish after the
        // user checks below.
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ExceptionMonitor.init(getContext());
                PassportService.getInstance().initService(getContext());
            }
        });

        // With no stored user there is no token to refresh, so initialization ends here.
        user = userCenter.getUser();
        if (user == null) {
            LogUtils.log("UserCenterImpl.userInit", "user init: user is null", "return");
            return;
        }
        LogUtils.log("UserCenterImpl.userInit", "user init: user isn\'t null", "user init continues");
        long curTime = System.currentTimeMillis();
        // 2592000000 ms is 30 days (30 × 86,400,000). For example, a token last updated 31 days
        // ago gives 2,678,400,000, which is at least the threshold, so a refresh is queued.
        if (curTime - SsoStore.getTokenUpdateTime(context) >= 2592000000L) {
            LogUtils.log("UserCenterImpl.userInit", "token hasn\'t been updated for more than 30 days", "needs updating");
            // Queues the refresh on the main looper instead of running it inline.
            new Handler(Looper.getMainLooper()).post(TokenRefreshTask.create(this));
        } else {
            LogUtils.log("UserCenterImpl.userInit", "token's updated for less than 30 days", "needs no updating");
        }
    }

    // knb login success
    public void handleKnbLogin() {
        // The web container stores the logged-in user as JSON under this key; an empty value means
        // no login to adopt.
        String userInfo = com.dianping.titans.utils.StorageUtil.getValue(context, "Channel.Account.SetUserInfo");
        LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "the user information is empty: ", String.valueOf(TextUtils.isEmpty(userInfo)));
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        // Malformed JSON yields null instead of throwing. Only a parsed user replaces the field,
        // so a previously held user is kept otherwise.
        User parsedUser = null;
        try {
            parsedUser = new Gson().fromJson(userInfo, User.class);
        } catch (Exception e) {
            LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "parse user information failed: ", e.getMessage());
        }
        if (parsedUser != null) {
            user = parsedUser;
            LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "the user is: ", String.valueOf(user.id));
            // The 200 passed to loginSuccess and the 2 passed to notifyLogin tag this path;
            // updateToken passes 1 to notifyLogin instead.
            userCenter.loginSuccess(user, 200);
            LoginNotifier.notifyLogin(context, user, 2);
        } else {
            LogUtils.log("UserCenterImpl.doKNBLoginSuccess", "the user is: ", null);
        }
    }

    /**
     * Both setup failures end the refresh silently, with no log and no retry.
     */
    private void refreshToken() {
        try {
            if (accountApi == null) {
                accountApi = AccountApiFactory.getInstance().create();
            }
        } catch (Exception e) {
            return;
        }

        try {
            PluginManager.getInstance().preload();
        } catch (Exception e) {
            return;
        }

        LogUtils.log("UserCenterImpl.refreshToken", "", "");

        // Built on the caller's thread; its request id goes into the call made later on the main
        // looper.
        final TokenRefreshRequest request = new TokenRefreshRequest();

        TaskExecutor.newThread("thread-refreshToken", new Runnable() {
            @Override
            public void run() {
                LogUtils.log("UserCenterImpl.refreshToken", "Jarvis.newThread created ", null);

                // An empty fingerprint ends the refresh without sending a request.
                final String fingerPrint = ApiClientProvider.getFingerprint();
                if (TextUtils.isEmpty(fingerPrint)) {
                    LogUtils.log("UserCenterImpl.refreshToken", "fingerPrint is null", null);
                    return;
                }

                // The call is built on the main looper, and getUser reads the user at that moment,
                // so the token sent is whatever user holds then.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Call<Result> call =  getAccountApi(UserCenterImpl.this).refeshToken(request.getRequestId(), getUser(UserCenterImpl.this).token, fingerPrint);
                        LogUtils.log("UserCenterImpl.refreshToken", "refreshing current token", "start to refresh");
                        call.enqueue(new Callback<Result>() {

                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                LogUtils.log("UserCenterImpl.refreshToken", "refreshToken succeed", null);
                                // HTTP failures and empty bodies are dropped, and no retry is
                                // scheduled.
                                if (response == null || !response.isSuccessful() || response.body() == null) {
                                    return;
                                }

                                Result tokenRefreshResult = response.body();
                                // A non-empty token replaces the current one. Otherwise the
                                // existing token is kept and only saved as the SSO token if none
                                // was recorded.
                                if (!TextUtils.isEmpty(tokenRefreshResult.getToken())) {
                                    updateToken(tokenRefreshResult.getToken());
                                } else {
                                    persistSsoToken();
                                }
                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable t) {
                                LogUtils.log("UserCenterImpl.refreshToken", "refreshToken failed, exception message = ", t != null ? t.getMessage() : "throwable is null");
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Mutates the shared user object in place, then saves it, publishes an update event, refreshes
     * cookies and notifies listeners with login type 1.
     */
    private void updateToken(String token) {
        if (user == null) {
            LogUtils.log("UserCenterImpl.updateToken", "user is null", "return");
            return;
        }

        user.token = token;
        LogUtils.log("UserCenterImpl.updateToken", "token updates successfully", null);
        // Records whether UserCenter's own user already carries the new token after the in-place
        // change above.
        LogUtils.log("UserCenterImpl.updateToken", "token updates successfully, UserCenter token matches: ", String.valueOf(UserCenter.getInstance(context).getUser() != null && TextUtils.equals(UserCenter.getInstance(context).getUser().token, token)));
        SsoStore.saveUser(context, user);
        UserCenter.LoginEvent loginEvent = new UserCenter.LoginEvent(UserCenter.LoginEventType.update, user);
        userCenter.eventPublishSubject.onNext(loginEvent);
        userCenter.updateCookies();
        LoginNotifier.notifyLogin(context, user, 1);
    }

    /**
     * Saves the current token as the SSO token only when no update time is recorded (0) and no SSO
     * token exists, so existing SSO data is never overwritten.
     */
    private void persistSsoToken() {
        long tokenUpdateTime = SsoStore.getTokenUpdateTime(context);
        if (tokenUpdateTime == 0 && SsoStore.getSsoToken(context) == null) {
            SsoStore.saveSsoToken(context, user.token, user.id);
        }
    }

    private void reportLogout() {
        // 统一上报上层埋点
        Map<String, String> tags = new HashMap<>();
        tags.put("userId", String.valueOf(userCenter.getUserId()));
        ExceptionMonitor.getInstance().report("logout", "passport_logout", tags);
    }

    /**
     * Only 10000 (normal) and 20000 (abnormal) are reported. 20000 also sends an analytics event
     * and attaches the LogoutInfo text, and any other type reports nothing.
     */
    private void reportLogoutEvent(int type, LogoutInfo logoutInfo) {
        if (type == 10000) {
            ((PassportLogoutMonitor) SkyeyeModuleFactory.getInstance().getModule("passport_logout")).reportLogoutNormal();
        } else if (type == 20000) {
            AnalyticsReporter.reportEvent(this, "b_ishbbb3n", "c_4zobz6dy");
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 20000);
            map.put("extra_logout_info", logoutInfo != null ? logoutInfo.toString() : "logoutInfo is null");
            ((PassportLogoutMonitor) SkyeyeModuleFactory.getInstance().getModule("passport_logout")).reportLogoutAbnormal(map);
        }
    }

    /**
     * These static accessors reach the private state and methods through an explicit instance.
     * TokenRefreshTask uses refreshToken, and the refresh callbacks use getAccountApi and getUser.
     */
    public static AccountApi getAccountApi(UserCenterImpl instance) {
        return instance.accountApi;
    }

    public static User getUser(UserCenterImpl instance) {
        return instance.user;
    }

    public static void refreshToken(UserCenterImpl instance) {
        instance.refreshToken();
    }

    public static void updateToken(UserCenterImpl instance, String token) {
        instance.updateToken(token);
    }

    public static void persistSsoToken(UserCenterImpl instance) {
        instance.persistSsoToken();
    }
}
