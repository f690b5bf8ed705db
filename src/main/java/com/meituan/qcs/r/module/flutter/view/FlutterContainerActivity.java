/*
 * Hosts a Flutter page inside an Android activity. A caller serializes a FlutterRouterConfig into
 * an intent, and onCreate unpacks it before the base route container's onCreate runs, turning the
 * route and params into page extras and a lazily cached PageConfig. Creation then attaches the LX
 * reporter and presenter, keeps the screen on, colours the status bar, may schedule a loading
 * screen, and adds a layout listener that sends keyboard height to Flutter through
 * FlutterPluginBridge. In pageless mode a page-change broadcast receiver starts or removes the
 * voice fragment and handles a pending kick-out. onDestroy removes the listener, presenter,
 * reporter and receiver that creation set up.
 */
package com.meituan.qcs.r.module.flutter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.memoryleakmonitor.MemoryInfoViewManager;
import com.meituan.android.savior.dynamicstring.DynamicStringManager;
import com.meituan.metrics.PageNameProvider;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.rider.module.config.VendorStrategyManager;
import com.meituan.qcs.r.module.dev.api.IDevConfig;
import com.meituan.qcs.r.module.flutter.R;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.flutter.init.FlutterManager;
import com.meituan.qcs.r.module.flutter.init.IFlutterEnv;
import com.meituan.qcs.r.module.flutter.inter.IFlutterHook;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.qcs.r.module.flutter.statics.AbsFlutterLxReporter;
import com.meituan.qcs.r.module.flutter.statics.FlutterLXReporterFactory;
import com.meituan.qcs.r.module.flutter.utils.FlutterConfigUtils;
import com.meituan.qcs.r.module.flutter.utils.InputManagerUtils;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.rider.module.xvoice.XVoiceFragment;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.r.plugins.bean.LxEvent;
import com.meituan.qcs.r.service.api.IOnroadServiceInterface;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.container.FlutterRouteFragmentActivity;
import com.sankuai.mtflutter.mt_flutter_route.container.PageConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class FlutterContainerActivity extends FlutterRouteFragmentActivity implements PageNameProvider, FlutterContract.IView {
    /**
     * Every method here first calls PatchProxy.isSupport with this field and the method's key.
     * When that returns true, the call goes to PatchProxy.accessDispatch, and the method returns
     * that result without running the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "flutter-FlutterContainerActivity";

    /**
     * Action of the page-change broadcast that subscribeFlutterPageChange listens for. Its "data"
     * extra is a map with "pageName" and "action" entries.
     */
    private static final String FLUTTER_PAGE_CHANGE_ACTION = "flutter_page_change_action";

    // Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * getFlutterIntent builds an implicit intent with this action and limits it to the app's own
     * package, so only a component of this app can resolve it.
     */
    private static final String ACTION_FLUTTER = "com.meituan.qcs.r.action.Flutter";

    /**
     * Extra key that holds the serialized FlutterRouterConfig. onPreCreate reads the config back
     * from the launch intent under this key.
     */
    protected static final String KEY_FLUTTER_CONFIG = "flutter_config";

    /**
     * Only created in onPreCreate after a config is read. init and onDestroy check it for null, so
     * a launch without a config leaves reporting and the presenter unset.
     */
    private AbsFlutterLxReporter mFlutterLxReporter;
    /**
     * Created in init, or replaced through setPresenter. It stays null when init returns early, so
     * each use checks it first.
     */
    private FlutterContract.IPresenter mPresenter;
    /**
     * Stays null when the launch intent has no extras or no config. onResume then finishes the
     * activity, and getPageConfig returns null.
     */
    protected FlutterRouterConfig config;
    protected Map<String, Object> mParams;

    /**
     * Defaults to an empty string, so convertName, needShow and the route checks still get a
     * non-null value before a config is read.
     */
    private String mRoute = "";
    /**
     * Copied from config.isHandleAnim. When true, onPostCreate and finish both call
     * overridePendingTransition with enterAnimId and exitAnimId.
     */
    private boolean mShowAnim;

    /**
     * Both services can be null. Each use checks them.
     */
    private IFlutterHook mFlutterHook = ServiceLocator.getDefaultService(IFlutterHook.class);
    private IDevConfig mDevConfig = ServiceLocator.getDefaultService(IDevConfig.class);

    /**
     * Both ids stay -1 unless a config supplies them. They are only passed to
     * overridePendingTransition when mShowAnim is true.
     */
    private int enterAnimId = -1;
    private int exitAnimId = -1;

    /**
     * handleWorkbenchLogoutAction acts only while this flag is true, and clears it after acting so
     * the kick-out runs once per setting.
     */
    protected boolean mLogout = false;
    protected ILoginService mLoginService = ServiceLocator.getDefaultService(ILoginService.class);
    /**
     * Posts to the main thread. handleWorkbenchLogoutAction uses it to run the login check after
     * the broadcast handler has returned.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private int windowHeight = 0;

    /**
     * Registered on the decor view's tree observer in onCreate and removed in onDestroy. It runs
     * on every global layout pass and sends a fresh keyboard height each time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0344c3a95423ec037f49f831dce6f9df", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0344c3a95423ec037f49f831dce6f9df");
                return;
            }
            try {
                // The decor view's height is the full window height. The visible display frame
                // shrinks when the soft keyboard covers part of the window.
                View decorView = getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int displayHeight = decorView.getHeight();
                int visibleHeight = rect.height();
                int titleHeight = 0;

                try {
                    //从系统资源中获取statusBar的高度
                    int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        titleHeight = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
                    }
                } catch (Exception e) {
                    CarrierLogger.logEventDefault(TAG, "LifeCycle", "statusBarHeight get an exception.");
                }

                // The status bar height is taken off because the visible frame does not include
                // it. For example, a 2340 px decor with a 1400 px visible frame and an 80 px
                // status bar gives 2340 - 1400 - 80 = 860 px of keyboard.
                int keyboardHeight = displayHeight - visibleHeight - titleHeight;
                CarrierLogger.logEventDefault(TAG, "LifeCycle", "OnGlobalLayoutListener, " + displayHeight + ", " + visibleHeight + ", " + titleHeight + ".");

                // Sends the height in pixels. notifyFlutterKeyboardFrameChange converts it to dp
                // before calling into Flutter.
                notifyFlutterKeyboardFrameChange(keyboardHeight);
            } catch (Exception e) {
                // Any failure, such as no window yet, is logged and dropped. A layout pass then
                // sends no update instead of crashing the activity.
                CarrierLogger.logEventDefault(TAG, "LifeCycle", "OnGlobalLayoutListener got an exception: " + e);
            }
        }
    };

    /**
     * Main-looper handler that showLoadingIfNecessary uses to post the delayed start of the
     * loading activity.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Convenience launcher that starts the intent built by getFlutterIntent straight from the
     * given context.
     */
    public static void show(@NonNull Context context, @NonNull FlutterRouterConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, "bd6b50ce93b118a4488a550423132df6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, "bd6b50ce93b118a4488a550423132df6");
            return;
        }
        context.startActivity(getFlutterIntent(context, config));
    }

    public static Intent getFlutterIntent(@NonNull Context context, @NonNull FlutterRouterConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, "64d050114d34ec6275e1e17e5a053240", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, "64d050114d34ec6275e1e17e5a053240");
        }
        Intent intent = new Intent(ACTION_FLUTTER);
        Bundle bundle = new Bundle();
        // The whole config travels as one Serializable, so FlutterRouterConfig and everything in
        // its params map must be serializable.
        bundle.putSerializable(KEY_FLUTTER_CONFIG, config);
        intent.putExtras(bundle);
        intent.setPackage(context.getPackageName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Runs before super.onCreate, so the extras added by addExtrasToIntent and the soft-input mode
     * are already in place when the base container creates itself. Each early return leaves config
     * and mFlutterLxReporter null, and onResume later finishes the activity.
     */
    private void onPreCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a82e741d7aba47d144bbfcdd6832b080", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a82e741d7aba47d144bbfcdd6832b080");
            return;
        }

        Bundle bundle = getIntent().getExtras();
        // Reports a metric and stops here, because an intent without extras cannot carry a config.
        if (bundle == null) {

            MetricsReporter.getInstance().report("qcs_r", "module_serialize", "type_bundle_null");
            Logger.trace(TAG, "bundle is null");
            return;
        }
        // The cast assumes the extra under KEY_FLUTTER_CONFIG was written by getFlutterIntent. A
        // missing key yields null, which the next check handles.
        config = (FlutterRouterConfig) bundle.getSerializable(KEY_FLUTTER_CONFIG);
        if (config == null) {
            Logger.trace(TAG, "config is null");

            MetricsReporter.getInstance().report("qcs_r", "module_serialize", "type_config_null");

            return;
        }

        mRoute = config.getPageRoute();
        mParams = config.getPageParams();
        try {
            // Errors are ignored here. A null mParams or a map that rejects setValue therefore
            // leaves the params as they are, and creation continues.
            fixBoolSerializableValue(mParams);
        } catch (Exception ignored) {
        }
        mShowAnim = config.isHandleAnim();
        enterAnimId = config.getEnterAnimId();
        exitAnimId = config.getExitAnimId();

        mFlutterLxReporter = FlutterLXReporterFactory.createFlutterLxReporter();

        // 按路由设置键盘的输入模式
        changeSoftInputMode(mRoute);

        // Called last, after mRoute and mParams are set, because the extras it writes come from
        // them.
        addExtrasToIntent();
    }

    private void addExtrasToIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42d7ab6d79c5d26e91a9cad80db90f0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42d7ab6d79c5d26e91a9cad80db90f0e");
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            // Writes the same three keys that getPageConfig puts in its bundle, so the intent
            // extras and the cached PageConfig describe the same page.
            bundle.putString("mtf_page", convertName(mRoute));
            bundle.putBoolean("mtf_opaque", true);
            if (mParams != null) {
                bundle.putSerializable("data", (Serializable) mParams);
            }
            // putExtras merges into the existing extras, so the serialized config under
            // KEY_FLUTTER_CONFIG stays in the intent next to these keys.
            intent.putExtras(bundle);
        }
    }

    /**
     * Only logs whether the new intent or its extras are null. The route and config are not read
     * again, so the page shown stays the one from the first launch.
     */
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "932c2d8d3bf3477a4ccbb4d2783f6d5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "932c2d8d3bf3477a4ccbb4d2783f6d5f");
            return;
        }

        super.onNewIntent(intent);

        if (null != intent) {
            CarrierLogger.logEventDefault(TAG, "LifeCycle", "onNewIntent intent extras is null: " + (intent.getExtras() == null) + ".");
        } else {
            CarrierLogger.logEventDefault(TAG, "LifeCycle", "onNewIntent intent is null: true.");
        }
    }

    /**
     * Passing 0 to setSystemUiVisibility clears every system UI visibility flag. The status bar is
     * then shown normally, in the colorPrimaryDark colour that is set first.
     */
    public void removeConfigureStatusBarForFullscreenFlutterExperience() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49fc69fce58cd063056c56c2b2da4a2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49fc69fce58cd063056c56c2b2da4a2c");
            return;
        }
        // Window.setStatusBarColor only exists from API 21, so older devices skip the whole
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int options = 0;
            View decorView = getWindow().getDecorView();
            decorView.getSystemUiVisibility();
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            decorView.setSystemUiVisibility(options);
        }
    }

    private void changeSoftInputMode(String route) {
        if (PatchProxy.isSupport(new Object[]{route}, this, changeQuickRedirect, false, "3e233792a4458aca07b48110810a7e6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{route}, this, changeQuickRedirect, false, "3e233792a4458aca07b48110810a7e6e");
            return;
        }
        // The first test reads mRoute. The only caller passes mRoute as route, so both refer to
        // the same value. In pageless mode every route except "apiAspectTask" gets adjustPan, and
        // other routes use adjustResize only when InputManagerUtils lists them. All remaining routes
        // keep the window's existing mode.
        if (FlutterConfigUtils.pagelessEnable() && !TextUtils.equals(mRoute, "apiAspectTask")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else if (InputManagerUtils.isSoftInputAdjustResizeRoute(route)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * FLAG_KEEP_SCREEN_ON holds only while this window is visible. Nothing here clears it, so it
     * lasts as long as the activity does.
     */
    private void keepScreenOnEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47f90435060c355769cb4d7f6211e784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47f90435060c355769cb4d7f6211e784");
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a07b6cc13c2fa58e3eaf8b2996222e66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a07b6cc13c2fa58e3eaf8b2996222e66");
            return;
        }
        // The order matters: onPreCreate fills the intent before the base container reads it.
        // onPostCreate comes after super.onCreate because init and the transition need a created
        // activity.
        onPreCreate();
        super.onCreate(savedInstanceState);
        keepScreenOnEnabled();
        onPostCreate();

        // The environment may be null. The debug memory panel is only opened when it exists and
        // reports a debug build.
        IFlutterEnv flutterEnv = FlutterManager.getIFlutterEnv();

        Logger.error("FlutterContainerShow", "onCreate:" + (mDevConfig != null && mDevConfig.isFlutterPageMonitorEnabled()));
        if (flutterEnv != null && flutterEnv.isDebug()) {
            // Passes the dev-config switch straight through. It is false when the IDevConfig
            // service is missing.
            MemoryInfoViewManager.openByDevPanel(mDevConfig != null && mDevConfig.isFlutterPageMonitorEnabled());
        }
        changeStatusBarColor();
        subscribeFlutterPageChange();

        // Registration is wrapped because a failure to reach the decor view should only be logged,
        // not stop creation.
        try {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        } catch (Exception e) {
            CarrierLogger.logEventDefault(TAG, "LifeCycle", "onCreate got an exception: " + e);
        }

    }

    /**
     * Turns off automatic page-view and page-disappear reporting for this page key, and then lets
     * init attach the LX reporter. Page statistics for this activity therefore come only from that
     * reporter.
     */
    private void onPostCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f90cc57581a974d2882cb3a8f6ab26c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f90cc57581a974d2882cb3a8f6ab26c2");
            return;
        }

        Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
        Statistics.disableAutoPD(AppUtil.generatePageInfoKey(this));
        init();
        // Overrides the opening transition with the config's animations. It is only used when the
        // config asked for custom handling.
        if (mShowAnim) {
            overridePendingTransition(enterAnimId, exitAnimId);
        }
        showLoadingIfNecessary();
        disableAssistBlock();
    }

    /**
     * Applies only on API 28 and only while the skipDisableAssistBlock switch is off. It calls the
     * hidden View.setAssistBlocked(true) on the decor view by reflection, so the lint warning for
     * private API use is suppressed.
     */
    @SuppressLint("DiscouragedPrivateApi")
    private void disableAssistBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5a3aa011ebdfd1dba537732c3a907bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5a3aa011ebdfd1dba537732c3a907bc");
            return;
        }
        // 只在28版本上设置
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }

        if (HornConfigManager.getInstance().getHornConfig().skipDisableAssistBlock) {
            // 配置开关打开时不处理
            return;
        }

        try {
            if (getWindow() == null || getWindow().getDecorView() == null) {
                return;
            }
            View flutterView = getWindow().getDecorView();
            Class<?> clazz = View.class;
            // getDeclaredMethod throws NoSuchMethodException when the platform build lacks this
            // method. The catch below logs that and carries on.
            Method method = clazz.getDeclaredMethod("setAssistBlocked", boolean.class);
            method.invoke(flutterView, true);
            CarrierLogger.logEventDefault(TAG, "disableAssistBlock", "disableAssistBlock success");
        } catch (Exception e) {
            // An empty or null message is replaced by a single space, so the logged reason is
            // never empty.
            String reason = TextUtils.isEmpty(e.getLocalizedMessage()) ? " " : e.getLocalizedMessage();
            Logger.trace(TAG, "disableAssistBlock error ", e);
            CarrierLogger.logEventDefault(TAG, "disableAssistBlock", "disableAssistBlock error reason = " + reason);
        }
    }

    /**
     * Starts LoadingActivity 400 ms after creation, and only for routes that needShow accepts. The
     * posted runnable is not cancelled elsewhere in this class.
     */
    private void showLoadingIfNecessary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29c8dc64477002ebe6e297361fed9382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29c8dc64477002ebe6e297361fed9382");
            return;
        }

        if (needShow()) {
            handler.postDelayed(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07b8d09cc53e6338d98ddfc5fc5a1f2c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07b8d09cc53e6338d98ddfc5fc5a1f2c");
                        return;
                    }
                    LoadingActivity.startLoadingActivity(FlutterContainerActivity.this);
                }
            }, 400);
        }
    }

    private boolean needShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1193cd762bf70e2406fbc67b7f3cc49", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1193cd762bf70e2406fbc67b7f3cc49");
        }
        // True when the environment's loadingPageScheme contains the current route.
        return FlutterManager.getIFlutterEnv().loadingPageScheme().contains(mRoute);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdb9dca032823b9fa081d30a6a6695dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdb9dca032823b9fa081d30a6a6695dd");
            return;
        }

        // Calling overridePendingTransition right after super.finish makes the closing transition
        // use the config's animations as well.
        super.finish();
        if (mShowAnim) {
            overridePendingTransition(enterAnimId, exitAnimId);
        }
    }


    /**
     * Applies colorPrimaryDark to the status bar on API 21 and above, and only when the window
     * exists.
     */
    private void changeStatusBarColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8929d0305acfcf33c3cac652de3ee6cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8929d0305acfcf33c3cac652de3ee6cb");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (null != window) {
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }
    }


    /**
     * Only runs when onPreCreate created the reporter, which means a config was read. The reporter
     * is attached before the presenter is created, and the presenter is bound to this view
     * straight away.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9559ed2fe0d0bb5b6328e3a30154d37a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9559ed2fe0d0bb5b6328e3a30154d37a");
            return;
        }
        if (mFlutterLxReporter == null) {
            return;
        }
        // Logs one UV event per created container, keyed by route.
        CarrierLogger.logEventDefault("FlutterPageUV", mRoute, "");
        mFlutterLxReporter.attach(this);
        reportPageInitSuccess();
        mPresenter = new FlutterPresenter(this);
        mPresenter.onAttachView(this);
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "553f3abe748be86c8a6f42d970f7e283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "553f3abe748be86c8a6f42d970f7e283");
            return;
        }

        // The config check runs after super.onResume, so a container launched without a config
        // still goes through resume once and then closes itself.
        super.onResume();
        showTipsIfNecessary();
        if (null == config) {
            this.finish();
        }
    }

    /**
     * Shows a toast only in debug builds while the dev config's horn-debug switch is on. This
     * marks the page as Flutter-backed during testing.
     */
    private void showTipsIfNecessary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b8433ff5101b8661b839d36592ee865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b8433ff5101b8661b839d36592ee865");
            return;
        }
        IFlutterEnv flutterEnv = FlutterManager.getIFlutterEnv();
        if (flutterEnv != null && flutterEnv.isDebug() && mDevConfig != null && mDevConfig.isHornDebugEnabled()) {
            ToastHelper.show(this, "这是一个Flutter页面");
        }
    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acccd4b0c966092e7264425a35b2aca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acccd4b0c966092e7264425a35b2aca1");
            return;
        }

        super.onPause();

        // Turns off transitions on API 22 and whenever the hook service asks for it. A missing
        // hook service counts as no request.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || (mFlutterHook != null && mFlutterHook.banFlutterPageExitAnimation())) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "55484782fbd6c5ad00c15e15f80addf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "55484782fbd6c5ad00c15e15f80addf8");
            return;
        }

        // Exceptions from the base container's result handling are logged, so the local request
        // codes below are still handled.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            CarrierLogger.logEventDefault(TAG, "LifeCycle", "onActivityResult got an exception: " + e);
        }

        // Cancelled or failed results are ignored. Only RESULT_OK reaches the request-code switch.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 carries an order picked from history, and request code 2 carries a
            // POI search result.
            case 1:
                handleHistoryCode(data);
                break;
            case 2:
                handlePoiSearchCode(data);
                break;
            default:
                Logger.error(TAG, "onActivityResult,not handle code:" + requestCode);
        }
    }

    /**
     * Turns the returned PoiLocation into a plain map that Flutter can decode, and sends it as
     * "poiSearchUpdate". The result looks like {coordinate: {lat, lng}, id, displayName, address,
     * sourceStr}. A missing intent, POI or coordinate ends the method without any call.
     */
    private void handlePoiSearchCode(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "95ac3fcd7b4139f41f48ed6103ff82e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "95ac3fcd7b4139f41f48ed6103ff82e6");
            return;
        }

        if (data == null) {
            return;
        }
        PoiLocation poiLocation = data.getParcelableExtra("extra_key_poi");
        if (poiLocation == null || poiLocation.coordinate == null) {
            return;
        }

        double lat = poiLocation.coordinate.latitude;
        double lng = poiLocation.coordinate.longitude;

        Map<String, Object> coordinate = new HashMap<>();
        coordinate.put("lat", lat);
        coordinate.put("lng", lng);

        Map<String, Object> map = new HashMap<>();
        map.put("coordinate", coordinate);
        map.put("id", poiLocation.id);
        map.put("displayName", poiLocation.displayName);
        map.put("address", poiLocation.address);
        map.put("sourceStr", poiLocation.sourceStr);

        // The callbacks only log the outcome. Nothing is retried or shown to the user.
        FlutterPluginBridge.getInstance().invokeMethod("poiSearchUpdate", map, new MethodChannel.Result() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(@Nullable Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f7e852b4d8434e9006416a2f82bedd1e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f7e852b4d8434e9006416a2f82bedd1e");
                    return;
                }

                Logger.trace(TAG, "poiSearchUpdate..success");
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage, errorDetails}, this, changeQuickRedirect, false, "dac7d56065f6527bf2e6d7a732ec27d1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage, errorDetails}, this, changeQuickRedirect, false, "dac7d56065f6527bf2e6d7a732ec27d1");
                    return;
                }

                Logger.trace(TAG, "poiSearchUpdate..error");
            }

            @Override
            public void notImplemented() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee405b505a418d45b07439d57197b650", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee405b505a418d45b07439d57197b650");
                    return;
                }

                Logger.trace(TAG, "poiSearchUpdate..notImplemented");
            }

        });
    }

    /**
     * Converts the returned OrderInfo to a map and hands it to the presenter as a named
     * notification. A null intent only logs an error, and a null presenter drops the event.
     */
    private void handleHistoryCode(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "bbbf8cf975f433fb5947b406854493d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "bbbf8cf975f433fb5947b406854493d6");
            return;
        }

        if (data != null) {
            OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("result_order_info");
            Map<String, Object> beanToMap = JsonConverter.toMap(orderInfo);
            Map<String, Object> params = new HashMap<>();
            params.put("name", "QCSFlutterTripFinishNeedUpdateHistoryListSelectedNotification");
            params.put("object", beanToMap);
            if (mPresenter != null) {
                mPresenter.notifyEvent(params);
            }
        } else {
            Logger.error(TAG, "handle history code,data is null");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8cba968d808a08965ae405e89f4e860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8cba968d808a08965ae405e89f4e860");
            return;
        }

        // Both steps share one try block, so an exception from super.onDestroy skips removing the
        // layout listener. The cleanup below still runs.
        try {
            super.onDestroy();
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } catch (Exception e) {
            CarrierLogger.logEventDefault(TAG, "LifeCycle", "onDestroy got an exception: " + e);
        }
        // Tear-down runs in reverse order of creation: presenter, reporter, broadcast receiver,
        // and then the input method manager leak workaround.
        if (mPresenter != null) {
            mPresenter.onDetachView(this);
        }
        if (mFlutterLxReporter != null) {
            mFlutterLxReporter.detach();
        }
        unsubscribeFlutterPageChange();
        InputManagerUtils.fixHwInputMethodManagerLeak(this);
    }

    /**
     * The Flutter side's back request goes through the normal onBackPressed path, so any back
     * handling in the superclasses applies as well.
     */
    @Override
    public void onBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5975ebe9e2061e69261385a5fdb963b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5975ebe9e2061e69261385a5fdb963b7");
            return;
        }

        onBackPressed();
    }

    /**
     * Logs the current thread's full stack trace as one newline-joined string.
     * handleOnRoadPageFinish calls it before removing the voice fragment, to record where the
     * removal came from.
     */
    public void printCallStack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8da38a26a039a086917d7f81b3153fef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8da38a26a039a086917d7f81b3153fef");
            return;
        }
        try {
            StringBuilder pageTrace = new StringBuilder();
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements != null) {
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    pageTrace.append(stackTraceElement.toString());
                    pageTrace.append("\n");
                }
            }
            CarrierLogger.logEventDefault("FlutterPage", "flutterFinishTrace", pageTrace.toString());
        } catch (Exception e) {
            Logger.error(TAG, "printCallStack:" + e.getMessage());
        }
    }

    /**
     * Events are logged first and then passed to the LX reporter. When no config was read the
     * reporter is null, so the event is only logged.
     */
    @Override
    public void onStaticsEvent(@NonNull LxEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "1bd9b69f3982cbe7287bc55cf0b3744a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "1bd9b69f3982cbe7287bc55cf0b3744a");
            return;
        }

        Logger.trace(TAG, "onStaticsEvent:" + event);
        if (mFlutterLxReporter != null) {
            mFlutterLxReporter.handleLxEvent(event);
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException for a presenter that is not a
        // FlutterContract.IPresenter. A successful call replaces the presenter that init created.
        mPresenter = (FlutterContract.IPresenter) presenter;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        if (PatchProxy.isSupport(new Object[]{newBase}, this, changeQuickRedirect, false, "4d42afb240b743744b7b030affc1d248", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newBase}, this, changeQuickRedirect, false, "4d42afb240b743744b7b030affc1d248");
            return;
        }
        // The wrapped context becomes the base for this activity, so resource and string lookups
        // made through the activity go through DynamicStringManager's wrapper.
        super.attachBaseContext(DynamicStringManager.wrapContext(newBase));
    }

    public boolean hasMap() {
        return false;
    }

    /**
     * Built once from the route and params and cached in mPageConfig. When config is null it
     * returns null and caches nothing, so a later call after a config is set would still build it.
     */
    @Override
    public PageConfig getPageConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee3a05b9ef9952c895b35941dc3f5d22", 4611686018427387904L)) {
            return (PageConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee3a05b9ef9952c895b35941dc3f5d22");
        }
        if (config == null) {
            return null;
        }
        if (mPageConfig == null) {
            Bundle bundle = new Bundle();
            bundle.putString("mtf_page", convertName(mRoute));
            bundle.putBoolean("mtf_opaque", true);
            if (mParams != null) {
                bundle.putSerializable("data", (Serializable) mParams);
            }
            mPageConfig = PageConfig.fromBundle(bundle);
        }
        return mPageConfig;
    }

    private String convertName(String routeName) {
        if (PatchProxy.isSupport(new Object[]{routeName}, this, changeQuickRedirect, false, "7891c969fe31dfa31f4927d75c7c21a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{routeName}, this, changeQuickRedirect, false, "7891c969fe31dfa31f4927d75c7c21a6");
        }
        // Joins a fixed scheme and domain with the route as the path. A route of "waybillInTrip"
        // becomes the same full page name that pushPagelessRoute compares against.
        String scheme = "driverapp";
        String domain = "app.example";
        String pageName = routeName;
        return String.format(scheme + "://" + domain + "/" + pageName);
    }

    /**
     * Cache for getPageConfig. It is written only there, the first time a config is present.
     */
    private PageConfig mPageConfig;

    /**
     * 将map中的Boolean值重新写入为boolean
     *
     * @param params Map<String, Object>
     */
    private void fixBoolSerializableValue(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "c5e93166b3238a40106483fbcfbd7b5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "c5e93166b3238a40106483fbcfbd7b5d");
            return;
        }
        // Entry.setValue replaces values in place without changing the map's structure, so
        // iterating and writing at the same time does not fail.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                // booleanValue() followed by autoboxing yields Boolean.valueOf, so each
                // deserialized Boolean object is swapped for the shared Boolean.TRUE or
                // Boolean.FALSE instance.
                entry.setValue(((Boolean) entry.getValue()).booleanValue());
            }
        }
    }

    /**
     * Page name for metrics: the top route's last path segment plus a vendor suffix. With a top
     * page ending in "/waybillInTrip" and vendor strategy 8, it returns "waybillInTrip_MT". A null
     * route name gives "null_MT" through string concatenation.
     */
    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a050cb6ed218f4a59d0dca1e73179a0e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a050cb6ed218f4a59d0dca1e73179a0e");
        }
        int envValue = -1;

        // envValue stays -1 when the manager instance is null, and that falls through to the
        // "_unknown" suffix.
        if (null != VendorStrategyManager.getInstance()) {
            envValue = VendorStrategyManager.getInstance().getVendorStrategy();
        }

        String env = "_unknown";
        if (envValue == 1) {
            env = "_TC";
        } else if (envValue == 8) {
            env = "_MT";
        }

        return getRouteName(null) + env;
    }

    /**
     * Lets the base container push the route first, then checks whether the new page is the
     * in-trip waybill page. If it is, the on-road service and voice fragment start for that page's
     * orderId.
     */
    @Override
    public void pushPagelessRoute(PageConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "71609690baa6dc8fdf6af96a0cc8d4ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "71609690baa6dc8fdf6af96a0cc8d4ed");
            return;
        }

        try {
            super.pushPagelessRoute(config);
            CarrierLogger.logEventDefault(TAG, "LifeCycle", "pageless route name is: " + getRouteName(config));

            if (config != null && TextUtils.equals(config.pageName, "driverapp://app.example/waybillInTrip")) {
                // Assumes config.data is a Map that holds orderId as a String. Any other shape
                // throws, and the catch below logs it with the route name.
                dealWithOnRoadPageCreate((String) ((Map) config.data).get("orderId"));
            }
        } catch (Exception e) {
            CarrierLogger.logEventDefault(TAG, "LifeCycle", "push pageless route got an exception: " + getRouteName(config) + ", " + e.toString());
        }
    }

    /**
     * Returns the text after the last '/' in the page name. "a/b/waybillInTrip" gives
     * "waybillInTrip". A name with no '/' gives the whole name, because lastIndexOf returns -1 and
     * the index becomes 0. A name ending in '/' gives null, because the index then equals the
     * length.
     */
    public String getRouteName(@Nullable PageConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "3a7261ac1e3ecf2b510972c04441cf5d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "3a7261ac1e3ecf2b510972c04441cf5d");
        }
        String name = getPageName(config);
        if (name != null) {
            String startStr = "/";
            int index = name.lastIndexOf(startStr) + 1;
            if (index < name.length()) {
                return name.substring(index);
            }
        }

        return null;
    }

    /**
     * Falls back to the container's top page when config is null, and returns null when no page
     * config is available.
     */
    public String getPageName(@Nullable PageConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "206c6125273eaadd0a9de596d821f1cb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "206c6125273eaadd0a9de596d821f1cb");
        }
        PageConfig pageConfig = getPageConfig(config);
        return pageConfig != null ? pageConfig.pageName : null;
    }

    private PageConfig getPageConfig(PageConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "5f5ca464535e6e644dc16b4664eb111e", 4611686018427387904L)) {
            return (PageConfig) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "5f5ca464535e6e644dc16b4664eb111e");
        }
        // A non-null argument is returned as it is. Only null asks the route engine's container
        // manager for the current top page.
        return config == null ? RouteEngineManager.getInstance().getContainerManager().getTopPageConfig(null) : config;
    }

    /**
     * Set only when pageless mode is on at creation. unsubscribeFlutterPageChange uses a non-null
     * value to know that a receiver was registered.
     */
    private BroadcastReceiver flutterPageChangeReceiver;

    /**
     * Registers the page-change receiver only in pageless mode. Without pageless mode there is no
     * receiver, and the on-road and workbench handling below never runs.
     */
    private void subscribeFlutterPageChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fb81e49d4c0c43a655f7e366ee7f73b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fb81e49d4c0c43a655f7e366ee7f73b");
            return;
        }

        CarrierLogger.logEventDefault(TAG, "LifeCycle", "subscribe flutter page change " + FlutterConfigUtils.pagelessEnable() + ".");
        if (FlutterConfigUtils.pagelessEnable()) {
            flutterPageChangeReceiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "371d04dab9a600eb6f24e646b0fba3e9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "371d04dab9a600eb6f24e646b0fba3e9");
                        return;
                    }

                    try {
                        // The extra is expected to be a String-to-String HashMap. A missing extra
                        // leaves pageName and action null, so neither branch matches and only the
                        // log line runs.
                        HashMap<String, String> arguments = (HashMap<String, String>) intent.getSerializableExtra("data");
                        String pageName = null;
                        String action = null;
                        if (arguments != null) {
                            pageName = arguments.get("pageName");
                            action = arguments.get("action");
                        }
                        // Only two page and action pairs trigger work: WaybillInTrip with dispose
                        // removes the voice fragment, and Workbench with didAppear runs the logout
                        // check.
                        if (TextUtils.equals(pageName, "WaybillInTrip")) {
                            if (TextUtils.equals(action, "dispose")) {
                                CarrierLogger.logEventDefault(TAG, "LifeCycle", "waybillintrip dispose handle onroadpage finish.");
                                handleOnRoadPageFinish();
                            }
                        } else if (TextUtils.equals(pageName, "Workbench")) {
                            if (TextUtils.equals(action, "didAppear")) {
                                handleWorkbenchLogoutAction();
                                CarrierLogger.logEventDefault(TAG, "LifeCycle", "workbench didappear handle workbench logout action.");
                            }
                        }
                        CarrierLogger.logEventDefault(TAG, "LifeCycle", pageName + ", " + action + ", " + intent.getAction() + ".");
                    } catch (Exception e) {
                        CarrierLogger.logEventDefault(TAG, "LifeCycle", "got an exception: " + e);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(FLUTTER_PAGE_CHANGE_ACTION);
            // From API 33 a runtime receiver needs an explicit export flag.
            // FLAG_RECEIVER_NOT_EXPORTED keeps apps outside this one from delivering the
            // broadcast, and older versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(flutterPageChangeReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(flutterPageChangeReceiver, intentFilter);
            }
        }
    }

    private void unsubscribeFlutterPageChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d846f15c85496c6afe2792e6c6f99099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d846f15c85496c6afe2792e6c6f99099");
            return;
        }
        // Guards against unregistering a receiver that was never registered, which would throw
        // IllegalArgumentException.
        if (flutterPageChangeReceiver != null) {
            unregisterReceiver(flutterPageChangeReceiver);
        }
    }

    private void handleOnRoadPageFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35d01d236b5dcbc1124ca6fa1eb68dd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35d01d236b5dcbc1124ca6fa1eb68dd6");
            return;
        }

        // The on-road subclass is excluded, so the voice fragment is only removed by plain
        // containers.
        if (!(this instanceof FlutterContainerOnRoadActivity)) {
            printCallStack();
            removeFragment();
        }
    }

    private void removeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb57301ebbaad776c2ad49b36adae3bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb57301ebbaad776c2ad49b36adae3bd");
            return;
        }

        // Looks up the voice fragment by the tag that startAudio uses. commitAllowingStateLoss
        // lets the removal go through even after the state has been saved, when a normal commit
        // would throw.
        try {
            Logger.trace(TAG, "remove fragment.");

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_xvoice");
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.trace(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Runs when the in-trip waybill page is pushed. It starts the on-road service first and then
     * attaches the voice fragment for the order.
     */
    private void dealWithOnRoadPageCreate(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "8103d1cea69a3fa6c3524486509fe4ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "8103d1cea69a3fa6c3524486509fe4ae");
            return;
        }

        startOnRoadService();
        startAudio(orderId);
    }

    public void startOnRoadService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d9a47394c344c060f207beae7e9f31e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d9a47394c344c060f207beae7e9f31e");
            return;
        }

        // A missing IOnroadServiceInterface service skips the start without raising an error.
        IOnroadServiceInterface service = ServiceLocator.getDefaultService(IOnroadServiceInterface.class);
        if (service != null) {
            service.startService(this);
        }
    }

    /**
     * Reuses the fragment tagged "fragment_xvoice" if one exists, and otherwise creates one for
     * orderId. It only adds the fragment when it is not yet added, so repeated pushes do not stack
     * copies, and an existing fragment keeps its original orderId.
     */
    public void startAudio(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "611936681348982be966df524be94d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "611936681348982be966df524be94d21");
            return;
        }

        try {
            Logger.trace(TAG, "startAudio orderId:" + orderId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_xvoice");
            if (fragment == null) {
                //create
                Logger.trace(TAG, "startAudio set orderId:" + orderId);
                fragment = XVoiceFragment.newInstance(orderId);
            }
            if (!fragment.isAdded()) {
                Logger.trace(TAG, "set startAudio orderId:" + orderId);
                // Added with a tag and no container view, so the fragment has no UI slot and is
                // found later by that tag.
                fragmentTransaction.add(fragment, "fragment_xvoice");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.trace(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Posts the check to the main thread. When it runs, and only if mLogout is true and the user
     * profile is no longer logged in, it triggers the login service's kick-out and clears the
     * flag.
     */
    public void handleWorkbenchLogoutAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75fb13a8a088f291ead37cd532fa3bcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75fb13a8a088f291ead37cd532fa3bcc");
            return;
        }

        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff8c7f1adad0b0db4a72797490d708bb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff8c7f1adad0b0db4a72797490d708bb");
                    return;
                }
                if (mLogout && !UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
                    if (mLoginService != null) {
                        mLoginService.processKickOut();
                    }
                    mLogout = false;
                }
            }

        });
    }

    /**
     * Asks Flutter to pop back to the bottom-most Flutter page, passing an empty string as the
     * argument. Only success is logged, and error and notImplemented are ignored.
     */
    public void notifyFlutterPopToBottomMostFlutterPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcd548fdf736726a00a1d8a5fdc9b7c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcd548fdf736726a00a1d8a5fdc9b7c2");
            return;
        }

        Logger.trace(TAG, "LifeCycle popToBottomMostFlutterPage called from native.");
        FlutterPluginBridge.getInstance().invokeMethod("popToBottomMostFlutterPage", "", new MethodChannel.Result() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(@Nullable Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "a0ab9f2f7329d02943ec976e9c7d461a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "a0ab9f2f7329d02943ec976e9c7d461a");
                    return;
                }

                Logger.trace(TAG, "LifeCycle popToBottomMostFlutterPage called success.");
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }

        });
    }

    /**
     * Called with a pixel height from the layout listener. It converts the height with
     * DisplayUtils.px2dp and sends it as a double under "height" in the "keyboardFrameChange"
     * call.
     */
    public void notifyFlutterKeyboardFrameChange(int height) {
        if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, "abc80cbd9e1a99eba82feedfaef003fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, "abc80cbd9e1a99eba82feedfaef003fd");
            return;
        }

        Logger.trace(TAG, "LifeCycle keyboardFrameChange called from native: " + height);
        Map<String, Object> arguments = new HashMap<>();

        arguments.put("height", (double) DisplayUtils.px2dp(this, height));

        FlutterPluginBridge.getInstance().invokeMethod("keyboardFrameChange", arguments, new MethodChannel.Result() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(@Nullable Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "4000fd1734c2967139c36c6f9206df7e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "4000fd1734c2967139c36c6f9206df7e");
                    return;
                }
                Logger.trace(TAG, "LifeCycle keyboardFrameChange called success.");
            }

            @Override
            public void error(String code, @Nullable String message, @Nullable Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }

        });
    }

    /**
     * Tells Flutter that state is being saved, giving the top page's full name. A null top page is
     * sent as a null pageName.
     */
    public void notifyFlutterSaveInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f96846a8513433eee5b512db3929870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f96846a8513433eee5b512db3929870");
            return;
        }

        Map<String, Object> map = new HashMap<>();

        map.put("pageName", getPageName(null));
        FlutterPluginBridge.getInstance().invokeMethod("onSaveInstanceState", map, new MethodChannel.Result() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(@Nullable Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "0620742e2127e80062056a35b29f4aaa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "0620742e2127e80062056a35b29f4aaa");
                    return;
                }

                Logger.trace(TAG, "LifeCycle onSaveInstanceState called success.");
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "7606ad81ec39d9024f207af925e40a0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "7606ad81ec39d9024f207af925e40a0a");
            return;
        }

        // super runs first so the platform state is written whatever happens next. The horn switch
        // can then stop the Flutter notification, and any exception from the config lookup or the
        // bridge is only logged.
        super.onSaveInstanceState(outState);
        CarrierLogger.logEventDefault(TAG, "instanceState", "onSaveInstanceState(Bundle), route name: " + getPageName(null) + ", is background: " + ForegroundTracker.getInstance().isForeground());
        try {
            // 配置开关，打开时不通知flutter页保存状态
            boolean disableNotifyFlutterSaveInstance = HornConfigManager.getInstance().getStatisticsInstance().getBoolean("disableNotifySaveInstance", false);
            if (disableNotifyFlutterSaveInstance) {
                return;
            }

            notifyFlutterSaveInstance();
        } catch (Exception e) {
            Logger.trace(TAG, "LifeCycle onSaveInstanceState got an exception.");
        }
    }

    /**
     * The persistable variant only logs the route and foreground state. It does not notify
     * Flutter, unlike the single-argument version.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        if (PatchProxy.isSupport(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, false, "1f94b8fcc5aa160dc5c0e100c7d3b59e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, false, "1f94b8fcc5aa160dc5c0e100c7d3b59e");
            return;
        }

        super.onSaveInstanceState(outState, outPersistentState);
        CarrierLogger.logEventDefault(TAG, "instanceState", "onSaveInstanceState, route name: " + getPageName(null) + ", is background: " + ForegroundTracker.getInstance().isForeground());
    }

    /**
     * Only logs the route and foreground state after the base container restores its state. No
     * Flutter call is made here.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6da9b7c3f5936cad9b70ee7de83998b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6da9b7c3f5936cad9b70ee7de83998b2");
            return;
        }

        super.onRestoreInstanceState(savedInstanceState);
        CarrierLogger.logEventDefault(TAG, "instanceState", "onRestoreInstanceState, route name: " + getPageName(null) + ", is background: " + ForegroundTracker.getInstance().isForeground());
    }

    private void reportPageInitSuccess() {
    }

}
