/*
 * Keeps a local store of server-side configuration modules in step with the server and tells a
 * listener when a module's data changes. The constructor starts the update worker thread,
 * registers for push messages and queues a pull of the boot configuration. Pulls run on a cached
 * thread pool, and decrypted server replies reach handleResponse through the updater's
 * DataCallback. handleResponse applies each returned module by its opType: it checks versions,
 * stores full data, removes entries or patches cached JSON, and dispatchModuleChange then writes
 * the store and posts the change to the main looper. Callers read modules with getModuleData,
 * which serves matching cached data or queues a request. Many methods first call
 * PatchProxy.isSupport and, when it returns true, hand the call to PatchProxy.accessDispatch
 * instead of running their own body.
 */
package com.dianping.luban;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.dianping.logreportswitcher.LogReportSwitcher;
import com.dianping.networklog.NetworkLogWriter;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.ISharkPushReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

public class LubanManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When set, getHostUrl returns HOST_TEST instead of HOST_RELEASE; being static, it applies to
     * every instance at once.
     */
    public static boolean useAlternateHost = false;

    public static final String HOST_RELEASE = "https://api.example";
    public static final String HOST_TEST = "https://api-test.example";

    private static final String LOG_TAG = "luban-->";
    /**
     * These static helpers forward to private members so the anonymous inner classes below can
     * reach them through LubanManager.this; handleResponseFor passes any exception from
     * handleResponse back to its caller.
     */
    public static void handleResponseFor(LubanManager obj, byte[] bArr, byte[] bArr2) throws Exception {
        obj.handleResponse(bArr, bArr2);
    }
    public static void runPullModuleConfig(LubanManager obj) {
        obj.pullModuleConfig();
    }
    public static LubanChangeObserver getUpdateListener(LubanManager obj) {
        return obj.updateListener;
    }
    public static LubanModuleStore getModuleCache(LubanManager obj) {
        return obj.moduleCache;
    }
    public static LubanModuleUpdater getModuleLoader(LubanManager obj) {
        return obj.moduleLoader;
    }
    public static Map getDelayedModules(LubanManager obj) {
        return obj.delayedModules;
    }

    /**
     * Returns the runnable it stored so it can be used as an expression; the delayed runnable
     * passes null here to mark that no boot-delay pull is pending any more.
     */
    public static Runnable setBootDelayRunnable(LubanManager obj, Runnable runnable) {
        obj.bootDelayRunnable = runnable;
        return runnable;
    }

    /**
     * Worker that performs module requests; it runs on its own thread started in the constructor
     * and is fed through updateModules, updateModule and delayUpdate.
     */
    private LubanModuleUpdater moduleLoader;
    /**
     * Holds lastUpdateAllTime so the full-pull throttle carries over into the next launch.
     */
    private SharedPreferences prefs;

    private LubanPatch patcher;
    private Handler mainHandler;
    /**
     * Posts and cancels only the boot-delay runnable; like mainHandler it runs on the main looper.
     */
    private Handler delayHandler;
    private LubanModuleStore moduleCache;

    private LubanChangeObserver updateListener;

    /**
     * Cached modules held back for the boot-delay pull, keyed by module name; filled by
     * pullModuleConfig on an executor thread and drained by the delayed runnable on the main
     * looper and by requestModuleUpdate, hence a concurrent map.
     */
    private Map<String, LubanModuleInfo> delayedModules = new ConcurrentHashMap<>();

    /**
     * Non-null only while a boot-delay pull is scheduled; it is written and read on different
     * threads, hence volatile.
     */
    private volatile Runnable bootDelayRunnable;
    /**
     * Epoch milliseconds of the last full pull; 0 means it has not yet been loaded from prefs, or
     * forceUpdate has reset it.
     */
    private volatile long lastUpdateTime;
    /**
     * Minimum seconds between full pulls; it starts at 60 and is replaced by the server's
     * bootQueryInterval, floored at 30.
     */
    private int queryInterval = 30 * 2;
    /**
     * Seconds before delayed modules are pulled; pullModuleConfig floors the server value at 10.
     */
    private int bootDelaySeconds = 10;
    private boolean useTls;
    /**
     * Gets refresh checks from getModuleData and update marks from handleResponse; its interval
     * comes from configRefreshInterval.
     */
    private UpdateThrottle queryRecorder;

    /**
     * The order of assignments matters. prefs, the executor and queryRecorder must exist before
     * pullAllModules queues work that reads them, and the updater thread is started before the
     * first pull can hand it modules.
     */
    public LubanManager(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "509c4fc8937a67fac3105ee0c36dc454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "509c4fc8937a67fac3105ee0c36dc454");
            return;
        }

        patcher = new LubanPatch();
        mainHandler = new Handler(Looper.getMainLooper());
        moduleCache = new LubanModuleRepository(context);
        delayHandler = new Handler(Looper.getMainLooper());
        // Threads are created on demand and reused while idle; all share the name
        // luban_exec_service.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Thread newThread(@NonNull Runnable r) {
                if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "225f772f10f08e4d86bf5a8a9c550b0c", 4611686018427387904L)) {
                    return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "225f772f10f08e4d86bf5a8a9c550b0c");
                }
                return new Thread(r, "luban_exec_service");
            }
        });
        // The updater calls onData with the encrypted reply and its key. Any failure while
        // decrypting or applying the reply is printed and written to the network log, not thrown
        // back into the updater.
        moduleLoader = new LubanModuleUpdater(new LubanModuleUpdater.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onData(byte[] bArr, byte[] bArr2) {
                if (PatchProxy.isSupport(new Object[]{bArr, bArr2}, this, changeQuickRedirect, false, "a9ba9fca4bdbfd32f83f5d05891bd1ae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bArr, bArr2}, this, changeQuickRedirect, false, "a9ba9fca4bdbfd32f83f5d05891bd1ae");
                    return;
                }
                try {
                    handleResponseFor(LubanManager.this, bArr, bArr2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    NetworkLogWriter.write("luban sdk decrypt data -> error: " + exception, 12);
                }
            }
        });
        // Private preferences file whose only key used here is lastUpdateAllTime.
        prefs = context.getSharedPreferences("luban_update_time_cache", Context.MODE_PRIVATE);
        // The updater runs as a Runnable on a dedicated thread, separate from the executor pool.
        new Thread(moduleLoader).start();
        queryRecorder = new UpdateThrottle();
        pullAllModules();
        registerSharkPushCallback();
    }

    private void registerSharkPushCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6309066cf4147cc70be6820cbadef5f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6309066cf4147cc70be6820cbadef5f8");
            return;
        }
        // Push messages on luban_data_change carry JSON with moduleName, time and t; a push can
        // start a fresh request for that module.
        NVLinker.registerSharkPushCallback("luban_data_change", new ISharkPushReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(String cmd, byte[] data) {
                if (PatchProxy.isSupport(new Object[]{cmd, data}, this, changeQuickRedirect, false, "17afe65e99e9e8610e9db53ae6cb80c5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cmd, data}, this, changeQuickRedirect, false, "17afe65e99e9e8610e9db53ae6cb80c5");
                    return ;
                }
                try {
                    String msg = new String(data, "UTF-8");
                    NetworkLogWriter.write("luban-> receive sharkpush from cmd luban_data_change:" + msg, 12);
                    JSONObject jsonObj = new JSONObject(msg);
                    String moduleName = jsonObj.optString("moduleName", "");
                    String timeStamp = jsonObj.optString("time", "");
                    int type = jsonObj.optInt("t", 0);
                    LubanModuleInfo localLubanModuleInfo = getModuleCache(LubanManager.this).getModule(moduleName);
                    // A push whose time is older than the cached timeStamp is dropped, but an
                    // equal time still goes through: with cached 1700, a push of 1650 returns here
                    // and a push of 1700 continues. If time is absent, the empty default makes
                    // Long.valueOf throw and the catch below drops the message. With no cached
                    // module the comparison is skipped entirely.
                    if (localLubanModuleInfo != null) {
                        // ignore pushes older than the cached data
                        if (Long.valueOf(localLubanModuleInfo.timeStamp) > Long.valueOf(timeStamp)) {
                            return;
                        }
                    }
                    // A t of 1 requests the module even when nothing is cached, using null params
                    // in that case; a t of 0 refreshes only modules that are already cached,
                    // reusing their params; other values do nothing.
                    if (type == 1) {
                        Map<String, String> moduleParam;
                        if (localLubanModuleInfo == null) {
                            moduleParam = null;
                        } else {
                            moduleParam = localLubanModuleInfo.moduleParam;
                        }
                        requestModuleUpdate(moduleName, moduleParam);
                    } else if (type == 0 && localLubanModuleInfo != null) {
                        requestModuleUpdate(moduleName, localLubanModuleInfo.moduleParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String command, int errorCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{command, Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, "6f2f3d7915a206e8830163cc318a6b1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{command, Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, "6f2f3d7915a206e8830163cc318a6b1a");
                    return ;
                }
                // Push errors are only logged; there is no retry or re-registration here.
                Log.e(LOG_TAG,"shark push command:" + command + " throws error "
                        + "code:" + errorCode + "  errorMsg:" + msg);
            }
        });
    }

    /**
     * Runs pullModuleConfig on the executor so the constructor and onForegroundChanged never block
     * on it; an exception is logged and does not escape into the pool thread.
     */
    private void pullAllModules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aab4ee8070b1e47571c39dc96917832a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aab4ee8070b1e47571c39dc96917832a");
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bcce51b6213080a63e7b37db9802adc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bcce51b6213080a63e7b37db9802adc");
                    return;
                }
                try {
                    runPullModuleConfig(LubanManager.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkLogWriter.write("luban pull module config -> error: " + e, 12);
                }
            }
        });
    }

    /**
     * Zeroing lastUpdateTime makes the next pull reload the saved time from prefs. The updater's
     * waiting flag is set before the pull is queued, and pullModuleConfig proceeds whatever the
     * elapsed time while moduleLoader.isWaiting() returns true.
     */
    public void forceUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d060615ed79172bf9d0feecedc63348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d060615ed79172bf9d0feecedc63348");
            return;
        }
        lastUpdateTime = 0;
        moduleLoader.waiting = true;
        this.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17d9b37f54b8505f2858231a7b871bf6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17d9b37f54b8505f2858231a7b871bf6");
                    return ;
                }
                try {
                    LubanManager.runPullModuleConfig(LubanManager.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkLogWriter.write("luban pull module config -> error: " + e, 12);
                }
            }
        });
    }

    /**
     * Fetches the boot configuration, then splits the modules into those refreshed now and those
     * refreshed after a delay. It has no PatchProxy guard and does nothing unless
     * LogReportSwitcher enables luban.
     */
    private void pullModuleConfig() {
        if (LogReportSwitcher.getInstance().isEnabled("luban", true)) {

            // Loaded lazily, so both the first run and a run after forceUpdate's reset read the
            // saved time.
            if (lastUpdateTime == 0) {
                lastUpdateTime = prefs.getLong("lastUpdateAllTime", 0);
            }
            long currentTime = System.currentTimeMillis();
            // With queryInterval 60 and the last pull 45 s ago, 45000 is not above 60000, so
            // nothing happens unless the updater is waiting; at 61 s the pull goes ahead. The time
            // is saved before fetching, so a fetch that fails still counts as a pull.
            if (currentTime - lastUpdateTime > queryInterval * 1000 || moduleLoader.isWaiting()) {
                lastUpdateTime = System.currentTimeMillis();
                prefs.edit().putLong("lastUpdateAllTime", lastUpdateTime).apply();
                // fetchConfig goes through getModuleData with autoUpgrade on. If the luban module
                // is not cached yet, that call queues a request and returns null, so this run goes
                // on with no boot lists and leaves the limits unchanged.
                JsonObject moduleConfig = fetchConfig("luban", null);
                List<String> bootModules = null;
                List<String> bootDelayModules = null;
                if (moduleConfig != null) {
                    Log.d("lubanconfig", moduleConfig.toString());
                    Gson gson = new Gson();
                    // A missing bootModules or bootDelayModules key gives a null list, which the
                    // code below treats as empty.
                    bootModules = gson.fromJson(moduleConfig.getAsJsonArray("bootModules"),
                            new TypeToken<List<String>>() {
                            }.getType());
                    bootDelayModules = gson.fromJson(moduleConfig.getAsJsonArray("bootDelayModules"),
                            new TypeToken<List<String>>() {
                            }.getType());
                    // A missing bootDelaySeconds becomes 1 and then the floor of 10 applies, so 1,
                    // 5 or a missing value all give 10, while 25 stays 25.
                    bootDelaySeconds = moduleConfig.has("bootDelaySeconds") ? moduleConfig.get("bootDelaySeconds").getAsInt() : 1;
                    bootDelaySeconds = bootDelaySeconds < 10 ? 10 : bootDelaySeconds;
                    // Same pattern in seconds: a missing value gives 30, 20 is raised to 30 and 45
                    // stays 45; the interval check above multiplies it by 1000.
                    queryInterval = moduleConfig.has("bootQueryInterval") ? moduleConfig.get("bootQueryInterval").getAsInt() : 30;
                    queryInterval = queryInterval < 30 ? 30 : queryInterval;

                    if (moduleConfig.has("configRefreshInterval")) {

                        // Seconds become milliseconds before reaching queryRecorder; for example
                        // 120 gives 120000. The product is an int, so inputs above 2147483 seconds
                        // overflow.
                        int seconds = moduleConfig.get("configRefreshInterval").getAsInt();
                        int ms = seconds * 1000;
                        queryRecorder.setInterval(ms);
                    }

                    if (moduleConfig.has("lubanDelayTime")) {

                        // Converted to milliseconds for the updater's scheduleDelay; for example 3
                        // gives 3000.
                        int crs = moduleConfig.get("lubanDelayTime").getAsInt();
                        int crs1 = crs * 1000;
                        moduleLoader.scheduleDelay(crs1);
                    }

                    // useTls is overwritten only when the key is present; otherwise the earlier
                    // value stays.
                    if (moduleConfig.has("usetls")) {

                        useTls = moduleConfig.get("usetls").getAsBoolean();
                    }
                }

                // Boot modules are requested now. Each request carries the cached dataVersion,
                // timeStamp, params and utm when the module is cached, or only its name when it is
                // not.
                List<LubanModuleInfo> ren = new ArrayList<>();
                if (bootModules != null) {
                    for (String moduleName : bootModules) {
                        // Empty or null names in the list are skipped.
                        if (TextUtils.isEmpty(moduleName)) continue;
                        LubanModuleInfo info = new LubanModuleInfo();
                        info.moduleName = moduleName;
                        LubanModuleInfo cache = moduleCache.getModule(moduleName);
                        if (cache != null) {
                            info.dataVersion = cache.dataVersion;
                            info.timeStamp = cache.timeStamp;
                            info.moduleParam = cache.moduleParam;
                            info.utm = cache.utm;
                        }
                        ren.add(info);
                    }
                }

                // cached modules listed as boot-delay modules are pulled later
                List<LubanModuleInfo> oldModules = moduleCache.getAllModules();
                // Every other cached module is refreshed as well. Modules already in bootModules
                // are skipped so they are not listed twice, data is cleared on each entry handed
                // on, and names in bootDelayModules go to delayedModules instead of the immediate
                // list.
                if (oldModules.size() > 0) {
                    for (LubanModuleInfo info : oldModules) {
                        if (bootModules != null && bootModules.contains(info.moduleName)) {
                            continue;
                        }
                        info.data = null;
                        if (bootDelayModules != null && bootDelayModules.contains(info.moduleName)) {
                            delayedModules.put(info.moduleName, info);
                        } else {
                            ren.add(info);
                        }
                    }
                }
                // The updater is called only with a non-empty list.
                if (ren.size() > 0) {
                    moduleLoader.updateModules(ren);
                }
                // delayedModules may still hold entries from an earlier pull. A new runnable is
                // posted each time the map is non-empty, for example after 10 s with the default
                // floor.
                if (!delayedModules.isEmpty()) {
                    bootDelayRunnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66d852f4c5be422dbe53600d6effec0f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66d852f4c5be422dbe53600d6effec0f");
                                return;
                            }
                            Log.d(LOG_TAG,"bootDelayPullModuleRunnable start run.");
                            // Sends every module still delayed in one batch, empties the map and
                            // clears the field so requestModuleUpdate stops trying to cancel it.
                            getModuleLoader(LubanManager.this).updateModules(new ArrayList<>(getDelayedModules(LubanManager.this).values()));
                            getDelayedModules(LubanManager.this).clear();
                            setBootDelayRunnable(LubanManager.this, null);
                        }
                    };
                    delayHandler.postDelayed(bootDelayRunnable, this.bootDelaySeconds * 1000);
                }
            }
        }
    }

    /**
     * A module held for the boot delay with matching params is requested at once through
     * updateModule and taken out of the delayed set; if that empties the set, the pending runnable
     * is cancelled. Otherwise a new request is built. When the cache holds the module with params
     * that LubanModuleInfo.mapIsEquals accepts, its dataVersion, timeStamp and utm are copied and
     * the request goes through delayUpdate; otherwise it goes through updateModule with only a
     * name and params.
     */
    public void requestModuleUpdate(String moduleName, Map<String, String> param) {
        if (PatchProxy.isSupport(new Object[]{moduleName, param}, this, changeQuickRedirect, false, "2b9869180e9df0d0c28aad43b8a8c7ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, param}, this, changeQuickRedirect, false, "2b9869180e9df0d0c28aad43b8a8c7ed");
            return;
        }
        LubanModuleInfo updateInfo = null;
        boolean useCache = false;

        LubanModuleInfo info = delayedModules.get(moduleName);
        if (info != null && LubanModuleInfo.mapIsEquals(param, info.moduleParam)) {
            updateInfo = info;
            delayedModules.remove(moduleName);
            if (delayedModules.isEmpty() && bootDelayRunnable != null) {
                delayHandler.removeCallbacks(bootDelayRunnable);
            }
        }
        if (updateInfo == null) {
            updateInfo = new LubanModuleInfo();
            updateInfo.moduleName = moduleName;
            LubanModuleInfo cache = moduleCache.getModule(moduleName);
            if (cache != null && LubanModuleInfo.mapIsEquals(param, cache.moduleParam)) {
                updateInfo.dataVersion = cache.dataVersion;
                updateInfo.timeStamp = cache.timeStamp;
                updateInfo.utm = cache.utm;
                useCache = true;
            }
            updateInfo.moduleParam = param;
        }
        if (useCache) {
            moduleLoader.delayUpdate(updateInfo);
        } else {
            moduleLoader.updateModule(updateInfo);
        }
    }

    /**
     * Shorthand for getModuleData with autoUpgrade true, so a cache miss also queues a request.
     */
    public JsonObject fetchConfig(String moduleName, Map<String, String> param) {
        if (PatchProxy.isSupport(new Object[]{moduleName, param}, this, changeQuickRedirect, false, "1e6b27bc4b5d1cb319ee580a843de7e7", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{moduleName, param}, this, changeQuickRedirect, false, "1e6b27bc4b5d1cb319ee580a843de7e7");
        }
        return getModuleData(moduleName, param, true);
    }

    /**
     * Returns cached data only when the module exists and its params match param according to
     * LubanModuleInfo.mapIsEquals. Otherwise it returns null and, if autoUpgrade is set, queues
     * requestModuleUpdate. A hit also lets queryRecorder check whether this module and its params
     * are due for a refresh.
     */
    public JsonObject getModuleData(String moduleName, Map<String, String> param, boolean autoUpgrade) {
        if (PatchProxy.isSupport(new Object[]{moduleName, param, Byte.valueOf(autoUpgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72e7bac55633d7ea1c28b034c24f7bea", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{moduleName, param, Byte.valueOf(autoUpgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72e7bac55633d7ea1c28b034c24f7bea");
        }
        LubanModuleInfo localInfo = moduleCache.getModule(moduleName);
        if (localInfo == null || !LubanModuleInfo.mapIsEquals(localInfo.moduleParam, param)) {
            if (autoUpgrade) {
                requestModuleUpdate(moduleName, param);
            }
            return null;
        }
        queryRecorder.refreshIfDue(moduleName, param);
        return localInfo.data;
    }

    /**
     * Delegates directly to moduleCache.
     */
    public List<LubanModuleInfo> getAllModules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18f73a2019f434c6c765465fa0dd22a8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18f73a2019f434c6c765465fa0dd22a8");
        }
        return moduleCache.getAllModules();
    }

    /**
     * Decrypts the reply with the key supplied by the updater, logs it and reads the module list
     * from its m field. That field is turned back into JSON text so the custom deserializer below
     * runs on it.
     */
    private void handleResponse(byte[] data, byte[] key) throws Exception {
        if (PatchProxy.isSupport(new Object[]{data, key}, this, changeQuickRedirect, false, "3b3bb4da34db4db7576441a6fe8f41a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, key}, this, changeQuickRedirect, false, "3b3bb4da34db4db7576441a6fe8f41a4");
            return;
        }
        String responseData = CryptoHelper.decryptString(data, key);
        NetworkLogWriter.write("luban Response data " + responseData, 12);

        Gson gson = new Gson();
        Map<String, Object> body = gson.fromJson(responseData, new TypeToken<Map<String, Object>>() {
        }.getType());
        Type queryType = new TypeToken<List<LubanModuleInfo>>() {
        }.getType();
        // "d1" arrives as a JSON string; parse it into an object and record its md5
        Gson customGson = new GsonBuilder().registerTypeAdapter(queryType, new JsonDeserializer<List<LubanModuleInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<LubanModuleInfo> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "9f65b750072ea992146a105dc6d878f7", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "9f65b750072ea992146a105dc6d878f7");
                }
                // Elements are changed in place before plain Gson binds the array. A d1 that is
                // not JSON object text throws here, and the error reaches the catch in onData. The
                // md5 is taken from the raw d1 text as received.
                if (json.isJsonArray()) {
                    JsonArray jsonArray = json.getAsJsonArray();
                    JsonParser parser = new JsonParser();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject moduleJson = jsonArray.get(i).getAsJsonObject();
                        if (moduleJson.has("d1")) {
                            String d1Str = moduleJson.get("d1").getAsString();
                            moduleJson.add("d1", parser.parse(d1Str).getAsJsonObject());
                            moduleJson.addProperty("md5", Md5Util.shortMd5(d1Str));
                        }
                    }
                }
                // A fresh Gson without this adapter does the final binding, so the call does not
                // come back into this deserializer.
                return new Gson().fromJson(json, typeOfT);
            }
        }).create();
        Log.d("luban_data", "Raw:  " + gson.toJson(body.get("m")));
        List<LubanModuleInfo> modules = customGson.fromJson(gson.toJson(body.get("m")), queryType);
        for (LubanModuleInfo moduleInfo : modules) {
            // Entries without a name or dataVersion are cleared and skipped, and they are not
            // marked in queryRecorder.
            if (moduleInfo.moduleName == null || moduleInfo.dataVersion == null) {
                moduleInfo.data = null;
                moduleInfo.patch = null;
                moduleInfo.moduleParam = null;
                continue;
            }

            if ("abtest".equals(moduleInfo.moduleName) && TextUtils.isEmpty(moduleInfo.utm)) {
                NetworkLogWriter.write("luban->receive abtest" + " utm is null !!! body :: " + moduleInfo.data, 12);
            }
            // Each valid module is marked before the per-type handling, whatever its opType.
            queryRecorder.markUpdated(moduleInfo.moduleName);

            // opType: 0 check version, 1 full data, 2 remove, 5 incremental update
            int opType = moduleInfo.opType;
            NetworkLogWriter.write(moduleInfo.moduleName + " optype:  " + opType + "  param: " + gson.toJson(moduleInfo), 12);
            // Version check: the cached entry is kept only if it has md5 and data, its md5 still
            // equals shortMd5 of the data's current JSON text, and its dataVersion equals the
            // server's. In any other case the entry is removed and a full reload is requested with
            // the server's params.
            if (opType == 0) {
                LubanModuleInfo localInfo = moduleCache.getModule(moduleInfo.moduleName);
                if (localInfo == null || localInfo.md5 == null || localInfo.data == null
                        || !localInfo.md5.equals(Md5Util.shortMd5(localInfo.data.toString())) || !moduleInfo.dataVersion.equals(localInfo.dataVersion)) {
                    moduleCache.removeModule(moduleInfo.moduleName);
                    requestModuleUpdate(moduleInfo.moduleName, moduleInfo.moduleParam);
                }
            } else if (opType == 1) {
                // Full data is stored and broadcast; a reply without data gets error -1 and leaves
                // the cache untouched.
                if (moduleInfo.data != null) {
                    dispatchModuleChange(moduleInfo);
                } else {
                    moduleInfo.error = -1;
                }
            } else if (opType == 2) {
                // Removal only deletes the cached entry; the listener is not notified.
                moduleCache.removeModule(moduleInfo.moduleName);
            } else if (opType == 5) {

                // An incremental update needs a cached base with md5 and data. Without one it
                // falls back to a full request, clears the reply's fields and moves on to the next
                // module.
                LubanModuleInfo localInfo = moduleCache.getModule(moduleInfo.moduleName);
                if (localInfo == null || localInfo.md5 == null || localInfo.data == null) {
                    requestModuleUpdate(moduleInfo.moduleName, moduleInfo.moduleParam);
                    moduleInfo.data = null;
                    moduleInfo.patch = null;
                    moduleInfo.moduleParam = null;
                    continue;
                }
                // With no patch text only the version moves. If the cached md5 equals oldMd5, the
                // cached entry is dispatched again with the new dataVersion and its previous
                // version in oldVersion; otherwise the error is -2. The listener then hears of it
                // only if dispatchModuleChange finds the data or params differ from the stored
                // entry.
                if (TextUtils.isEmpty(moduleInfo.patch)) {
                    if (localInfo.md5.equals(moduleInfo.oldMd5)) {
                        localInfo.oldVersion = localInfo.dataVersion;
                        localInfo.dataVersion = moduleInfo.dataVersion;
                        dispatchModuleChange(localInfo);
                    } else {
                        moduleInfo.error = -2;
                    }
                } else {
                    // The patch is parsed into segments and applied to the cached data's JSON
                    // text, and element 0 of applyPatch's result is the patched text. An empty
                    // segment list gives -3, and any exception or error while parsing, casting or
                    // applying gives -4 without touching the cache.
                    moduleInfo.oldVersion = localInfo.dataVersion;
                    try {
                        List<LubanPatch.PatchSegment> ps = patcher.parsePatch(moduleInfo.patch);
                        if (ps.size() > 0) {
                            Object[] patchRet = patcher.applyPatch((LinkedList) ps, localInfo.data.toString());
                            JsonParser parser = new JsonParser();
                            moduleInfo.data = parser.parse((String) patchRet[0]).getAsJsonObject();
                            String md5 = Md5Util.shortMd5(moduleInfo.data.toString());

                            // The checksum of the patched result must equal md5 from the
                            // response, otherwise the patched data is discarded with error -5.
                            if (md5.equals(moduleInfo.md5)) {
                                moduleInfo.md5 = md5;
                                dispatchModuleChange(moduleInfo);
                            } else {
                                moduleInfo.error = -5;
                            }
                        } else {
                            moduleInfo.error = -3;
                        }
                    } catch (Throwable e) {
                        moduleInfo.error = -4;
                    }
                }
            }

            // These fields are cleared on every path that reaches here, after any dispatch, so the
            // listener depends on the copies dispatchModuleChange captured rather than on this
            // object.
            moduleInfo.data = null;
            moduleInfo.patch = null;
            moduleInfo.moduleParam = null;
        }
    }

    /**
     * Stores the module and notifies the listener unless the previously cached entry had equal
     * data and equal params. Null or JSON-null data is ignored entirely: it neither overwrites the
     * cache nor notifies anyone.
     */
    private void dispatchModuleChange(LubanModuleInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "218f1ac0be602d099e6653b89672b5c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "218f1ac0be602d099e6653b89672b5c4");
            return;
        }
        if (info.data == null || info.data.isJsonNull()) return;
        // The old entry is read before putModule so the comparison below sees the earlier state.
        LubanModuleInfo oldLocalModuleInfo = moduleCache.getModule(info.moduleName);
        moduleCache.putModule(info.moduleName, info);
        // Name and data are captured now because handleResponse nulls info.data right after this
        // returns, possibly before the posted runnable runs.
        final JsonObject dataSnapshot = info.data;
        final String moduleNameSnapshot = info.moduleName;
        if (!(oldLocalModuleInfo != null && oldLocalModuleInfo.data != null && oldLocalModuleInfo.data.equals(dataSnapshot) && LubanModuleInfo.mapIsEquals(info.moduleParam, oldLocalModuleInfo.moduleParam))) {
            // The listener is checked here, and the runnable reads it again when it runs on the
            // main thread.
            if (updateListener != null) {
                runOnMainThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "513aa671d4a0f11cefba95e951bd3ad8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "513aa671d4a0f11cefba95e951bd3ad8");
                        } else {
                            getUpdateListener(LubanManager.this).onChange(moduleNameSnapshot, dataSnapshot);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the runnable inline when already on the main looper and otherwise posts it to
     * mainHandler, so listener callbacks run on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "3333aabfb73fa602f8ddcbb080a55e0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "3333aabfb73fa602f8ddcbb080a55e0a");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Passing null stops change notifications; dispatchModuleChange reads this field on the thread
     * that handles the reply.
     */
    public void setUpdateListener(LubanChangeObserver updateListener) {
        this.updateListener = updateListener;
    }

    private String getHostUrl() {
        return useAlternateHost ? HOST_TEST : HOST_RELEASE;
    }

    /**
     * Only a switch to the foreground starts a pull, and that pull still passes through the
     * interval check in pullModuleConfig.
     */
    public void onForegroundChanged(boolean isBackground) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a56cfcf55cffa201779111e51f8fedd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a56cfcf55cffa201779111e51f8fedd3");
            return;
        }
        if (!isBackground) {
            Log.d(LOG_TAG,"app run in foreground,start update all module.");
            pullAllModules();
        }
    }

    /**
     * Cached thread pool built in the constructor; it is declared here but assigned before
     * pullAllModules first uses it.
     */
    private ExecutorService executor;
}
