/*
 * Driver login screen built on the passport login base activity. On login success it stores the
 * user's token and opens the main screen; if the base activity asks for a web page instead, it
 * opens the stored URL. Each of these paths records a statistics event with error code 0. The
 * onStart/onStop pair measures how long the page is shown, and a popup helper is driven through
 * onCreate, onStart, onStop and onDestroy. Services come from ServiceLocator and may be missing,
 * so each use is null-checked.
 */
package com.meituan.qcs.r.module.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.time.ServerClock;
import com.meituan.metrics.MetricsClient;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginHook;
import com.meituan.qcs.r.module.login.network.LoginTokenService;
import com.meituan.qcs.r.module.login.passport.ui.BasePassPortLoginActivity;
import com.meituan.qcs.r.module.login.popup.PopDelegate;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class DriverLoginActivity extends BasePassPortLoginActivity {
    public static final int NO_ERROR_CODE = 0;
    private static final String TAG = "DriverLoginActivity";

    private long startTime;

    private long endTime;

    private IWebViewService webViewService;

    private IMainActivityRouter mainActivityRouter;

    private LoginTokenService loginNetworkManager;

    private ILoginHook loginHook;

    private PopDelegate loginPopupManager;

    /**
     * Services looked up through ServiceLocator may be null and are checked before use, while the
     * token service and popup helper are created here directly.
     */
    public DriverLoginActivity() {
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
        loginNetworkManager = new LoginTokenService();
        loginHook = ServiceLocator.getDefaultService(ILoginHook.class);
        loginPopupManager = new PopDelegate();
    }

    @Override
    public void businessLoginSuccess(User user, boolean isGuide, String deviceId) {
        // Stores id, token and mobile in the same LoginTokenService instance whose observable
        // getTokenObservable returns, then goes to the homepage.
        loginNetworkManager.setToken(user.id, user.token, user.mobile);
        routeToHomepage(user.mobile);
    }

    @Override
    public void businessLoginFail(String sceneId) {
        CarrierLogger.logEventDefault(TAG, "businessLoginFail", sceneId);
    }

    @Override
    public void startWebPage(String mobile) {
        // mWebUrl comes from the base class. If it or the web service is missing, only a trace is
        // written and no page opens, but the statistics event below is still sent.
        if (mWebUrl != null) {
            if (webViewService != null) {
                webViewService.openUrl(this, mWebUrl);
                Logger.trace(TAG, "loginSuccess,route to web,weburl is:" + mWebUrl);
            } else {
                Logger.trace(TAG, "loginSuccess,but webViewActivityService is null");
            }
        } else {
            Logger.trace(TAG, "loginSuccess,but webUrl is empty");
        }
        // Always reports NO_ERROR_CODE, so this event is recorded whether or not a page actually
        // opened.
        reportLoginError(mobile, NO_ERROR_CODE);
    }

    @Override
    public Observable<String> getTokenObservable() {
        return loginNetworkManager.getTokenObservable();
    }

    /**
     * 跳转至首页
     */
    private void routeToHomepage(String phone) {
        // If no router is registered, no activity starts and the user stays on the login screen;
        // only a trace records it.
        if (mainActivityRouter != null) {
            startActivity(mainActivityRouter.getMainIntent((Context) this));
            Logger.trace(TAG, "loginSuccess,route to homepage");
        } else {
            Logger.trace(TAG, "loginSuccess,but mainActivityRouter is null");
        }

        // As in startWebPage, code 0 is reported even when the router was missing.
        reportLoginError(phone, NO_ERROR_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MetricsClient.getInstance().mark("login_activity_onCreate");
        if (loginPopupManager != null) {
            loginPopupManager.createFloatView(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricsClient.getInstance().mark("login_activity_onresume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the server clock, not the device clock, so start and end times share one time base.
        startTime = ServerClock.currentTimeMillis();
        if (loginPopupManager != null) {
            loginPopupManager.onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        endTime = ServerClock.currentTimeMillis();
        // Each start/stop pair sends one record. For example, a start at 1000 and a stop at 6000
        // send both raw timestamps rather than the 5000 ms difference.
        reportPageDuration(startTime, endTime);
        if (loginPopupManager != null) {
            loginPopupManager.onStop(this);
        }
    }

    /**
     * 上报页面停留时间
     */
    private void reportPageDuration(long startTime, long endTime) {
        Map<String, Object> val = new HashMap<>();
        val.put("start_time", startTime);
        val.put("end_time", endTime);
        // Sent as a view event; the duration has to be worked out from the two timestamps.
        StatisticsHelper.viewModel(this, "", "", val);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginPopupManager != null) {
            loginPopupManager.onDestroy(this);
        }
    }

    /**
     * 登录流程报错统计
     */
    private void reportLoginError(String mobile, int errorCode) {
        // In this class it is called only with NO_ERROR_CODE, from the two success paths.
        Map<String, Object> val = new HashMap<>();
        val.put("phone", mobile);
        val.put("error_code", errorCode);
        // Sent as a click event carrying the phone number and the code.
        StatisticsHelper.clickModel(this, "", "", val);

    }

    public static Intent createIntent(Context context) {
        return getIntent(context, DriverLoginActivity.class);
    }

    public static void launch(Context context, String weburl) {
        // Passes the URL through to the base show helper. The no-URL overload below passes null in
        // its place.
        show(context, weburl, DriverLoginActivity.class);
    }

    public static void launch(Context context) {
        show(context, null, DriverLoginActivity.class);
    }

    public static void launchFromWeb(Context context, String weburl) {
        showFromWeb(context, weburl, DriverLoginActivity.class);
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the login hook, if registered, is told via onLogin.
        super.onBackPressed();
        if (loginHook != null) {
            loginHook.onLogin();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Marks and reports interactivity each time the window gains focus, not only the first
        // time.
        if (hasFocus) {
            MetricsClient.getInstance().mark("login_activity_Interactive").report();
        }
    }
}
