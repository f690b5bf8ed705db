/*
 * Workbench screen on top of the Flutter container activity. It is opened through an implicit
 * intent action limited to this app's package and carries the route config as a serialized extra.
 * A user listener is registered in onCreate and removed in onDestroy; it flips the inherited
 * mLogout flag, which onResume follows with handleWorkbenchLogoutAction. Create, resume and focus
 * each record a startup metrics step, and gaining focus also ends the cold-boot phase.
 */
package com.meituan.qcs.r.module.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.meituan.metrics.MetricsClient;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.mmp.api.IMMPHelper;
import com.meituan.qcs.r.module.flutter.api.IColdBootObserver;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.flutter.utils.FlutterConfigUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;

public class FlutterContainerWorkbenchActivity extends FlutterContainerActivity {

    private static final String ACTION_FLUTTER = "com.meituan.qcs.r.action.workbench";
    private static final String TAG = FlutterContainerWorkbenchActivity.class.getSimpleName();

    private IMMPHelper mmpHelper;
    private IColdBootObserver mBoot;
    private UserListener mLoginEventListener;

    /**
     * Services are looked up once per instance; either can come back null, so each later use
     * checks it first.
     */
    public FlutterContainerWorkbenchActivity() {
        mmpHelper = ServiceLocator.getDefaultService(IMMPHelper.class);
        mBoot = ServiceLocator.getDefaultService(IColdBootObserver.class);
        // Only login and logout matter here: they set mLogout to false and true, and the update
        // and cancel callbacks are left empty.
        mLoginEventListener = new UserListener() {
            @Override
            public void onLogin() {
                mLogout = false;
            }

            @Override
            public void onLogout() {
                mLogout = true;
            }

            @Override
            public void onLogUpdate() {

            }

            @Override
            public void onLogCancel() {

            }
        };
    }

    public static void show(@NonNull Context context, @NonNull FlutterRouterConfig config) {
        context.startActivity(getFlutterIntent(context, config));
    }

    /**
     * The config goes under the "flutter_config" key, and setPackage keeps the action from
     * resolving to another app's activity.
     */
    public static Intent getFlutterIntent(@NonNull Context context, @NonNull FlutterRouterConfig config) {
        final Intent intent = new Intent(ACTION_FLUTTER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flutter_config", config);

        intent.putExtras(bundle);
        intent.setPackage(context.getPackageName());
        // A non-Activity context has no task to start into, so NEW_TASK is needed, with CLEAR_TOP
        // bringing an existing workbench forward instead of stacking another.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MetricsClient.getInstance().recordStep("workbench_activity_on_create");
        // This must stay paired with the removal in onDestroy, or the user profile keeps a
        // reference to the destroyed activity through the listener.
        UserManagerImpl.getInstance().getUserProfile().addUserListener(mLoginEventListener);
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        CarrierLogger.logEventDefault(TAG, "LifeCycle", "workbench on new intent: " + FlutterConfigUtils.pagelessEnable());
        // In pageless mode a re-delivered intent pops the Flutter stack back to its bottom-most
        // page instead of starting a new screen.
        if (FlutterConfigUtils.pagelessEnable()) {
            notifyFlutterPopToBottomMostFlutterPage();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy so no login event reaches the activity
        // while it is tearing down.
        UserManagerImpl.getInstance().getUserProfile().removeUserListener(mLoginEventListener);
        super.onDestroy();
    }


    private void keepScreenOnEnabled() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onResume() {
        super.onResume();
        MetricsClient.getInstance().recordStep("workbench_activity_onresume");
        handleWorkbenchLogoutAction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs each time focus is gained, not only the first time, so release and coldBootEnd
        // can be called repeatedly.
        if (hasFocus) {
            MetricsClient.getInstance().recordStep("workbench_activity_Interactive").finish();
            if (mmpHelper != null) {
                mmpHelper.release();
            }
            if (mBoot != null) {
                mBoot.coldBootEnd();
            }
        }

    }

}
