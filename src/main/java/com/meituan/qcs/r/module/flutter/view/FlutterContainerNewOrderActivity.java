/*
 * Hosts the driver's order-listening Flutter page and traces its lifecycle. A destroy is logged
 * with foreground state, and a notification is then broadcast through EventCenter so other code
 * can react to the page going away. Launch goes from show to getFlutterIntent, which packs the
 * router config into an implicit, package-limited intent. Lifecycle overrides call the matching
 * super method and add Logger traces. Each method except hasMap starts with a PatchProxy check on
 * changeQuickRedirect and skips its body when a replacement is dispatched.
 */
package com.meituan.qcs.r.module.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.EventCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 司机听单页面
 */
public class FlutterContainerNewOrderActivity extends FlutterContainerActivity implements
        FlutterContract.IView {
    /**
     * Static hook used by every PatchProxy check here. It is passed with a null instance and true
     * from static methods, and with this and false from instance methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "flutter-FlutterContainerNewOrderActivity";
    /**
     * Action matched by the implicit intent; getFlutterIntent also limits it to the caller's
     * package.
     */
    private static final String ACTION_FLUTTER = "com.meituan.qcs.r.action.newOrder";

    /**
     * Starts the page through getFlutterIntent, so a context that is not an Activity gets NEW_TASK
     * automatically.
     */
    public static void show(@NonNull Context context, @NonNull FlutterRouterConfig config) {

        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect, true,
                "314b11d7a96afb172b6921fd33f0a3f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, config}, null, changeQuickRedirect,
                    true, "314b11d7a96afb172b6921fd33f0a3f5");
            return;
        }
        context.startActivity(getFlutterIntent(context, config));
    }

    /**
     * A new intent is built on each call. config is stored as a Serializable under flutter_config,
     * so readers need that exact key.
     */
    public static Intent getFlutterIntent(@NonNull Context context, @NonNull FlutterRouterConfig
            config) {

        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect, true,
                "213657ff88a9954f71a112e74c3e27fb", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[] {context, config}, null,
                    changeQuickRedirect, true, "213657ff88a9954f71a112e74c3e27fb");
        }
        Intent intent = new Intent(ACTION_FLUTTER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flutter_config", config);
        intent.putExtras(bundle);
        // Pinning the package stops another app that declares the same action from receiving the
        // intent.
        intent.setPackage(context.getPackageName());

        // Android throws from startActivity on a context that is not an Activity unless NEW_TASK
        // is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                false, "7259d116c293c9fa4789888047b3ff6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                    false, "7259d116c293c9fa4789888047b3ff6b");
            return;
        }
        // The trace is written after the base class has finished its own onCreate.
        super.onCreate(savedInstanceState);
        Logger.trace("LifeCycle", "flutter new order called oncreate.");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "1d29697ff5c75c9ed39e80112293400f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "1d29697ff5c75c9ed39e80112293400f");
            return;
        }
        // The resume trace follows the base onResume, so it appears only after the super call has
        // returned.
        super.onResume();
        Logger.trace("LifeCycle", "flutter new order called onresume.");
    }

    /**
     * Adds FLAG_KEEP_SCREEN_ON so the display stays awake while this window is visible. The flag
     * is never cleared here.
     */
    private void keepScreenOnEnabled() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "28b312d1c2b82058176adcc5be78fb88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "28b312d1c2b82058176adcc5be78fb88");
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "c36de53b0d5fef2e3b7b4951f1cfda7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "c36de53b0d5fef2e3b7b4951f1cfda7b");
            return;
        }
        // finish only requests the close; the trace that follows logs the request, and onDestroy
        // runs later.
        super.finish();
        Logger.trace("LifeCycle", "flutter new order called finish.");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "d380d3e2901cb7090ecc49b402e08012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "d380d3e2901cb7090ecc49b402e08012");
            return;
        }
        // The trace and the foreground report are written before super.onDestroy tears the page
        // down.
        Logger.trace("LifeCycle", "flutter new order called ondestroy.");
        // The event text appends ForegroundTracker's isForeground result, so the logged value is
        // true when the app was in the foreground at destroy time.
        CarrierLogger.logEventDefault("qcs_r", "new_order_activity", "destroy,inBackground:" +
                ForegroundTracker.getInstance().isForeground());
        super.onDestroy();
        // A new map is built per destroy, and its only entry is name. The notification is sent
        // after super.onDestroy, so listeners hear of it once the base teardown has run.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("name", "QCSNewOrderPageDestoryNotification");
        EventCenter.getInstance().sendEvent(paramsMap);

    }

    /**
     * Returns true, telling the base container that this page has a map.
     */
    @Override
    public boolean hasMap() {
        return true;
    }
}
