/*
 * Opens the driver home heat-map Flutter screen through an implicit intent that carries a
 * FlutterRouterConfig. The screen otherwise behaves as FlutterContainerActivity and declares that
 * it hosts a map. show builds its intent with getFlutterIntent and starts it. Each method except
 * hasMap first asks PatchProxy whether a replacement is registered on the shared static
 * changeQuickRedirect; if one is, the arguments are handed to PatchProxy.accessDispatch and the
 * body below is skipped.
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
 * desc: 司机首页的热力图Flutter页面
 */
public class FlutterContainerHeatMapActivity extends FlutterContainerActivity {
    /**
     * Static hook passed to every PatchProxy check in this class. Static methods pass null as the
     * instance and true as the static marker, while instance methods pass this and false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Concatenation of two literals is folded into one compile-time string. Because
     * getFlutterIntent also pins the package, the intent resolves only to a component in this app
     * that declares this action.
     */
    private static final String ACTION_FLUTTER = "com.meituan.qcs.r.action" + ".qcsHeatVC";

    /**
     * Delegates to getFlutterIntent, so the NEW_TASK flag is already present when context is not
     * an Activity.
     */
    public static void show(@NonNull Context context, @NonNull FlutterRouterConfig config) {
        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect,
                true, "6cb02074a59a8a52a59247a670126629", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, config}, null, changeQuickRedirect,
                    true, "6cb02074a59a8a52a59247a670126629");
            return;
        }
        context.startActivity(getFlutterIntent(context, config));
    }

    /**
     * Returns a new intent on each call. The config travels as a Serializable under the key
     * flutter_config, so any reader must use that key and FlutterRouterConfig must be serializable
     * at runtime.
     */
    public static Intent getFlutterIntent(@NonNull Context context,
            @NonNull FlutterRouterConfig config) {
        if (PatchProxy.isSupport(new Object[] {context, config}, null, changeQuickRedirect,
                true, "696fdf8d01e71e32c8735c830817db72", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[] {context, config}, null,
                    changeQuickRedirect, true, "696fdf8d01e71e32c8735c830817db72");
        }
        Intent intent = new Intent(ACTION_FLUTTER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("flutter_config", config);
        intent.putExtras(bundle);
        // Pinning the package stops the implicit action from resolving to a component in another
        // app.
        intent.setPackage(context.getPackageName());

        // An Application or Service context has no task to join, and without NEW_TASK Android's
        // startActivity throws for such a context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                false, "607e21cff5941df4a593a134d7259c98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                    false, "607e21cff5941df4a593a134d7259c98");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible, and nothing
     * here clears it again.
     */
    private void keepScreenOnEnabled() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "db8ba775e80dca6412b1adc8a47a0649", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "db8ba775e80dca6412b1adc8a47a0649");
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Answers true for this page in place of the base class's hasMap.
     */
    @Override
    public boolean hasMap() {
        return true;
    }
}
