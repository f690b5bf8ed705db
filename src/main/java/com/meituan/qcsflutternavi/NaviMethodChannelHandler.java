/*
 * Bridges a Flutter method channel named "qcs_navi_long_channel" to native navigation controllers,
 * as a lazily created process-wide instance. attach builds the channel and an empty
 * name-to-controller map. The first bindNaviView after that fills the map. onMethodCall looks up
 * the controller for each incoming method name, runs it, and replies once with its data or an
 * error. Bound NaviViews are held only by weak references, and the controllers reach the newest
 * live one through a shared NaviViewProvider when each call runs. attach must run before calls
 * arrive, because onMethodCall reads controllerMap without a null check.
 */
package com.meituan.qcsflutternavi;

import android.support.annotation.NonNull;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.EventSinkProxy;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.NaviSession;
import com.meituan.qcsflutternavi.controller.InterfaceController;
import com.meituan.qcsflutternavi.controller.SetTtsPlayingNewController;
import com.meituan.qcsflutternavi.controller.StartNaviNewController;
import com.meituan.qcsflutternavi.controller.StopNaviNewController;
import com.meituan.qcsflutternavi.controller.interfaces.NaviViewProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导航长连接Channel处理入口类
 */
public class NaviMethodChannelHandler implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    /**
     * Patch redirect shared by every PatchProxy check in this class; when a check succeeds, the
     * replacement runs instead of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static NaviMethodChannelHandler sInstance;
    public static NaviMethodChannelHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "2941240d22ed6b0ab79b98afe61ab2ae", 4611686018427387904L)) {
            return (NaviMethodChannelHandler) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "2941240d22ed6b0ab79b98afe61ab2ae");
        }
        // The instance is created at most once, inside the class lock, and the first null check
        // skips the lock once it exists.
        if (sInstance == null) {
            synchronized (NaviMethodChannelHandler.class) {
                if (sInstance == null) {
                    sInstance = new NaviMethodChannelHandler();
                }
            }
        }
        return sInstance;
    }

    // 方法名 -> controller
    protected Map<String, InterfaceController> controllerMap;

    // 通道
    protected EventSinkProxy eventSink;
    protected MethodChannelProxy mapMethodChannel;
    protected BinaryMessenger messenger;

    @NonNull
    private List<WeakReference<NaviView>> naviViewList;

    /**
     * Given to each controller instead of a fixed view, so a controller always resolves the
     * current view when it handles a call.
     */
    private NaviViewProvider naviContext;

    public NaviMethodChannelHandler() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1317e769757ca346eff19320200fe203", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1317e769757ca346eff19320200fe203");
            return;
        }
        // Starts empty; views are added only through bindNaviView.
        this.naviViewList = new ArrayList<>();
        this.naviContext = new NaviViewProvider() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public NaviView getNaviView() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "24a1e5d77192178b3b134ca2cf0afe2a", 4611686018427387904L)) {
                    return (NaviView) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "24a1e5d77192178b3b134ca2cf0afe2a");
                }
                return naviViewOf(NaviMethodChannelHandler.this);
            }

            @Override
            public NaviController getNavigator() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c4be86bca9deea9bab6f250a6331936", 4611686018427387904L)) {
                    return (NaviController) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7c4be86bca9deea9bab6f250a6331936");
                }
                NaviView naviView = naviViewOf(NaviMethodChannelHandler.this);
                // With no live bound view, the route from the NaviSession singleton is used, so
                // stop and TTS calls still have a navigator to act on.
                return (naviView != null) ? naviView.getNavigator() : NaviSession.getInstance().getRoute();
            }
        };
    }


    /**
     * Static bridge that lets the anonymous provider call the private getNaviView of the enclosing
     * instance.
     */
    public static NaviView naviViewOf(NaviMethodChannelHandler handler) {
        return handler.getNaviView();
    }

    // ====== 对外接口 =======

    public void attach(BinaryMessenger messenger) {
        if (PatchProxy.isSupport(new Object[]{messenger}, this, patchRedirect, false, "12ee6c73353b957979dbb87cb3445086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messenger}, this, patchRedirect, false, "12ee6c73353b957979dbb87cb3445086");
            return;
        }

        this.messenger = messenger;
        // The channel name comes from getChannelName, so a subclass that overrides it listens on a
        // different channel.
        this.mapMethodChannel = new MethodChannelProxy(new MethodChannel(messenger, this.getChannelName()));
        this.mapMethodChannel.setMethodCallHandler(this);

        // Each attach replaces the map with an empty one, dropping earlier controllers; the next
        // bindNaviView registers them again.
        this.controllerMap = new HashMap<>();
    }

    /**
     * Caches a view for the controllers and, on the first bind after attach, registers the
     * controllers.
     */
    public void bindNaviView(NaviView naviView) {
        if (PatchProxy.isSupport(new Object[]{naviView}, this, patchRedirect, false, "9e8e61562012e0e716cd67e41cf5fdb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviView}, this, patchRedirect, false, "9e8e61562012e0e716cd67e41cf5fdb5");
            return;
        }
        // 清除过期的naviview缓存
        cleanupNaviViews();
        // 缓存naviview
        this.naviViewList.add(new WeakReference(naviView));
        // Before attach the map is null: the view is still cached, but no controllers are
        // registered and only a monitor event is sent.
        if (this.controllerMap == null) {
            Statistic.param("mMapController", "[QcsNavigatorMethodChannels] mMapController is null")
                    .monitor(this.getClass(), "bindNaviView", "mMapController");
        } else if (this.controllerMap.isEmpty()) {
            // Registration runs only while the map is empty, so repeated binds do not rebuild the
            // controllers; the provider already resolves later views.
            registerControllers();
        }

    }


    /**
     * Drops entries whose views have been garbage-collected.
     */
    private void cleanupNaviViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c6ba691ebcb030175984587971a52c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c6ba691ebcb030175984587971a52c80");
            return;
        }
        // Walking from the end keeps removals from shifting entries not yet visited.
        for (int i = this.naviViewList.size() - 1; i >= 0; --i) {
            WeakReference<NaviView> ref = this.naviViewList.get(i);
            if (ref != null && ref.get() == null) {
                this.naviViewList.remove(ref);
            }
        }
    }

    /**
     * Returns the most recently bound view that is still alive. Example: with entries [A, B, C]
     * where C was collected, it skips C and returns B.
     */
    private com.meituan.qcs.android.navi.NaviView getNaviView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "86a890b344ef1c9d1e45b40ece12be24", 4611686018427387904L)) {
            return (com.meituan.qcs.android.navi.NaviView) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "86a890b344ef1c9d1e45b40ece12be24");
        }
        // An empty list reports a monitor event and yields null; a list holding only collected
        // views yields null without that event.
        if (this.naviViewList.isEmpty()) {
            Statistic.param("mNaviViewList", "[QcsNavigatorMethodChannels] mNaviViewList isEmpty")
                    .monitor(this.getClass(), "getNaviView", "mNaviViewList");
            return null;
        }
        for (int i = this.naviViewList.size() - 1; i >= 0; --i) {
            WeakReference<NaviView> ref = this.naviViewList.get(i);
            if (ref != null) {
                NaviView naviView = ref.get();
                if (naviView != null) {
                    return naviView;
                }
            }
        }
        return null;
    }

    // ===== 注册到map里的controller ======

    private void registerControllers() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a3682fd5bc595eb06fa8a49858c7195b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a3682fd5bc595eb06fa8a49858c7195b");
            return;
        }
        // Only the start controller also receives the method channel; the three names must match
        // the method strings that Dart sends exactly.
        controllerMap.put("navi#startNavigation", new StartNaviNewController(naviContext, mapMethodChannel));
        StopNaviNewController stopNaviController = new StopNaviNewController(naviContext);
        controllerMap.put("navi#stopNavigation", stopNaviController);
        controllerMap.put("navi#setTTSPlaying", new SetTtsPlayingNewController(naviContext));
    }

    /**
     * After this, view lookups return null and getNavigator falls back to the session route; the
     * registered controllers stay in place.
     */
    public void clearNaviViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e0b76c98785eec724cc649a085f3187e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e0b76c98785eec724cc649a085f3187e");
            return;
        }
        this.naviViewList.clear();
    }


    /**
     * Wraps the sink of the event stream; onCancel sets it back to null.
     */
    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        if (PatchProxy.isSupport(new Object[]{o, eventSink}, this, patchRedirect, false, "174a536a4317b9237fde2cad456ae88b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o, eventSink}, this, patchRedirect, false, "174a536a4317b9237fde2cad456ae88b");
            return;
        }
        this.eventSink = new EventSinkProxy(eventSink);
    }

    @Override
    public void onCancel(Object o) {
        this.eventSink = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        if (PatchProxy.isSupport(new Object[]{methodCall, result}, this, patchRedirect, false, "b40ff360344763d7d469495560e8c1fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall, result}, this, patchRedirect, false, "b40ff360344763d7d469495560e8c1fd");
            return;
        }
        FlutterLogger.debug("[MapMethodChannel] onMethodCall " + methodCall.method);

        // Methods not in the map, including all of them before the first bind, fall through to
        // notImplemented.
        InterfaceController controller = this.controllerMap.get(methodCall.method);
        if (controller != null) {
            // Any Throwable from a controller, Errors included, is reported and sent to Dart as
            // error code "400" with the throwable's text as details. The caller still gets exactly one
            // reply.
            try {
                controller.handle(methodCall);
                // getData is read only after handle returns, so the reply carries whatever the
                // controller stored while handling this call.
                result.success(controller.getData());
            } catch (Throwable throwable) {
                Statistic.param("Exception", ErrorStatistic.getMessage(throwable))
                        .monitor(this.getClass(), "onMethodCall", "Exception");
                FlutterLogger.debug("[MapMethodChannel] onMethodCall -> exception: " + throwable.getMessage());
                result.error("400", throwable.getLocalizedMessage(), throwable.toString());
            }
        } else {
            // Unknown methods are reported to statistics and logged before notImplemented replies.
            Statistic.param("tController", "[MapMethodChannel] onMethodCall " + methodCall.method + " notImplemented")
                    .monitor(this.getClass(), "onMethodCall", "tController");
            FlutterLogger.debug("[MapMethodChannel] onMethodCall " + methodCall.method + " notImplemented");
            result.notImplemented();
        }
    }

    /**
     * Public and non-final, so subclasses can supply their own channel name.
     */
    public String getChannelName() {
        return "qcs_navi_long_channel";
    }
}
