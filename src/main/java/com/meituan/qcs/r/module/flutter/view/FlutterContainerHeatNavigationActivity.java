/*
 * Launches the heat-zone guide Flutter page, a FlutterContainerActivity that reports having a map.
 * Callers use show, or take the intent from getFlutterIntent and start it themselves. That intent
 * names this page's action, is limited to the calling app's package, and carries the router
 * config. Before running its own body, each method except hasMap checks PatchProxy against the
 * static changeQuickRedirect and returns the dispatched result instead when a replacement exists.
 */
package com.meituan.qcs.r.module.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * desc: 热区引导页，有地图
 */
public class FlutterContainerHeatNavigationActivity extends FlutterContainerActivity {
    /**
     * Shared by all PatchProxy checks below. The boolean argument marks static calls as true and
     * instance calls as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Action string that the implicit intent matches. It must stay equal to the action this page
     * is registered under, or startActivity finds no target.
     */
    private static final String ACTION_FLUTTER = "com.meituan.qcs.r.action.heatNavigation";

    /**
     * The whole launch is getFlutterIntent followed by startActivity on the same context.
     */
    public static void show(@NonNull Context context, @NonNull FlutterRouterConfig config) {
        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect,
                true, "09c7cd72b63cbeec8a06a1e16246cc22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, config}, null, changeQuickRedirect,
                    true, "09c7cd72b63cbeec8a06a1e16246cc22");
            return;
        }
        context.startActivity(getFlutterIntent(context, config));
    }

    /**
     * Builds a new intent per call that holds config in a Bundle under flutter_config. A caller
     * that reads it back must use the same key.
     */
    public static Intent getFlutterIntent(@NonNull Context context,
            @NonNull FlutterRouterConfig config) {
        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect,
                true, "5295a1563c8873f89d3201a3df63229f", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[] {context, config}, null,
                    changeQuickRedirect, true, "5295a1563c8873f89d3201a3df63229f");
        }
        Intent intent = new Intent(ACTION_FLUTTER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flutter_config", config);
        intent.putExtras(bundle);
        // Keeps resolution inside the calling app even though the intent is implicit.
        intent.setPackage(context.getPackageName());

        // Starting from a context that is not an Activity is allowed only with NEW_TASK. An
        // Activity context starts the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                false, "e9f033e12beec67eaa0acec9b6237d89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                    false, "e9f033e12beec67eaa0acec9b6237d89");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the keep-screen-on window flag; the effect lasts while the window is shown and is not
     * removed in this class.
     */
    private void keepScreenOnEnabled() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "ef24d55a493c7f11384ce404f96170fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "ef24d55a493c7f11384ce404f96170fa");
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * This page reports having a map by returning true.
     */
    @Override
    public boolean hasMap() {
        return true;
    }
}
