/*
 * Routes app logging calls into a queue-based reporting pipeline held by one lazily created shared
 * instance. Construction registers a network-info adapter and builds the session id. It then wires
 * a LogCache and a ReportUploader on a shared scheduler, three BoundedQueue instances bounded at
 * 1000, and three BackgroundProcessor tasks started in order. The public static methods for plain
 * events, throwables, hits and metrics all narrow down to sendEntry, sendHits or sendMetrics,
 * which check isReady, build a CarrierEvent and hand it to fillAndSend. fillAndSend stamps
 * session, tag, timestamp and flags, then offers the event to the log queue. One of the init
 * methods must run first; until then events are dropped, or rejected with IllegalStateException
 * once enabled is set.
 */
package com.meituan.qcs.carrier;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.android.singleton.NetInfoHolder;
import com.meituan.qcs.carrier.cache.LogCache;
import com.meituan.qcs.carrier.monitor.DailyReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 日志上报入口
 */
public class CarrierLogger {

    /**
     * Patch redirect passed to the PatchProxy guards that open most methods here. When isSupport
     * returns true, the call is routed to accessDispatch and the method's own body is skipped,
     * returning whatever accessDispatch returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Joins the seven parts of the session id in buildSessionId.
     */
    private static final String SEPARATOR = ":";
    /**
     * 全局日志开关，开启时未初始化即上报会抛出异常
     */
    private static volatile boolean enabled = false;

    /**
     * 任务队列
     */
    private BoundedQueue<CarrierEvent> logQueue;
    private BoundedQueue<CarrierEvent> hitQueue;
    private BoundedQueue<CarrierEvent> metricQueue;

    /**
     * 任务
     */
    private BackgroundProcessor logTask;
    private BackgroundProcessor hitTask;
    private BackgroundProcessor metricTask;

    /**
     * 任务依赖组件
     */
    private LogCache cache;
    /**
     * The uploader shares the cache and the scheduler with hitTask, and it is started before any
     * queue or task exists.
     */
    private ReportUploader uploader;

    /**
     * Throttle filter attached only to logQueue; after init, setFlushInterval forwards its
     * argument to this object's setMaxLength.
     */
    private ThrottleFilter flushScheduler;

    /**
     * 会话ID
     */
    private String sessionId;

    /**
     * Single shared instance, null until an init method runs. It is volatile so the unlocked read
     * in initWithFactory's double-checked locking, and the read in isReady, see a fully
     * constructed object.
     */
    private volatile static CarrierLogger instance;

    /**
     * Static copy of the ClientContext, written by the constructor. getEnvironment returns null
     * before init, and fillAndSend reads getSessionId from it for each event.
     */
    private volatile static ClientContext environment;

    /**
     * Fallback b used by initDefault: a, b and d return 0 and c returns an empty string.
     */
    private static com.sankuai.meituan.kernel.net.b defaultNetInfo = new com.sankuai.meituan.kernel.net.b() {

        @Override
        public long a() {
            return 0;
        }

        @Override
        public long b() {
            return 0;
        }

        @Override
        public String c() {
            return "";
        }

        @Override
        public int d() {
            return 0;
        }
    };

