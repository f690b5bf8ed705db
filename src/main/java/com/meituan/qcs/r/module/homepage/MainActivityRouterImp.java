/*
 * Chooses the app's main screen. When both the Flutter router and the activity config services
 * exist and the config enables Flutter for the "workbench" route, every entry point goes to the
 * Flutter workbench with an empty argument string. Otherwise it uses the native MainActivity. The
 * same three-part condition is repeated in each method, so the intent builder and both start
 * methods always pick the same target. Because of this, isMainActivity recognises only the native
 * MainActivity, never the Flutter workbench.
 */
package com.meituan.qcs.r.module.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.homepage.api.MainActivityConfig;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;

public class MainActivityRouterImp implements IMainActivityRouter {

    public static final String WORKBENCH_ROUTE = "workbench";

    public IFlutterRouter flutterRouter;

    public MainActivityConfig activityConfig;

    public MainActivityRouterImp() {
        flutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
        activityConfig = ServiceLocator.getDefaultService(MainActivityConfig.class);
    }

    @Override
    public Intent getMainIntent(Context context) {
        // A missing service counts as Flutter disabled, so a failed lookup falls back to the
        // native screen instead of throwing.
        if (flutterRouter != null && activityConfig != null && activityConfig.isFlutterEnabled(WORKBENCH_ROUTE)) {
            return flutterRouter.getFlutterIntent(context, WORKBENCH_ROUTE, "");
        } else {
            return MainActivity.createIntent(context);
        }
    }

    @Override
    public void startMainActivity(Activity activity) {
        if (flutterRouter != null && activityConfig != null && activityConfig.isFlutterEnabled(WORKBENCH_ROUTE)) {
            flutterRouter.startFlutterActivity(activity, WORKBENCH_ROUTE,"");
        } else {
            activity.startActivity(MainActivity.createIntent(activity));
        }

    }
    
    /**
     * 跳转到主页面
     * @param activity 当前Activity
     * @param forceMode 是否强制模式
     */
    @Override
    public void startMainActivity(Activity activity, boolean forceMode) {
        // forceMode only matters on the native path; the Flutter route ignores it.
        if (flutterRouter != null && activityConfig != null && activityConfig.isFlutterEnabled(WORKBENCH_ROUTE)) {
            flutterRouter.startFlutterActivity(activity, WORKBENCH_ROUTE,"");
        } else {
            MainActivity.startWithWorkStatus(activity, forceMode);
        }
    }

    @Override
    public boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }
}
