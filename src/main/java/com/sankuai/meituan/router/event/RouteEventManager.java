/*
 * Turns each routed Activity start into a LogEvent and hands it to a RouteEventCallback.
 * onRouteEvent branches on whether a RouteConfig matched. A match first becomes a RouteEvent for
 * the RouteEventListener, then is copied into a LogEvent with the config details as JSON; no match
 * builds the LogEvent straight from the Intents. reportEvent picks the outcome and either stores
 * the event in LogCollector under "log_event", whose finish listener later dispatches it, or
 * attaches it to the final Intent when the target is ArbiterLoadingActivity, for finishRoute to
 * complete. One shared instance holds the enabled flag, listener and callback.
 */
package com.sankuai.meituan.router.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.LogCollector;
import com.sankuai.meituan.router.ArbiterLoadingActivity;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.RouterIntents;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由事件管理器。命中路由配置时，先生成 RouteEvent 回调给 listener，再转换成 LogEvent 上报；
 * 没有命中配置时，直接根据 Intent 生成 LogEvent 上报。最终结果通过 LogCollector 的 listener 回调给 callback。
 * 默认是开启的，可以使用 setEnabled 手动开关
 */
public class RouteEventManager {
    /**
     * Same PatchProxy redirect hook as in the event classes: when a redirect is taken, it replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gates onRouteEvent and finishRoute; the constructor starts it as true.
     */
    private boolean enabled;
    private Gson gson;
    /**
     * The listener sees the RouteEvent of a matched config before it is reported, while the
     * callback receives each finished LogEvent through notifyEvent.
     */
    private RouteEventListener listener;
    private RouteEventCallback callback;