    /**
     * 注意Factory参数为可选
     */
    public CarrierLogger(@NonNull Context context, @NonNull ClientContext clientContext,
                         com.sankuai.meituan.kernel.net.b b, @Nullable RawCall.Factory factory) {
        // If this guard takes the call, the constructor returns with every field unset, so the
        // instance has no queues, tasks or session id.
        if (PatchProxy.isSupport(new Object[]{context, clientContext, b, factory}, this, changeQuickRedirect, false, "45b52b86644f07bdada1f1eb8747399b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, clientContext, b, factory}, this, changeQuickRedirect, false, "45b52b86644f07bdada1f1eb8747399b");
            return;
        }
        // IoUtils is initialized first, ahead of the two getProcessInfo reads used for the session
        // id.
        IoUtils.init(context);
        // Registration happens only when the application context is an Application; otherwise the
        // given b is never registered anywhere.
        registerNetInfo(context, b);

        DailyReporter.getInstance().init(context);
        // Assigned by each constructed instance, so calling this public constructor directly,
        // outside initWithFactory, replaces the environment that getEnvironment and fillAndSend
        // see.
        environment = clientContext;
        // The session id is computed once per instance and reused for every event;
        // getProcessInfo's first element is passed as processName and its second as processId.
        sessionId = buildSessionId(clientContext, IoUtils.getProcessInfo().first, IoUtils.getProcessInfo().second);

        // This one scheduler is shared by the uploader and hitTask; logTask and metricTask receive
        // none.
        ScheduledExecutorService scheduler =
                ThreadHelper.newScheduledExecutor("QCS-CarrierUploader", 2);

        cache = new LogCache(context);
        uploader = new ReportUploader(factory, cache, scheduler);
        uploader.start();

        flushScheduler = new ThrottleFilter();
        // All three queues get 1000 as their bound, but only logQueue receives the throttle
        // filter, so setFlushInterval touches only this queue.
        logQueue = new BoundedQueue<>(1000, flushScheduler);
        hitQueue = new BoundedQueue<>(1000, null);
        metricQueue = new BoundedQueue<>(1000, null);

        // The dispatcher is built over all three queues and started before the two processors.
        // Within this class nothing else offers to hitQueue or metricQueue; fillAndSend offers
        // only to logQueue.
        logTask = new EventDispatcher(logQueue, hitQueue, metricQueue);
        logTask.start();

        // The hit processor gets the scheduler, cache and uploader, while the metric processor
        // below gets only its queue and the cache.
        hitTask = new RealtimeEventProcessor(hitQueue, scheduler, cache, uploader);
        hitTask.start();

        metricTask = new NormalEventProcessor(metricQueue, cache);
        metricTask.start();
    }

    /**
     * Wraps b in an adapter that tolerates a null b and registers it with NetInfoHolder for the
     * application. The adapter calls through to b on each query instead of copying its values
     * once.
     */
    private void registerNetInfo(Context context, final com.sankuai.meituan.kernel.net.b b) {
        if (PatchProxy.isSupport(new Object[]{context, b}, this, changeQuickRedirect, false, "1b89962f5129476bd59ebc4b7f003fbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, b}, this, changeQuickRedirect, false, "1b89962f5129476bd59ebc4b7f003fbe");
            return;
        }

        Application application = null;
        // A context whose application context is not an Application, or is null, leaves
        // application null, and the method returns without registering.
        if (context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }

        if (application == null) {
            return;
        }

        NetInfoHolder.register(application, new com.sankuai.meituan.kernel.net.b() {

            @Override
            public long a() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f5ef77d2079940abf42aa257c2ac081", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f5ef77d2079940abf42aa257c2ac081");
                }
                // A null b gives 0 here and in b(), and an empty string in c().
                return b == null ? 0 : b.a();
            }

            @Override
            public long b() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7904673fba8b4c11a78b2c628eaecfc6", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7904673fba8b4c11a78b2c628eaecfc6");
                }
                return b == null ? 0 : b.b();
            }

            @Override
            public String c() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ac70f978e1d0f21922d4641338441bd", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ac70f978e1d0f21922d4641338441bd");
                }
                return b == null ? "" : b.c();
            }

            // d is the one fallback that is not zero: a null b yields 1 here, while
            // defaultNetInfo's own d returns 0.
            @Override
            public int d() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c96d02dcbe4d7884311fa1cd7f87479", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c96d02dcbe4d7884311fa1cd7f87479");
                }
                //兜底值
                return b == null ? 1 : b.d();
            }
        });
    }

    /**
     * Builds uuid:processName:pid:release:1.3.6:userId:channel. For example, process com.demo with
     * pid 4321 on Android release 9 gives <uuid>:com.demo:4321:9:1.3.6:<userId>:<channel>. A null
     * processName is appended as the text null, and the random UUID makes ids differ across
     * instances.
     */
    @NonNull
    private static String buildSessionId(
            @NonNull ClientContext env, @Nullable String processName, int processId) {
        if (PatchProxy.isSupport(new Object[]{env, processName, new Integer(processId)}, null, changeQuickRedirect, true, "22fd65c7ef09f90c2d84c1eb51759b4f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{env, processName, new Integer(processId)}, null, changeQuickRedirect, true, "22fd65c7ef09f90c2d84c1eb51759b4f");
        }
        return UUID.randomUUID().toString()
                + SEPARATOR + processName
                + SEPARATOR + processId
                + SEPARATOR + Build.VERSION.RELEASE
                + SEPARATOR + "1.3.6"
                + SEPARATOR + env.getUserId()
                + SEPARATOR + env.getChannel();
    }

    /**
     * 使用默认配置初始化
     */
    @Deprecated
    public static void initDefault(@NonNull Context context,
                                   @NonNull ClientContext env) {
        // Delegates with defaultNetInfo as b, so the registered adapter answers from that fixed
        // object: 0, 0, an empty string and 0.
        if (PatchProxy.isSupport(new Object[]{context, env}, null, changeQuickRedirect, true, "dea9262d79d4a8de911ff13a0be9d035", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, env}, null, changeQuickRedirect, true, "dea9262d79d4a8de911ff13a0be9d035");
            return;
        }

        //默认实现
        initWithNetInfo(context, env, defaultNetInfo);
    }

    /**
     * 使用默认配置初始化
     */
    public static void initWithNetInfo(@NonNull Context context,
                                       @NonNull ClientContext env,
                                       @NonNull com.sankuai.meituan.kernel.net.b b) {
        // Passes a null factory, which the constructor hands on to ReportUploader as it is.
        if (PatchProxy.isSupport(new Object[]{context, env, b}, null, changeQuickRedirect, true, "ba85f8f5f110ba70513a76552ad6b60e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, env, b}, null, changeQuickRedirect, true, "ba85f8f5f110ba70513a76552ad6b60e");
            return;
        }

        //默认实现
        initWithFactory(context, env, b, null);
    }

    /**
     * 初始化
     */
    public static void initWithFactory(@NonNull Context context, @NonNull ClientContext env,
                                       @NonNull com.sankuai.meituan.kernel.net.b b,
                                       @Nullable RawCall.Factory factory) {
        if (PatchProxy.isSupport(new Object[]{context, env, b, factory}, null, changeQuickRedirect, true, "2f60ae2369f5047e3a6467d6eeea2d54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, env, b, factory}, null, changeQuickRedirect, true, "2f60ae2369f5047e3a6467d6eeea2d54");
            return;
        }

        // Double-checked locking means only the first successful call constructs the instance.
        // Later calls, even with a different context, env, b or factory, return without effect. If
        // the constructor throws, instance stays null and the next call tries again.
        if (instance == null) {
            synchronized (CarrierLogger.class) {
                if (instance == null) {
                    instance = new CarrierLogger(context, env, b, factory);
                }
            }
        }
    }

    /**
     * Does nothing before init; afterwards it forwards the value unchanged to the log queue's
     * throttle filter through setMaxLength.
     */
    public static void setFlushInterval(long flushInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(flushInterval)}, null, changeQuickRedirect, true, "0a2e9cb494c707d026df70528b0fbe3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(flushInterval)}, null, changeQuickRedirect, true, "0a2e9cb494c707d026df70528b0fbe3f");
            return;
        }

        if (instance == null || instance.flushScheduler == null) {
            return;
        }
        instance.flushScheduler.setMaxLength(flushInterval);
    }


    /**
     * 设置日志开关：开启后未初始化即上报会抛出异常
     */
    public static void setEnabled(boolean val) {
        // Only isReady reads this flag; it does not silence logging once an instance exists.
        enabled = val;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public static ClientContext getEnvironment() {
        return environment;
    }

    /**
     * Three outcomes. No instance with enabled true throws IllegalStateException. No instance with
     * enabled false returns false, so the caller drops the event. Any existing instance returns
     * true whatever enabled is.
     */
    private static boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28b45f0cd1f8aec09892f24c9b32e6d4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28b45f0cd1f8aec09892f24c9b32e6d4");
        }

        if (null == instance && isEnabled()) {
            throw new IllegalStateException("Carrier didn't init.");
        }

        return null != instance;
    }

    /**
     * Plain event with instantly and firstUploadOnly both false; only asyncUploadOnly is chosen by
     * the caller.
     */
    public static void logEvent(@NonNull String category, @NonNull String name,
                                @NonNull String content, boolean asyncUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{category, name, content, new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "610c86bc52539c12d8f722b61c0e6bb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content, new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "610c86bc52539c12d8f722b61c0e6bb6");
            return;
        }

        logEventWithFlags(category, name, content, false, asyncUploadOnly);
    }

    /**
     * Same as logEventForced except that instantly is false.
     */
    public static void logEventWithFlags(@NonNull String category, @NonNull String name,
                                         @NonNull String content, boolean firstUploadOnly,
                                         boolean asyncUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0), new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7ff94720f84857fa61ddc572f5cb8f4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0), new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7ff94720f84857fa61ddc572f5cb8f4d");
            return;
        }

        sendEntry(category, name, content, false, firstUploadOnly, asyncUploadOnly);
    }

    /**
     * Each Forced variant here and below differs from its plain form only by passing true into
     * fillAndSend's instantly argument, which becomes the event's realtime flag.
     */
    public static void logEventForced(@NonNull String category, @NonNull String name,
                                      @NonNull String content, boolean firstUploadOnly,
                                      boolean asyncUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0), new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d4e2448840fe890d7d10c8bc1fb04108", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0), new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d4e2448840fe890d7d10c8bc1fb04108");
            return;
        }

        sendEntry(category, name, content, true, firstUploadOnly, asyncUploadOnly);
    }

    /** An event with the default flags, the short form that the callers use. */
    public static void log(@NonNull String category, @NonNull String name, @NonNull String content) {
        // The chain log, logEventDefault, logEventAsync(false), sendEntry ends with instantly,
        // firstUploadOnly and asyncUploadOnly all false; log itself has no PatchProxy guard.
        logEventDefault(category, name, content);
    }

    public static void logEventDefault(@NonNull String category, @NonNull String name, @NonNull String content) {
        if (PatchProxy.isSupport(new Object[]{category, name, content}, null, changeQuickRedirect, true, "5f2e33a9be85a3cbd752b396d55ffaac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content}, null, changeQuickRedirect, true, "5f2e33a9be85a3cbd752b396d55ffaac");
            return;
        }

        logEventAsync(category, name, content, false);
    }

    /**
     * Fixes instantly and asyncUploadOnly to false and forwards only firstUploadOnly.
     */
    public static void logEventAsync(@NonNull String category, @NonNull String name,
                                     @NonNull String content, boolean firstUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4020ffcab7863c8bdab55a75d7899320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4020ffcab7863c8bdab55a75d7899320");
            return;
        }

        sendEntry(category, name, content, false, firstUploadOnly, false);
    }

    /**
     * Forwards to logEventSampled with firstUploadOnly false, so the event is sent with instantly
     * true.
     */
    public static void logEventQuiet(@NonNull String category, @NonNull String name,
                                     @NonNull String content) {
        if (PatchProxy.isSupport(new Object[]{category, name, content}, null, changeQuickRedirect, true, "56e168694d7b14bddf43265f5c1aa04d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content}, null, changeQuickRedirect, true, "56e168694d7b14bddf43265f5c1aa04d");
            return;
        }

        logEventSampled(category, name, content, false);
    }

    /**
     * Same flags as logEventForced, with asyncUploadOnly fixed to false: instantly is true and
     * firstUploadOnly is as given.
     */
    public static void logEventSampled(@NonNull String category, @NonNull String name,
                                       @NonNull String content, boolean firstUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "cd701339dba9b8ded9ae3bc13e30cbad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "cd701339dba9b8ded9ae3bc13e30cbad");
            return;
        }

        sendEntry(category, name, content, true, firstUploadOnly, false);
    }

    /**
     * Stores the stack trace text from IoUtils under carrier_throwable. The trace is formatted
     * before isReady runs, so it is built even when the event is then dropped.
     */
    public static void logThrowable(@NonNull String name, @NonNull Throwable t) {
        if (PatchProxy.isSupport(new Object[]{name, t}, null, changeQuickRedirect, true, "8be3f83c00d2f56a98a9dc7741e543f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, t}, null, changeQuickRedirect, true, "8be3f83c00d2f56a98a9dc7741e543f5");
            return;
        }

        sendEntry(CarrierConstants.throwableCategory, name, IoUtils.stackTraceToString(t), false, false, false);
    }

    public static void logThrowableForced(@NonNull String name, @NonNull Throwable t) {
        if (PatchProxy.isSupport(new Object[]{name, t}, null, changeQuickRedirect, true, "e325900bf300185a816c53a0f451b446", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, t}, null, changeQuickRedirect, true, "e325900bf300185a816c53a0f451b446");
            return;
        }

        sendEntry(CarrierConstants.throwableCategory, name, IoUtils.stackTraceToString(t), true, false, false);
    }

    /**
     * Common path for text events: copies category, name, content and asyncUploadOnly onto a new
     * CarrierEvent and leaves the remaining stamps and flags to fillAndSend.
     */
    private static void sendEntry(@NonNull String category, @NonNull String name,
                                  @NonNull String content, boolean instantly, boolean firstUploadOnly,
                                  boolean asyncUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{category, name, content, new Byte(instantly ? (byte) 1 : (byte) 0), new Byte(firstUploadOnly ? (byte) 1 : (byte) 0), new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7ec470c113e73435a01d65571652aec9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, name, content, new Byte(instantly ? (byte) 1 : (byte) 0), new Byte(firstUploadOnly ? (byte) 1 : (byte) 0), new Byte(asyncUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7ec470c113e73435a01d65571652aec9");
            return;
        }

        // Before init this either drops the event silently or throws, depending on enabled.
        if (isReady()) {
            CarrierEvent entry = new CarrierEvent();
            entry.type = category;
            entry.subType = name;
            entry.info = content;
            entry.asyncUploadOnly = asyncUploadOnly;
            instance.fillAndSend(entry, instantly, firstUploadOnly);
        }
    }

    /**
     * Builds a one-entry map so that a single value follows the same path as logHits.
     */
    public static void logHit(@NonNull String name, @NonNull String strand, int value) {
        if (PatchProxy.isSupport(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "e9ad07d43bc4516905e84acfd2e725ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "e9ad07d43bc4516905e84acfd2e725ef");
            return;
        }

        Map<String, Integer> vals = new HashMap<>();
        vals.put(strand, value);
        sendHits(name, vals, false);
    }

    public static void logHitForced(@NonNull String name, @NonNull String strand, int value) {
        if (PatchProxy.isSupport(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "0c20ba619253decf8da8064f878738cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "0c20ba619253decf8da8064f878738cd");
            return;
        }

        Map<String, Integer> vals = new HashMap<>();
        vals.put(strand, value);
        sendHits(name, vals, true);
    }

    /**
     * The caller's map is only iterated, not kept; each non-null entry becomes one property of the
     * event's JSON info.
     */
    public static void logHits(@NonNull String name, @NonNull Map<String, Integer> vals) {
        if (PatchProxy.isSupport(new Object[]{name, vals}, null, changeQuickRedirect, true, "fb57f2fda8a7efc239c8bfcb53dc7bc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, vals}, null, changeQuickRedirect, true, "fb57f2fda8a7efc239c8bfcb53dc7bc4");
            return;
        }

        sendHits(name, vals, false);
    }

    public static void logHitsForced(@NonNull String name, @NonNull Map<String, Integer> vals) {
        if (PatchProxy.isSupport(new Object[]{name, vals}, null, changeQuickRedirect, true, "1b69dac1a459aa79e0646d3353c3e74e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, vals}, null, changeQuickRedirect, true, "1b69dac1a459aa79e0646d3353c3e74e");
            return;
        }

        sendHits(name, vals, true);
    }

    /**
     * Hit events always carry the carrier_hits category, the given name as subType, and the map
     * serialized as a JSON object in info.
     */
    private static void sendHits(@NonNull String name, @NonNull Map<String, Integer> vals, boolean firstUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{name, vals, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "417595be9c8994715a17c596d5ec439d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, vals, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "417595be9c8994715a17c596d5ec439d");
            return;
        }

        if (isReady()) {
            CarrierEvent entry = new CarrierEvent();
            entry.type = CarrierConstants.hitCategory;
            entry.subType = name;

            JsonObject json = new JsonObject();
            // Null values are skipped, so {a=3, b=null} becomes {"a":3}, and an empty map gives
            // {}.
            for (String key : vals.keySet()) {
                if (vals.get(key) != null) {
                    json.addProperty(key, vals.get(key));
                }
            }

            entry.info = json.toString();
            // The third parameter lands in fillAndSend's instantly position and firstUploadOnly is
            // fixed to false, so the Forced variants mark hits realtime.
            instance.fillAndSend(entry, firstUploadOnly, false);
        }
    }

    /**
     * The int is boxed into a Number map so it shares sendMetrics with the float and map variants.
     */
    public static void logMetricInt(@NonNull String name, @NonNull String strand, int value) {
        if (PatchProxy.isSupport(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "a8ac4a13aa8f758c733bfbb41cdcd41c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "a8ac4a13aa8f758c733bfbb41cdcd41c");
            return;
        }

        Map<String, Number> vals = new HashMap<>();
        vals.put(strand, value);
        sendMetrics(name, vals, false);
    }

    public static void logMetricIntForced(@NonNull String name, @NonNull String strand, int value) {
        if (PatchProxy.isSupport(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "4f7643e41db3184d2a8708ea7e734b11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, strand, new Integer(value)}, null, changeQuickRedirect, true, "4f7643e41db3184d2a8708ea7e734b11");
            return;
        }

        Map<String, Number> vals = new HashMap<>();
        vals.put(strand, value);
        sendMetrics(name, vals, true);
    }

    /**
     * The float is boxed as a Float, and Gson's addProperty writes it as a JSON number; for
     * example, 1.5f is written as 1.5.
     */
    public static void logMetricFloat(@NonNull String name, @NonNull String strand, float value) {
        if (PatchProxy.isSupport(new Object[]{name, strand, new Float(value)}, null, changeQuickRedirect, true, "c2f58f7afd44382f285178175f95010a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, strand, new Float(value)}, null, changeQuickRedirect, true, "c2f58f7afd44382f285178175f95010a");
            return;
        }

        Map<String, Number> vals = new HashMap<>();
        vals.put(strand, value);
        sendMetrics(name, vals, false);
    }

    public static void logMetricFloatForced(@NonNull String name, @NonNull String strand, float value) {
        if (PatchProxy.isSupport(new Object[]{name, strand, new Float(value)}, null, changeQuickRedirect, true, "e33f0d94ce1027a3708d354e2b24083b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, strand, new Float(value)}, null, changeQuickRedirect, true, "e33f0d94ce1027a3708d354e2b24083b");
            return;
        }

        Map<String, Number> vals = new HashMap<>();
        vals.put(strand, value);
        sendMetrics(name, vals, true);
    }

    /**
     * Values may mix Integer, Float or any other Number; each is written with Gson's addProperty.
     */
    public static void logMetrics(@NonNull String name, @NonNull Map<String, Number> vals) {
        if (PatchProxy.isSupport(new Object[]{name, vals}, null, changeQuickRedirect, true, "a35848d05f3e0b6793e3dd088fcc6627", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, vals}, null, changeQuickRedirect, true, "a35848d05f3e0b6793e3dd088fcc6627");
            return;
        }

        sendMetrics(name, vals, false);
    }

    public static void logMetricsForced(@NonNull String name, @NonNull Map<String, Number> vals) {
        if (PatchProxy.isSupport(new Object[]{name, vals}, null, changeQuickRedirect, true, "8ebd42b97c07be2e336efa8f2d058ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, vals}, null, changeQuickRedirect, true, "8ebd42b97c07be2e336efa8f2d058ab6");
            return;
        }

        sendMetrics(name, vals, true);
    }

    /**
     * Mirrors sendHits with the carrier_metrics category and Number values. It uses the same null
     * skipping and the same mapping of its flag onto instantly.
     */
    private static void sendMetrics(@NonNull String name, @NonNull Map<String, Number> vals, boolean firstUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{name, vals, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "943074d8ce04a1ca0273cd5f3eb2492d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, vals, new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "943074d8ce04a1ca0273cd5f3eb2492d");
            return;
        }

        if (isReady()) {
            CarrierEvent entry = new CarrierEvent();
            entry.type = CarrierConstants.metricCategory;
            entry.subType = name;

            JsonObject json = new JsonObject();
            for (String key : vals.keySet()) {
                if (vals.get(key) != null) {
                    json.addProperty(key, vals.get(key));
                }
            }

            entry.info = json.toString();
            instance.fillAndSend(entry, firstUploadOnly, false);
        }
    }

    /**
     * Stamps what the static senders cannot know: the instance's fixed session id, a fresh random
     * tag per event and a timestamp. It also adds the client session id, which is queried from
     * environment on every call rather than fixed at construction.
     */
    private void fillAndSend(@NonNull CarrierEvent event, boolean instantly, boolean firstUploadOnly) {
        if (PatchProxy.isSupport(new Object[]{event, new Byte(instantly ? (byte) 1 : (byte) 0), new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "de953a43eaccaba47fd08bd3797bd032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, new Byte(instantly ? (byte) 1 : (byte) 0), new Byte(firstUploadOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "de953a43eaccaba47fd08bd3797bd032");
            return;
        }

        event.session = sessionId;
        event.tag = UUID.randomUUID().toString();
        event.timestamp = com.meituan.android.time.e.b();
        event.clientSessionId = environment.getSessionId();
        // realtime takes the instantly argument, and firstUploadOnly is copied as passed.
        event.realtime = instantly;
        event.firstUploadOnly = firstUploadOnly;

        // Every event kind, text, hit and metric alike, is offered here to logQueue and to no
        // other queue.
        logQueue.offer(event);
    }
}
