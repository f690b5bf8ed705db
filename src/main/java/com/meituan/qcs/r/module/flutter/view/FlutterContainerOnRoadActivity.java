/*
 * Hosts the on-road Flutter page for a trip. It differs from the other containers by starting
 * inherited on-road work at creation and audio for the order when parameters exist. Its launch
 * intent, built by getFlutterIntent and started by show, carries the router config and is limited
 * to this app's package but gets no NEW_TASK flag. finish and onDestroy add a call-stack print and
 * a foreground-state log. Each method except hasMap checks PatchProxy on changeQuickRedirect first
 * and skips its body when a replacement is dispatched.
 */
package com.meituan.qcs.r.module.flutter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlutterContainerOnRoadActivity extends FlutterContainerActivity implements
        FlutterContract.IView {
    /**
     * Static hook passed to the PatchProxy checks. Static methods pass null and true, while
     * instance methods pass this and false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "flutter-FlutterContainerActivity";
    /**
     * The two literals fold into one constant action, and the pinned-package intent resolves only
     * to a component in this app that declares it.
     */
    private static final String ACTION_FLUTTER = "com.meituan.qcs.r.action" + ".OnRoad";

    public static final String FRAGMENT_XVOICE = "fragment_xvoice";

    /**
     * Starts the intent on the given context exactly as getFlutterIntent returns it, with no flags
     * added.
     */
    public static void show(@NonNull Context context, @NonNull FlutterRouterConfig config) {

        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect, true,
                "4ccab632b93b13b9bca583b69cb1deb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, config}, null, changeQuickRedirect,
                    true, "4ccab632b93b13b9bca583b69cb1deb5");
            return;
        }
        context.startActivity(getFlutterIntent(context, config));
    }

    /**
     * Returns a new intent with config stored under flutter_config as a Serializable. No NEW_TASK
     * flag is set, so starting it from a context that is not an Activity makes Android throw.
     */
    public static Intent getFlutterIntent(@NonNull Context context, @NonNull FlutterRouterConfig
            config) {

        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect, true,
                "6c516e4e43d35aa8501f878547a6932d", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[] {context, config}, null,
                    changeQuickRedirect, true, "6c516e4e43d35aa8501f878547a6932d");
        }
        Intent intent = new Intent(ACTION_FLUTTER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flutter_config", config);
        intent.putExtras(bundle);
        // Pinning the package keeps the implicit action inside this app.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                false, "f341c242e7f359b074d60bdcb3c04e2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                    false, "f341c242e7f359b074d60bdcb3c04e2c");
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so any state the base prepares during creation already exists
        // when the on-road service starts.
        startOnRoadService();
        // mParams is inherited and may be null. When it is present, its orderId entry is cast to
        // String; a value of another type throws ClassCastException, and a missing key passes null
        // to startAudio.
        if (mParams != null) {
            startAudio((String) mParams.get("orderId"));
        }
    }

    /**
     * Adds FLAG_KEEP_SCREEN_ON, which keeps the display on only while this window is visible. It
     * is not removed here.
     */
    private void keepScreenOnEnabled() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "7d7b2146ffac050542ddb0a854e65c6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "7d7b2146ffac050542ddb0a854e65c6c");
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "5071f3fd8445fca82d3f1c3ca0324ca6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "5071f3fd8445fca82d3f1c3ca0324ca6");
            return;
        }
        // The base finish runs first, and the stack is printed afterward to record which caller
        // closed the page.
        super.finish();
        printCallStack();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "287a322ba6c26882fa68d059bb2e6e4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "287a322ba6c26882fa68d059bb2e6e4c");
            return;
        }
        // Logs the destroy together with ForegroundTracker's isForeground result before the base
        // teardown runs.
        CarrierLogger.logEventDefault("qcs_r", "onRoad_activity",
                "destroy,inBackground:" +
                        ForegroundTracker.getInstance().isForeground());
        super.onDestroy();
    }

    /**
     * The on-road page reports a map by returning true.
     */
    @Override
    public boolean hasMap() {
        return true;
    }
}