    /**
     * Returns the holder's instance. The JVM initialises the holder class on first use, so the
     * manager and its LogCollector registration are created lazily and once.
     */
    public static RouteEventManager getInstance() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect,
                true, "dab5a2f7659558a1ad6d130dc2ca33cb",
                4611686018427387904L)) {
            return (RouteEventManager) PatchProxy.accessDispatch(objects, null, redirect,
                    true, "dab5a2f7659558a1ad6d130dc2ca33cb");
        }
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final static RouteEventManager INSTANCE = new RouteEventManager();

        public SingletonHolder() {
        }

        public static RouteEventManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 路由事件管理器初始化，设置日志收集的监听类
     */
    private RouteEventManager() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "89f15c208318b1baea8502ea0ce69ebb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "89f15c208318b1baea8502ea0ce69ebb");
            return;
        } else {
            // Registering here means the LogCollector listener exists as soon as the singleton
            // does; that listener reads the same "log_event" key that reportEvent passes to
            // addLogForExecStartActivity.
            enabled = true;
            gson = new Gson();
            LogCollector.instance().setLogListener(new LogCollector.LogListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecStartActivityFinish(Map<String, Object> info) {
                    Object[] objects = new Object[1];
                    objects[0] = info;
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objects, this, redirect,
                            false, "28cd7b3861dcdb019e56151009882ce9",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, redirect,
                                false, "28cd7b3861dcdb019e56151009882ce9");
                        return;
                    } else {
                        // Nothing is dispatched for a null or empty info map, or when the
                        // "log_event" entry is not a LogEvent.
                        if (info == null || info.size() == 0) return;

                        Object logEvent = info.get("log_event");
                        Object error = info.get("error");
                        if (logEvent instanceof LogEvent) {
                            LogEvent log = (LogEvent) logEvent;
                            // A non-null error overrides the outcome reportEvent chose: a STARTED
                            // event becomes FAILED with ERROR_CODE_ROUTE_EXCEPTION, and the error
                            // text is appended to routeReason. This path does not read enabled.
                            if (error != null) {
                                log.routeResult = LogEvent.ROUTE_RESULT_FAILED;
                                log.recordError(LogEvent.ERROR_CODE_ROUTE_EXCEPTION, error.toString());
                            }
                            dispatchEvent(RouteEventManager.this, log);
                        }
                    }
                }
            });
        }


    }

    /**
     * Static entry that forwards to the given manager's notifyEvent; manager must be non-null.
     */
    public static void dispatchEvent(RouteEventManager manager, LogEvent event) {
        manager.notifyEvent(event);
    }

    /**
     * @param enabled 设置监听的主开关
     */
    public void setEnabled(boolean enabled) {
        // Affects only later onRouteEvent and finishRoute calls; an event already stored in
        // LogCollector still reaches the callback through its listener.
        this.enabled = enabled;
    }

    /**
     * 设置路由事件的监听回调
     *
     * @param listener 命中路由配置时接收 RouteEvent
     */
    public void setListener(RouteEventListener listener) {
        this.listener = listener;
    }

    /**
     * 设置日志事件的回调
     *
     * @param callback 接收最终的 LogEvent
     */
    public void setCallback(RouteEventCallback callback) {
        this.callback = callback;
    }

    /**
     * Entry point for each routed start. context resolves Intent targets and startCtx is the
     * originating context. srcIntent is the Intent before routing and is used only without a
     * config; finalIntent is the Intent after routing. A non-empty errorMsg marks the start as
     * rejected.
     */
    public void onRouteEvent(Context context, Context startCtx, Intent srcIntent, Intent finalIntent,
                             RouteConfig config,
                             String errorMsg) {
        Object[] objects = new Object[6];
        objects[0] = context;
        objects[1] = startCtx;
        objects[2] = srcIntent;
        objects[3] = finalIntent;
        objects[4] = config;
        objects[5] = errorMsg;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "06e1f28f41b06a8f115273b7c7bb7f34",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "06e1f28f41b06a8f115273b7c7bb7f34");
            return;
        } else {

            if (!enabled) return;
            // Without a matched config, no RouteEvent is built and the listener is not called.
            if (config == null) { //没有命中任何配置的情况
                recordUnconfiguredRoute(context, startCtx, srcIntent, finalIntent, errorMsg);
            } else {
                // The listener runs before reporting and receives the same object that
                // reportRouteEvent then copies into a LogEvent.
                RouteEvent routeEvent = buildRouteEvent(context, startCtx, finalIntent, config);
                if (listener != null) {
                    listener.onEvent(routeEvent);
                }
                reportRouteEvent(routeEvent, finalIntent, errorMsg);
            }
        }
    }

    /**
     * 开始包装 RouteEvent（内容如下）
     * (1) dataFrom，此路由结果是命中的本地路由，还是线上路由
     * (2) originActivity, originUri，调用 startActivity 时候的起始 Activity, Uri
     * (3) targetFinalActivity, targetFinalUri, 经过路由的分发最终应该 startActivity 的目标 Activity, Uri
     * (4) srcActivity, srcUri, 如果命中了路由，从命中的路由配置取到的 Activity, Uri
     * (5) targetActivity, targetUri, 如果命中了路由，从命中的路由配置取到的 Activity, Uri
     * (6) params, 如果命中了路由，额外的参数
     *
     * @param context      context
     * @param originCtx    原始的context
     * @param finalIntent  最终的Intent
     * @param routeConfig  命中的配置项
     * @return 路由事件
     */
    private RouteEvent buildRouteEvent(Context context, Context originCtx, Intent finalIntent, RouteConfig routeConfig) {
        Object[] objects = new Object[4];
        objects[0] = context;
        objects[1] = originCtx;
        objects[2] = finalIntent;
        objects[3] = routeConfig;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "19ec67fb493a82f7b0b30ee9202b15a7",
                4611686018427387904L)) {
            return (RouteEvent) PatchProxy.accessDispatch(objects, this, redirect,
                    false, "19ec67fb493a82f7b0b30ee9202b15a7");
        } else {

            RouteEvent routeEvent = new RouteEvent();
            // Only isFromOnline decides dataFrom, e.g. true gives DATA_FROM_ONLINE (1).
            routeEvent.dataFrom = routeConfig.isFromOnline ? RouteEvent.DATA_FROM_ONLINE : RouteEvent.DATA_FROM_LOCAL;

            routeEvent.originActivity = RouterIntents.getActivityClassName(originCtx);
            routeEvent.originUri = RouterIntents.getActivityUri(originCtx);
            // The final target is resolved from finalIntent with true as the third argument,
            // whereas recordUnconfiguredRoute passes false for the source Intent.
            routeEvent.targetFinalActivity = RouterIntents.resolveTargetClass(context, finalIntent, true);
            routeEvent.targetFinalUri = RouterIntents.getDataString(finalIntent);

            RouteConfig.Config_Activity activityConfig = routeConfig.activity;
            // Without an activity section, the src and target fields stay null, and so do
            // targetSrcActivity and targetSrcUri in the LogEvent built from this event.
            if (activityConfig != null) {
                routeEvent.srcUri = activityConfig.srcUri;
                routeEvent.srcActivity = activityConfig.src;
                routeEvent.targetUri = buildTargetUri(activityConfig);
                routeEvent.targetActivity = activityConfig.targetActivity;
            }

            // Shares the config's map rather than copying it.
            routeEvent.params = routeConfig.params;

            return routeEvent;
        }
    }

    /**
     * 开始上报没有配置路由的情况
     * 这里会上报 originActivity, originUri, targetSrcActivity, targetSrcUri, targetFinalActivity, targetFinalUri
     *
     * @param context      context
     * @param originCtx    originContext
     * @param originIntent 原始的Intent
     * @param finalIntent  最终的Intent
     * @param errorMsg     是否被ArbiterLoadingActivity处理的错误信息
     */
    private void recordUnconfiguredRoute(Context context, Context originCtx, Intent originIntent, Intent finalIntent,
                                         String errorMsg) {
        Object[] objects = new Object[5];
        objects[0] = context;
        objects[1] = originCtx;
        objects[2] = originIntent;
        objects[3] = finalIntent;
        objects[4] = errorMsg;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "ddef1d1930d6dac2759350b6ced1304b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "ddef1d1930d6dac2759350b6ced1304b");
            return;
        } else {

            LogEvent event = new LogEvent();
            // Here the source target comes from the Intent before routing, unlike
            // reportRouteEvent, which takes it from the config; downgrade stays null on this path.
            event.originActivity = RouterIntents.getActivityClassName(originCtx);
            event.originUri = RouterIntents.getActivityUri(originCtx);
            event.targetSrcActivity = RouterIntents.resolveTargetClass(context, originIntent, false);
            event.targetSrcUri = RouterIntents.getDataString(originIntent);
            event.targetFinalActivity = RouterIntents.resolveTargetClass(context, finalIntent, true);
            event.targetFinalUri = RouterIntents.getDataString(finalIntent);
            reportEvent(event, finalIntent, errorMsg);
        }
    }


    /**
     * 开始上报路由结果，目前会上报的点：（具体参考 LogEvent 备注）
     * (1) originActivity 原始的 Activity 类名
     * (2) originUri 原始的 Uri
     * (3) targetSrcActivity 原始的 targetActivity
     * (4) targetSrcUri 原始的 targetUri
     * (5) targetFinalActivity 本次调用最终启动的 Activity
     * (6) targetFinalUri 本次调用最终启动的 Uri
     * (7) downgrade 详情细节 {"srcActivity","srcUri","targetActivity","targetUri","dataFrom","params"}
     *
     * @param routeEvent 对应的路由事件
     * @param finalIntent         最终上报的Intent
     * @param errorMsg  是否被ArbiterLoadingActivity处理的错误信息
     */
    private void reportRouteEvent(RouteEvent routeEvent, Intent finalIntent, String errorMsg) {
        Object[] objects = new Object[3];
        objects[0] = routeEvent;
        objects[1] = finalIntent;
        objects[2] = errorMsg;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "e38e852c7be62e76b6a26fc75edc1b55",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "e38e852c7be62e76b6a26fc75edc1b55");
            return;
        } else {
            // A null RouteEvent reports nothing, so no LogEvent reaches LogCollector or the
            // callback for it.
            if (routeEvent == null) return;

            LogEvent event = new LogEvent();
            event.originActivity = routeEvent.originActivity;
            event.originUri = routeEvent.originUri;

            // In this path targetSrc means the config's src and srcUri, not the Intent the caller
            // started with.
            event.targetSrcActivity = routeEvent.srcActivity;
            event.targetSrcUri = routeEvent.srcUri;

            event.targetFinalActivity = routeEvent.targetFinalActivity;
            event.targetFinalUri = routeEvent.targetFinalUri;

            // Gathers the config details for the downgrade JSON. dataFrom is stored as the string
            // "0" or "1", and params is added only for a non-empty map, so an empty map leaves
            // that key out.
            Map<String, Object> params = new HashMap<>();
            params.put("srcActivity", routeEvent.srcActivity);
            params.put("srcUri", routeEvent.srcUri);
            params.put("targetActivity", routeEvent.targetActivity);
            params.put("targetUri", routeEvent.targetUri);
            params.put("dataFrom", routeEvent.dataFrom + "");
            if (routeEvent.params != null && routeEvent.params.size() > 0) {
                params.put("params", routeEvent.params);
            }

            event.downgrade = gson.toJson(params);

            reportEvent(event, finalIntent, errorMsg);
        }
    }

    private void reportEvent(@NonNull LogEvent event, Intent finalIntent, String errorMsg) {
        Object[] objects = new Object[3];
        objects[0] = event;
        objects[1] = finalIntent;
        objects[2] = errorMsg;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "9c9b4e0a2533a69d56afe4117aa58a59",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "9c9b4e0a2533a69d56afe4117aa58a59");
            return;
        } else {

            // 如果被拒绝了, error 不为空
            if (!TextUtils.isEmpty(errorMsg)) {
                // A non-empty errorMsg wins over every other check, even when a final target
                // exists: errorMsg "blocked" gives FAILED, ERROR_CODE_INTENT_REJECTED and
                // routeReason "blocked", replacing any earlier reason.
                event.routeResult = LogEvent.ROUTE_RESULT_FAILED;
                event.errorCode = LogEvent.ERROR_CODE_INTENT_REJECTED;
                event.routeReason = errorMsg;
                LogCollector.instance().addLogForExecStartActivity("log_event", event);
            } else if (finalIntent != null &&
                    (!TextUtils.isEmpty(event.targetFinalActivity) || !TextUtils.isEmpty(event.targetFinalUri))) {
                // A final target counts as present when finalIntent is non-null and either the
                // final activity or the final Uri is non-empty. For ArbiterLoadingActivity, the
                // event is attached to the Intent without a result and is not stored in
                // LogCollector; finishRoute completes it.
                if (TextUtils.equals(ArbiterLoadingActivity.class.getName(), event.targetFinalActivity)) {
                    // 目标是ArbiterLoadingActivity时，把事件放进Intent，路由结束时再上报
                    attachLogEvent(finalIntent, event);
                } else {
                    // Any other present target is marked STARTED here, before LogCollector reports
                    // back; its listener can still turn it into FAILED.
                    event.routeResult = LogEvent.ROUTE_RESULT_STARTED;
                    LogCollector.instance().addLogForExecStartActivity("log_event", event);
                }
            } else {
                // Reached when finalIntent is null or both final fields are empty, e.g. a null
                // finalIntent with a resolved activity name still lands here.
                event.routeResult = LogEvent.ROUTE_RESULT_FAILED;
                // 最终目标为空
                event.errorCode = LogEvent.ERROR_CODE_EMPTY_TARGET;
                event.routeReason = "finalIntent, finalActivity, targetFinalUri is empty";
                LogCollector.instance().addLogForExecStartActivity("log_event", event);
            }
        }
    }

    // 把事件作为extra挂到Intent上
    private synchronized void attachLogEvent(Intent intent, LogEvent event) {
        Object[] objects = new Object[2];
        objects[0] = intent;
        objects[1] = event;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "b54b353814bcf90ca2a7a27d6bf79929",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "b54b353814bcf90ca2a7a27d6bf79929");
            return;
        } else {

            // A null Intent drops the event, so finishRoute will find nothing to complete.
            if (intent != null) {
                // Uses the class loader that loaded LogEvent, so the Parcelable can be rebuilt
                // when the extras are unparcelled.
                intent.setExtrasClassLoader(LogEvent.class.getClassLoader());
                intent.putExtra("log_event", event);
            }
        }
    }

    /**
     * 路由结束时会调用这个方法，做最终事件的收尾回调工作
     *
     * @param intent    命中的 finalIntent
     * @param result    路由结果
     * @param errorCode 错误类型
     * @param reason    失败原因
     */
    public void finishRoute(Intent intent, int result, int errorCode, String reason) {
        Object[] objects = new Object[4];
        objects[0] = intent;
        objects[1] = result;
        objects[2] = errorCode;
        objects[3] = reason;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "312a54fce1ea1bd3cd716cf4d9d58147",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "312a54fce1ea1bd3cd716cf4d9d58147");
            return;
        }
        // Returns without a callback when disabled, when intent is null, or when attachLogEvent
        // put no LogEvent under "log_event".
        if (!enabled || intent == null) return;
        LogEvent logEvent = (LogEvent) intent.getParcelableExtra("log_event");
        if (logEvent == null) return;
        // The caller's result replaces whatever the event held, and recordError sets errorCode and
        // appends reason to any earlier routeReason.
        logEvent.routeResult = result;
        logEvent.recordError(errorCode, reason);

        notifyEvent(logEvent);
    }

    private void notifyEvent(LogEvent event) {
        Object[] objects = new Object[1];
        objects[0] = event;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "7fb91c32b99a62205008c104d75851c5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect,
                    false, "7fb91c32b99a62205008c104d75851c5");
            return;
        } else {
            // Logs each event through DebugLogUtil before the callback; with no callback set, the
            // event is only logged.
            DebugLogUtil.log("event=", event);
            if (callback != null) {
                callback.onEvent(event);
            }
        }
    }

    private String buildTargetUri(RouteConfig.Config_Activity activityConfig) {
        Object[] objects = new Object[1];
        objects[0] = activityConfig;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect,
                false, "f9c58bdbc582a4d34db5e0fc0d86c2b0",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, redirect,
                    false, "f9c58bdbc582a4d34db5e0fc0d86c2b0");
        } else {
            // Empty strings are treated as absent rather than parsed.
            Uri configUri = TextUtils.isEmpty(activityConfig.targetUri) ?
                    null : Uri.parse(activityConfig.targetUri);
            Uri target = TextUtils.isEmpty(activityConfig.target) ?
                    null : Uri.parse(activityConfig.target);
            // Merging happens only when target is non-empty, and configUri may still be null when
            // passed to mergeUri.
            Uri resultUri = target != null ?
                    RouteConfig.mergeUri(activityConfig.target, configUri, target) : null;
            if (resultUri != null) {
                return resultUri.toString();
            } else {
                return activityConfig.targetUri;
            }
        }
    }
}
