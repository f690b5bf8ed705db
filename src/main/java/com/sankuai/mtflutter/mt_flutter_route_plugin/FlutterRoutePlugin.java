/*
 * Bridges the Flutter method channel "com.sankuai.mtflutter/route_call" to native page routing,
 * event subscription and monitoring. Engine attach creates the channel, makes this object its
 * handler and hands the same channel to the shared container manager. Engine detach undoes both
 * steps and clears the application context. onMethodCall dispatches each incoming call by name to
 * a handler. That handler reads the arguments, calls into the container manager,
 * EventSubscriptionManager, EventDispatcher or ExceptionMonitor, and answers the Result. The
 * activity callbacks keep the current activity binding so that page opening can use an activity
 * context when one exists.
 */
package com.sankuai.mtflutter.mt_flutter_route_plugin;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.container.ContainerManager;
import com.sankuai.mtflutter.mt_flutter_route.container.PageConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.exception_monitor.ExceptionMonitor;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.exception_monitor.ExceptionRecord;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors.Event;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors.EventDispatcher;
import com.sankuai.mtflutter.mt_flutter_route.subscription.EventSubscriptionManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由调用
 */
public class FlutterRoutePlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Hook checked by PatchProxy at the start of each guarded method. The anonymous classes below
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 通道名称
     */
    private static final String ROUTE_CALL_CHANNEL = "com.sankuai.mtflutter/route_call";

    /**
     * Application context from the engine binding. It is null before onAttachedToEngine and after
     * onDetachedFromEngine. It is the fallback in resolveContext and is handed to the subscription
     * manager when queued tasks run.
     */
    private Context context;
    /**
     * Created on each engine attach. The same instance is given to the container manager and, on
     * subscribe, to the subscription manager.
     */
    private MethodChannel channel;
    /**
     * Holds every publish, subscribe and unsubscribe request. All of that work runs on the main
     * thread through mainHandler.
     */
    private EventSubscriptionManager subscriptionManager;
    /**
     * Bound to the main looper, so the subscription tasks posted by the handlers always run on the
     * main thread, after anything already queued there.
     */
    private Handler mainHandler;
    /**
     * Current activity binding, set on attach and reattach and cleared on either detach. When it
     * is non-null, its activity is preferred over the application context.
     */
    private ActivityPluginBinding activityBinding;

    /**
     * The subscription manager and main handler are built here rather than on engine attach, so
     * they persist across detach and reattach of the same plugin instance.
     */
    public FlutterRoutePlugin() {
        // If PatchProxy reports a replacement registered through patchRedirect, the replacement
        // runs and the rest of the body is skipped. The same guard opens each guarded method and
        // callback below.
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "3cbea8f8a4518445390a9a83d0d21a86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "3cbea8f8a4518445390a9a83d0d21a86");
            return;
        }
        subscriptionManager = new EventSubscriptionManager();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "15955c19fdcd9747694d507066311814", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "15955c19fdcd9747694d507066311814");
            return;
        }
        // Only the application context is kept from the engine binding. The activity, when
        // present, comes from activityBinding instead.
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), ROUTE_CALL_CHANNEL);

        channel.setMethodCallHandler(this);
        // The container manager receives the very channel this plugin listens on. Passing null on
        // detach withdraws it there as well.
        RouteEngineManager.getInstance().getContainerManager().setChannel(channel);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "a3c81207794104a30ddcef1444914aa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "a3c81207794104a30ddcef1444914aa8");
            return;
        }
        context = null;
        // Unregistering the handler stops further calls from reaching this object. The channel
        // field itself stays set until the next attach replaces it.
        channel.setMethodCallHandler(null);
        RouteEngineManager.getInstance().getContainerManager().setChannel(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "5f6aad839b8013a9fd1d9fbd880ad0c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "5f6aad839b8013a9fd1d9fbd880ad0c5");
            return;
        }
        String method = call.method;

        // Each of the twelve names maps to one handler. Any other name answers notImplemented,
        // which the Dart side receives as a missing-plugin error rather than a silent hang.
        switch (method) {
            case "openUrl":
                handleOpenUrl(call, result);
                break;
            case "closePage":
                handleClosePage(call, result);
                break;
            case "setResult":
                handleSetResult(call, result);
                break;
            case "publish":
                handlePublish(call, result);
                break;
            case "subscribe":
                handleSubscribe(call, result);
                break;
            case "unsubscribe":
                handleUnsubscribe(call, result);
                break;
            case "retrievePage":
                handleRetrievePage(call, result);
                break;
            case "fetchInitData":
                handleFetchInitData(call, result);
                break;
            case "reportPageLoad":
                handleReportPageLoad(call, result);
                break;
            case "reportPageFullLoad":
                handleReportPageFullLoad(call, result);
                break;
            case "reportFps":
                handleReportFps(call, result);
                break;
            case "reportException":
                handleReportException(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "ab60005c3dd5a172ff6eb9c4c44458bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "ab60005c3dd5a172ff6eb9c4c44458bc");
            return;
        }
        RouteLogger.logDebug("onAttachedToActivity");
        // Only the binding is stored. Its activity is read on demand in resolveContext, so each
        // page open uses whatever activity is bound at that moment.
        activityBinding = binding;
    }

    @Override
    public void onDetachedFromActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "eb000bdf462f850364d23b3b91d0eded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "eb000bdf462f850364d23b3b91d0eded");
            return;
        }
        RouteLogger.logDebug("onDetachedFromActivity");
        // With the binding cleared, resolveContext falls back to the application context until the
        // next activity attach.
        if (activityBinding != null) {
            activityBinding = null;
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // After a configuration change the new binding replaces the old one, so later page opens
        // use the recreated activity.
        activityBinding = binding;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Between this call and the reattach, page opens use the application context.
        if (activityBinding != null) {
            activityBinding = null;
        }
    }

    private void handleOpenUrl(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "96500c72c7983cb1da69303a3e77f652", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "96500c72c7983cb1da69303a3e77f652");
            return;
        }
        // url is validated below, data is forwarded unchanged to the opened page, and requestCode
        // is read as an int.
        String url = call.argument("url");
        Object data = call.argument("data");
        int requestCode = call.argument("requestCode");

        // A null or empty url is rejected with code "-2" before any context lookup, so nothing is
        // opened.
        if (url == null || url.isEmpty()) {
            result.error("-2", "目标路径类型不正确", "跳转目标路径必须为字符串类型，当前值为 " + url);
            return;
        }
        // Prefers the attached activity. With neither an activity nor an engine attached, the call
        // fails with code "-3".
        Context context = resolveContext();
        if (context == null) {
            result.error("-3", "当前 context 为空", null);
            return;
        }
        // The Result is not answered here. The Dart future stays pending until the container
        // manager invokes onResult for this request.
        RouteEngineManager.getInstance().getContainerManager().openPage(context, url, data, requestCode, new ContainerManager.OpenCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onResult(int code, Object data) {
                if (PatchProxy.isSupport(new Object[]{code, data}, this, patchRedirect, false, "67d36373bfc20ced7228a16f0710d579", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, data}, this, patchRedirect, false, "67d36373bfc20ced7228a16f0710d579");
                    return;
                }
                // The reply is a two-key map. Example: onResult(1, "ok") answers the Dart caller
                // with {code: 1, data: "ok"}, and data may be null.
                Map<String, Object> resultBundle = new HashMap<>();
                resultBundle.put("code", code);
                resultBundle.put("data", data);
                result.success(resultBundle);
            }
        });
    }

    private void handleClosePage(@NonNull MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "c1c120c54b28f4f21cbb8e38ba1fcbc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "c1c120c54b28f4f21cbb8e38ba1fcbc7");
            return;
        }
        // A missing or unknown pageId is only logged. The call still succeeds with null, so Dart
        // cannot tell whether a page was closed.
        String pageId = call.argument("pageId");
        boolean closed = RouteEngineManager.getInstance().getContainerManager().closePage(pageId);
        if (!closed) {
            RouteLogger.logDebug("[onCallClosePage] invalid page id: " + pageId);
        }
        result.success(null);
    }

    private void handleSetResult(@NonNull MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "082be6e3bc03e11994b4081d7fc3d77d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "082be6e3bc03e11994b4081d7fc3d77d");
            return;
        }
        String pageId = call.argument("pageId");
        // Without a pageId nothing is stored, and the call still answers success rather than an
        // error.
        if (pageId == null) {
            RouteLogger.logDebug("[onCallSetResult] invalid page id: ");
            result.success(null);
            return;
        }
        // code defaults to 0 when absent. Example: arguments {pageId: "p1", data: 5} store code 0
        // and data 5 for page p1.
        int code = 0;
        if (call.argument("code") != null) {
            code = call.argument("code");
        }
        Object data = call.argument("data");
        
        RouteEngineManager.getInstance().getContainerManager().setResult(pageId, code, data);
        result.success(null);
    }

    private void handlePublish(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "b38afddd8a8d62458f180ca59000ef1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "b38afddd8a8d62458f180ca59000ef1c");
            return;
        }
        String action = call.argument("action");
        Object data = call.argument("data");
        // channel is optional and may reach the subscription manager as null.
        Integer channelId = call.argument("channel");
        RouteLogger.logDebug("onCallPublish: action = " + action + ", data = " + data);
        // The broadcast runs later on the main thread. The Result is passed along so the
        // subscription manager answers the Dart call. context is read when the task runs, not when
        // the call arrives.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f5073a980fd770cdc1a0a7189d899a77", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f5073a980fd770cdc1a0a7189d899a77");
                    return;
                }
                subscriptionManager.sendBroadcast(context, channelId, action, data, result);
            }
        });
    }

    private void handleSubscribe(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "e449692e42f373b1f8a6dc480093b6fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "e449692e42f373b1f8a6dc480093b6fd");
            return;
        }
        String action = call.argument("action");
        Integer channelId = call.argument("channel");
        RouteLogger.logDebug("onCallSubscribe: action = " + action + ", channel = " + channelId);
        // The registration is queued to the main thread like publish.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f0d9c67601559c61f990712f7458e80", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f0d9c67601559c61f990712f7458e80");
                    return;
                }
                // Both the method channel and the Result go to the subscription manager, which
                // answers the call. The channel and context used are those held when the task
                // runs.
                subscriptionManager.registerReceiver(context, channel, channelId, action, result);
            }
        });
    }

    private void handleUnsubscribe(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "7b940a0a17ae6848102851d9caffd9a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "7b940a0a17ae6848102851d9caffd9a9");
            return;
        }
        String action = call.argument("action");
        RouteLogger.logDebug("onCallUnsubscribe: action = " + action);
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e9979c44c17e3c2f03184977a50459c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e9979c44c17e3c2f03184977a50459c8");
                    return;
                }
                // Only the action identifies what to remove. Unlike subscribe and publish, no
                // channel id is read here.
                subscriptionManager.unregisterReceiver(context, action, result);
            }
        });
    }
    
    private void handleRetrievePage(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "d7e1b0b6facd75ea532b16bc8808d384", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "d7e1b0b6facd75ea532b16bc8808d384");
            return;
        }
        // Unlike the other calls, this one expects the bare page id string as the whole argument
        // rather than a map. Any other argument shape fails with code "-4".
        if (call.arguments instanceof String) {
            String pageId = (String) call.arguments;
            PageConfig pageConfig = RouteEngineManager.getInstance().getContainerManager().findPage(pageId);
            // An unknown id answers success with null, not an error, so the Dart caller must check
            // for null.
            if (pageConfig != null) {
                result.success(pageConfig.toMap());
            } else {
                result.success(null);
            }
        } else {
            result.error("-4", "arguments must be string", null);
        }
    }
    
    private void handleFetchInitData(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "e8fe7b4c37208337322bbae9520b27b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "e8fe7b4c37208337322bbae9520b27b5");
            return;
        }
        RouteEngineManager manager = RouteEngineManager.getInstance();

        Map<String, Object> map = new HashMap<>();
        // urlPrefix comes from the engine manager's configuration and is always a key of the
        // reply.
        map.put("urlPrefix", manager.getConfig().getUrlPrefix());
        // appLifecycle is added only when the process lifecycle is at least RESUMED. While the app
        // is in the background the reply holds urlPrefix alone.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            map.put("appLifecycle", "resumed");
        }
        // refresh is invoked before success, so it has already been called by the time the Dart
        // future completes with the init data.
        manager.getContainerManager().refresh();
        result.success(map);
    }

    private void handleReportPageLoad(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "0ae49240f99abc6cd3838ea1b0be8366", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "0ae49240f99abc6cd3838ea1b0be8366");
            return;
        }

        String pageId = call.argument("pageId");
        Object loadTime = call.argument("loadTime");
        Object renderTime = call.argument("renderTime");
        String channel = call.argument("patchedChannel");

        // Both page-load reports use the PAGE_LOAD_TIME type and are told apart by name: first
        // frame here, first screen in handleReportPageFullLoad.
        Event event = new Event(Event.EventType.PAGE_LOAD_TIME, "PAGE_LOAD_FIRST_FRAME", pageId);

        Map<String, Object> data = new HashMap<>();
        // Missing or non-numeric timings are dropped, so data may end up empty. Example: loadTime
        // 120 with renderTime "x" yields {loadTime: 120}.
        if (loadTime instanceof Number) {
            data.put("loadTime", loadTime);
        }
        if (renderTime instanceof Number) {
            data.put("renderTime", renderTime);
        }
        // patchedChannel is included only when it is neither null nor empty, since
        // TextUtils.isEmpty treats both alike.
        if (!TextUtils.isEmpty(channel)) {
            data.put("patchedChannel", channel);
        }
        event.setData(data);
        EventDispatcher.getInstance().dispatch(event);

        // The reply is always success with null once dispatch returns. It carries no outcome of
        // the dispatch.
        result.success(null);
    }

    private void handleReportPageFullLoad(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "9d0e4b9a5fbd08642f2fa241078da131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "9d0e4b9a5fbd08642f2fa241078da131");
            return;
        }

        String pageId = call.argument("pageId");
        Object loadTime = call.argument("loadTime");
        Object status = call.argument("status");

        // pageId goes into the event itself rather than the data map, as in the first-frame
        // report.
        Event event = new Event(Event.EventType.PAGE_LOAD_TIME, "PAGE_LOAD_FIRST_SCREEN", pageId);

        Map<String, Object> data = new HashMap<>();
        if (loadTime instanceof Number) {
            data.put("loadTime", loadTime);
        }
        // status is kept only when numeric, like loadTime. Example: status 1 with no loadTime
        // yields {status: 1}.
        if (status instanceof Number) {
            data.put("status", status);
        }
        event.setData(data);
        EventDispatcher.getInstance().dispatch(event);

        result.success(null);
    }

    private void handleReportFps(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "7bf337446259645900236947b5956a5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "7bf337446259645900236947b5956a5e");
            return;
        }

        String pageId = call.argument("pageId");
        List<Double> samples = call.argument("samples");
        List<Double> renderSamples = call.argument("renderSamples");
        List<Double> scrollSamples = call.argument("scrollSamples");

        Event event = new Event(Event.EventType.FPS, "FPS_COLLECT", pageId);

        Map<String, Object> data = new HashMap<>();
        // Unlike the page-load reports, the three sample lists are stored without checks. An
        // absent list appears as a null value under its key.
        data.put("samples", samples);
        data.put("renderSamples", renderSamples);
        data.put("scrollSamples", scrollSamples);

        event.setData(data);
        EventDispatcher.getInstance().dispatch(event);

        result.success(null);
    }

    private void handleReportException(MethodCall call, Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "91198e60d16c741461969e7e35e3df26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "91198e60d16c741461969e7e35e3df26");
            return;
        }

        String exception = call.argument("exception");
        String stack = call.argument("stack");
        // exception and stack are both mandatory. If either is missing, the call fails with code
        // "500" and nothing is reported.
        if (exception == null || stack == null) {
            result.error("500", "Exception or stack cannot be null", null);
            return;
        }

        // library and userInfo are optional and passed to the record as given, possibly null.
        String library = call.argument("library");
        Map<String, String> userInfo = call.argument("userInfo");

        ExceptionRecord record = new ExceptionRecord(exception, stack, library, userInfo);
        ExceptionMonitor.getInstance().report(record);

        result.success(null);
    }

    /**
     * Returns the activity from the current binding when one is attached, otherwise the
     * application context from the engine binding. It returns null when neither is available,
     * which handleOpenUrl turns into error "-3".
     */
    private Context resolveContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "ea004f20d395ce38480b6f589686ee80", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "ea004f20d395ce38480b6f589686ee80");
        }
        if (activityBinding != null) {
            return activityBinding.getActivity();
        }
        return context;
    }
}
