/*
 * Process-wide event reporter: init builds one shared instance that owns a persistent store, a
 * cache, a request dispatcher, three event queues and three tasks on one scheduled executor. The
 * static report methods (log, reportThrowable, reportMetrics, reportHit) turn their arguments into
 * a CarrierEvent with a type, subtype and text info, then hand it to enqueue. Enqueue stamps the
 * event with the session id, a fresh tag, a timestamp and the user id and adds it to the primary
 * queue. The upload task is given all three queues, while the hit and log tasks are each given one
 * secondary queue and share the cache. Report calls made before init are dropped, or throw if the
 * initialized flag is set.
 */
package com.meituan.qcs.carrier;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.qcs.carrier.cache.CarrierCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class Carrier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked null test in init sees a fully built instance from other
     * threads; null until init has run.
     */
    private static volatile Carrier instance;
    /**
     * Read by isEnabled; when true while instance is still null, checkInitialized throws instead
     * of quietly dropping the event.
     */
    private static volatile boolean initialized;

    private CarrierConfig config;
    private Context context;
    /**
     * Built once per instance and copied into every enqueued event, so all events from one
     * instance share it.
     */
    private String sessionId;
    private CarrierCache cache;
    private RequestDispatcher dispatcher;

    /**
     * Enqueue adds events only to this queue.
     */
    private EventQueue<CarrierEvent> primaryQueue;
    private EventQueue<CarrierEvent> hitQueue;
    private EventQueue<CarrierEvent> logQueue;

    private EventTask uploadTask;
    private EventTask hitTask;
    private EventTask logTask;

    private Carrier(@NonNull Context context, @NonNull CarrierConfig config, @Nullable RawCall.Factory callFactory) {
        if (PatchProxy.isSupport(new Object[]{context, config, callFactory}, this, changeQuickRedirect, false, "5cfd8e07209429d3137486b756ad83b6", 4611686018427387904L, new Class[]{Context.class, CarrierConfig.class, RawCall.Factory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, config, callFactory}, this, changeQuickRedirect, false, "5cfd8e07209429d3137486b756ad83b6", new Class[]{Context.class, CarrierConfig.class, RawCall.Factory.class}, Void.TYPE);
            return;
        }
        // PersistStore is initialized with the context before its device info is read below.
        PersistStore.init(context);
        this.config = config;
        this.context = context;
        // Device id and boot count come from the first and second parts of the pair getDeviceInfo
        // returns; both go into the session id.
        String deviceId = PersistStore.getDeviceInfo().first;
        int bootCount = PersistStore.getDeviceInfo().second;
        // Joins a random UUID, device id, boot count, Android release, the fixed 1.2.0, app name
        // and app version with colons, e.g. device d1, boot count 3, release 9, app Foo 2.0 give
        // <uuid>:d1:3:9:1.2.0:Foo:2.0; the fresh UUID keeps ids apart even for equal device and
        // boot count.
        this.sessionId = PatchProxy.isSupport(new Object[]{config, deviceId, new Integer(bootCount)}, null, changeQuickRedirect, true, "22fd65c7ef09f90c2d84c1eb51759b4f", 4611686018427387904L, new Class[]{CarrierConfig.class, String.class, int.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{config, deviceId, new Integer(bootCount)}, null, changeQuickRedirect, true, "22fd65c7ef09f90c2d84c1eb51759b4f", new Class[]{CarrierConfig.class, String.class, int.class}, String.class) : UUID.randomUUID().toString() + ":" + deviceId + ":" + bootCount + ":" + Build.VERSION.RELEASE + ":1.2.0:" + config.getAppName() + ":" + config.getAppVersion();
        // One executor with core size 5 is shared by the dispatcher and all three tasks; its
        // threads come from CarrierThreadFactory.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5, new CarrierThreadFactory());
        ExecutorInstaller.installDelegate();
        cache = new CarrierCache(this.context);
        dispatcher = new RequestDispatcher(callFactory, cache, executor);
        // The dispatcher is started before the hit task that is handed it is created and started.
        dispatcher.start();

        // All three queues get the same 1000 argument; only the primary queue gets a
        // MetricsReporter, the other two pass null.
        primaryQueue = new EventQueue<>(1000, new MetricsReporter(this.context));
        hitQueue = new EventQueue<>(1000, null);
        logQueue = new EventQueue<>(1000, null);

        // The upload task is given all three queues, linking the primary queue to the hit and log
        // queues.
        uploadTask = new UploadTask(primaryQueue, hitQueue, logQueue, executor);
        uploadTask.start();

        // The hit task gets both the cache and the dispatcher; the log task below gets only the
        // cache.
        hitTask = new HitTask(hitQueue, executor, cache, dispatcher);
        hitTask.start();

        logTask = new LogTask(logQueue, executor, cache);
        logTask.start();
    }

    /**
     * Once an instance exists later calls do nothing, so a second config or call factory is
     * ignored. The application context is stored rather than the caller's, so an Activity passed
     * here is not held by the singleton.
     */
    public static void init(@NonNull Context context, @NonNull CarrierConfig config, @Nullable RawCall.Factory callFactory) {
        if (PatchProxy.isSupport(new Object[]{context, config, callFactory}, null, changeQuickRedirect, true, "4e188f65a840bc888ebb59463e7d45b6", 4611686018427387904L, new Class[]{Context.class, CarrierConfig.class, RawCall.Factory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, config, callFactory}, null, changeQuickRedirect, true, "4e188f65a840bc888ebb59463e7d45b6", new Class[]{Context.class, CarrierConfig.class, RawCall.Factory.class}, Void.TYPE);
        } else if (instance == null) {
            synchronized (Carrier.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from building two instances.
                if (instance == null) {
                    instance = new Carrier(context.getApplicationContext(), config, callFactory);
                }
            }
        }
    }

    /**
     * Overwrites any session, tag, timestamp and uid the caller set and resets flushed and cached
     * to false, so every event starts unflushed and uncached.
     */
    private void enqueue(@NonNull CarrierEvent event, boolean blockingPut, boolean blockingOffer) {
        if (PatchProxy.isSupport(new Object[]{event, new Byte((byte) 0), new Byte((byte) 0)}, this, changeQuickRedirect, false, "de953a43eaccaba47fd08bd3797bd032", 4611686018427387904L, new Class[]{CarrierEvent.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, new Byte((byte) 0), new Byte((byte) 0)}, this, changeQuickRedirect, false, "de953a43eaccaba47fd08bd3797bd032", new Class[]{CarrierEvent.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        event.session = sessionId;
        // A new random UUID per event, so two events with equal content still get distinct tags.
        event.tag = UUID.randomUUID().toString();
        event.timestamp = com.meituan.android.time.b.b();
        event.uid = config.getUserId();
        event.flushed = false;
        event.cached = false;
        primaryQueue.add(event);
    }

    /**
     * Wraps one count in a one-entry map for reportHits, e.g. reportHit("page", "open", 3) yields
     * an event of type carrier_hits, subtype page and info {"open":3}.
     */
    public static void reportHit(@NonNull String collectionName, @NonNull String hitName, int times) {
        if (PatchProxy.isSupport(new Object[]{collectionName, hitName, new Integer(times)}, null, changeQuickRedirect, true, "e9ad07d43bc4516905e84acfd2e725ef", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{collectionName, hitName, new Integer(times)}, null, changeQuickRedirect, true, "e9ad07d43bc4516905e84acfd2e725ef", new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Map<String, Integer> hitMap = new HashMap<>();
        hitMap.put(hitName, times);
        reportHits(collectionName, hitMap, false);
    }

    /**
     * Records tag, message and content as the event's type, subtype and info through logInternal,
     * with both blocking flags false.
     */
    public static void log(@NonNull String tag, @NonNull String message, @NonNull String content) {
        if (PatchProxy.isSupport(new Object[]{tag, message, content}, null, changeQuickRedirect, true, "5f2e33a9be85a3cbd752b396d55ffaac", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, content}, null, changeQuickRedirect, true, "5f2e33a9be85a3cbd752b396d55ffaac", new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{tag, message, content, new Byte((byte) 0)}, null, changeQuickRedirect, true, "4020ffcab7863c8bdab55a75d7899320", 4611686018427387904L, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, content, new Byte((byte) 0)}, null, changeQuickRedirect, true, "4020ffcab7863c8bdab55a75d7899320", new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            logInternal(tag, message, content, false, false);
        }
    }

    /**
     * Dropped silently when no instance exists and isEnabled is false; checkInitialized throws
     * instead if the flag is set without an instance.
     */
    private static void logInternal(@NonNull String tag, @NonNull String message, @NonNull String content, boolean blockingPut, boolean blockingOffer) {
        if (PatchProxy.isSupport(new Object[]{tag, message, content, new Byte((byte) 0), new Byte((byte) 0)}, null, changeQuickRedirect, true, "266726b478e29d907751c09755255727", 4611686018427387904L, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, content, new Byte((byte) 0), new Byte((byte) 0)}, null, changeQuickRedirect, true, "266726b478e29d907751c09755255727", new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (checkInitialized()) {
            CarrierEvent event = new CarrierEvent();
            event.type = tag;
            event.subType = message;
            event.info = content;
            instance.enqueue(event, false, false);
        }
    }

    /**
     * Sends the full stack trace, including the causes printStackTrace prints, as the info of a
     * carrier_throwable event with the message as subtype.
     */
    public static void reportThrowable(@NonNull String message, @NonNull Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{message, throwable}, null, changeQuickRedirect, true, "8be3f83c00d2f56a98a9dc7741e543f5", 4611686018427387904L, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, throwable}, null, changeQuickRedirect, true, "8be3f83c00d2f56a98a9dc7741e543f5", new Class[]{String.class, Throwable.class}, Void.TYPE);
            return;
        }
        StringWriter buffer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(buffer));
        logInternal("carrier_throwable", message, buffer.toString(), false, false);
    }

    /**
     * Builds a JSON object from the map, skipping keys whose value is null, e.g. {fps=60,
     * lag=null} becomes {"fps":60}; an empty map gives {}.
     */
    public static void reportMetrics(@NonNull String message, @NonNull Map<String, Number> metricMap) {
        if (PatchProxy.isSupport(new Object[]{message, metricMap}, null, changeQuickRedirect, true, "a35848d05f3e0b6793e3dd088fcc6627", 4611686018427387904L, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, metricMap}, null, changeQuickRedirect, true, "a35848d05f3e0b6793e3dd088fcc6627", new Class[]{String.class, Map.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{message, metricMap, new Byte((byte) 0)}, null, changeQuickRedirect, true, "943074d8ce04a1ca0273cd5f3eb2492d", 4611686018427387904L, new Class[]{String.class, Map.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, metricMap, new Byte((byte) 0)}, null, changeQuickRedirect, true, "943074d8ce04a1ca0273cd5f3eb2492d", new Class[]{String.class, Map.class, Boolean.TYPE}, Void.TYPE);
        } else if (checkInitialized()) {
            CarrierEvent event = new CarrierEvent();
            event.type = "carrier_metrics";
            event.subType = message;
            JsonObject params = new JsonObject();
            for (String key : metricMap.keySet()) {
                if (metricMap.get(key) != null) {
                    params.addProperty(key, metricMap.get(key));
                }
            }
            event.info = params.toString();
            instance.enqueue(event, false, false);
        }
    }

    /**
     * Same shape as reportMetrics but with type carrier_hits and the collection name as subtype;
     * null counts are left out of the JSON info.
     */
    private static void reportHits(@NonNull String collectionName, @NonNull Map<String, Integer> hitMap, boolean blockingOffer) {
        if (PatchProxy.isSupport(new Object[]{collectionName, hitMap, new Byte((byte) 0)}, null, changeQuickRedirect, true, "417595be9c8994715a17c596d5ec439d", 4611686018427387904L, new Class[]{String.class, Map.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{collectionName, hitMap, new Byte((byte) 0)}, null, changeQuickRedirect, true, "417595be9c8994715a17c596d5ec439d", new Class[]{String.class, Map.class, Boolean.TYPE}, Void.TYPE);
        } else if (checkInitialized()) {
            CarrierEvent event = new CarrierEvent();
            event.type = "carrier_hits";
            event.subType = collectionName;
            JsonObject params = new JsonObject();
            for (String key : hitMap.keySet()) {
                if (hitMap.get(key) != null) {
                    params.addProperty(key, hitMap.get(key));
                }
            }
            event.info = params.toString();
            instance.enqueue(event, false, false);
        }
    }

    /**
     * Returns the initialized flag, not whether an instance exists; checkInitialized uses it to
     * choose between dropping and throwing.
     */
    public static boolean isEnabled() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fa794d6fea04f210f55521caff6bd73b", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fa794d6fea04f210f55521caff6bd73b", new Class[0], Boolean.TYPE)).booleanValue() : initialized;
    }

    @Nullable
    public static CarrierConfig getConfig() {
        // Null until init has built the instance.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "172de3bb1655e2c5d6432519011fe471", 4611686018427387904L, new Class[0], CarrierConfig.class) ? (CarrierConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "172de3bb1655e2c5d6432519011fe471", new Class[0], CarrierConfig.class) : instance == null ? null : instance.config;
    }

    // Returns whether an instance exists; throws if it is missing while the flag is set.
    private static boolean checkInitialized() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28b45f0cd1f8aec09892f24c9b32e6d4", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28b45f0cd1f8aec09892f24c9b32e6d4", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (instance != null || !isEnabled()) {
            return instance != null;
        } else {
            throw new IllegalStateException("Carrier didn't init.");
        }
    }

    /**
     * Extends AtomicLong so the factory itself is the thread counter; incrementAndGet starts from
     * 0, so threads are named Carrier-1, Carrier-2 and so on.
     */
    private static class CarrierThreadFactory extends AtomicLong implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String namePrefix;

        public CarrierThreadFactory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c4a27bba55dfa0f8ef6de5e60180dc7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c4a27bba55dfa0f8ef6de5e60180dc7", new Class[0], Void.TYPE);
                return;
            }
            this.namePrefix = "Carrier-";
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(@NonNull Runnable r) {
            Thread newThread;
            if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "a2cc929ecdb4f364fe32e718fb861758", 4611686018427387904L, new Class[]{Runnable.class}, Thread.class)) {
                newThread = (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "a2cc929ecdb4f364fe32e718fb861758", new Class[]{Runnable.class}, Thread.class);
            } else {
                newThread = new Thread(r, "Carrier-" + incrementAndGet());
                // Daemon threads do not keep the JVM alive on their own; priority 10 is
                // Thread.MAX_PRIORITY.
                newThread.setDaemon(true);
                newThread.setPriority(10);
            }
            return newThread;
        }
    }
}
