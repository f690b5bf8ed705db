/*
 * Bridges a Java navigation API to a native engine library: public methods forward to private
 * native methods, and the native side calls back into the private @Keep methods, which hand events
 * to the registered observers. One shared instance comes from getInstance. init must run first: it
 * stores the config, loads the native library (a dynamically delivered copy when the config allows
 * it and the copy is already present, otherwise the bundled backup), then calls nativeInitialize,
 * and only then does the destroyed flag turn false. Most forwarding methods take the static read
 * lock and skip the native call while destroyed, returning a fixed default such as -1, "", false
 * or null, while init, destroy, setEngineMode and the playback and dynamic observer setters take
 * the write lock. Route results are filtered against normalReqId, the id of the latest
 * calculateRoute call that passed an origin, so late results of older requests are dropped.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.LoadParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.dynamic.DynamicBundle;
import com.meituan.sankuai.map.navi.naviengine.dynamic.NaviDynamicObserver;
import com.meituan.sankuai.map.navi.naviengine.log.Logger;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.map.navi.naviengine.model.BikeInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CarInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossGuideInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossImageInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.GuidanceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocParaRoadsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLaneInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviNetworkRequest;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStatisticsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviVersionInfos;
import com.meituan.sankuai.map.navi.naviengine.model.PathMatchInfo;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SoundInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficCongestionInfo;
import com.meituan.sankuai.map.navi.naviengine.playback.NaviPlaybackMsg;
import com.meituan.sankuai.map.navi.naviengine.playback.NaviPlaybackObserver;
import com.meituan.sankuai.map.navi.naviengine.util.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

@Keep
public class NativeNaviEngine implements NaviEngine {
    /**
     * Passed to every PatchProxy.isSupport check at the top of each method; whenever that check
     * returns true, the method returns what PatchProxy.accessDispatch yields and its own body does
     * not run at all, so none of the locking or state checks below take effect on that path.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 动态加载的so库名
     */
    private static final String DYN_NAVI_ENGINE_SO_NAME = "naviengine";

    /**
     * 备用的so库名，最终兜底
     */
    private static final String BACKUP_NAVI_ENGINE_SO_NAME = "naviengine2";

    /**
     * Lazily filled by getInstance; the constructor is still public, so other instances can exist,
     * but they share the same static locks.
     */
    private static NaviEngine sInstance;
    /**
     * One static read/write lock guards the destroyed flag, the observers and normalReqId for
     * every instance. Forwarding calls take the read side so several can reach native code at
     * once, while init, destroy and mode or observer changes take the write side and wait for all
     * in-flight reads to finish.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    private static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();

    /**
     * Native object pointer.
     */
    @Keep
    private long nativePtr;

    /**
     * Maps the key returned by nativeAddLocationObserver to the observer it was registered for;
     * onFusionLocation uses the key it receives from native code to find the observer. Only keys
     * that are zero or greater are ever stored.
     */
    @Keep
    private HashMap<Long, LocationObserver> mLocObMap;

    /**
     * Receives onPvaLocation events; null means those events are dropped. destroy leaves it in
     * place.
     */
    private PvaLocationObserver mPvaLocationObserver;

    /**
     * Target of nearly all native callbacks. Set by init and cleared by destroy, so every
     * callback's null check is what stops events from reaching the app after destroy or before
     * init.
     */
    private NaviObserver naviObserver;
    /**
     * Receives position-engine log lines and the extra-GPS setting; also set by init and cleared
     * by destroy.
     */
    private NaviLocationObserver locationObserver;
    /**
     * Set only through setPlaybackObserver and never cleared by destroy, so it survives a destroy
     * and re-init cycle.
     */
    private NaviPlaybackObserver playbackObserver;
    /**
     * Consulted by getDynamicBundle when local debug scripts are off; like the playback observer,
     * destroy does not clear it.
     */
    private NaviDynamicObserver dynamicObserver;

    /**
     * True from construction until init has run nativeInitialize, and true again after destroy;
     * checkState returns it, and almost every forwarding method skips its native call while it is
     * true.
     */
    private boolean destroyed;
    /**
     * new Handler() binds to the Looper of the thread that runs the constructor (it throws on a
     * thread with no Looper), so tasks given to queueEvent run on that thread, not on the native
     * caller's thread.
     */
    private Handler handler;
    /**
     * Stored by init before the library is loaded because loadFromRemote reads its hot-fix switch
     * and getDynamicBundle reads its local-environment switch; both need it to be non-null.
     */
    private NaviConfig naviConfig;
    /**
     * Request id of the most recent calculateRoute call with an explicit origin; -1 until then,
     * and also -1 if that call ran while destroyed.
     */
    private int normalReqId;
    /**
     * Created on the first remote download attempt and reused on later ones; destroy drops it so a
     * new one, with a fresh start time, is built after re-init.
     */
    private DynDownloadCallback downloadCallBack;

    /**
     * Leaves the engine inert: no native object yet, no observers, and destroyed set to true so
     * forwarding calls are no-ops until init.
     */
    public NativeNaviEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad41b70af4b2e53fff80b79de22ba94f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad41b70af4b2e53fff80b79de22ba94f");
            return;
        }
        nativePtr = 0;
        mLocObMap = new HashMap<>();

        mPvaLocationObserver = null;

        naviObserver = null;
        locationObserver = null;
        playbackObserver = null;
        dynamicObserver = null;
        // init reads this flag to decide whether nativeInitialize must run; starting true makes
        // the first init always initialize the native side.
        destroyed = true;
        handler = new Handler();

        naviConfig = null;

        // Matches the -1 that calculateRoute returns when it cannot reach native code, so an unset
        // id and a failed request look the same to the result filter.
        normalReqId = -1;
    }

    /**
     * 从远端加载动态so
     */
    private boolean loadFromRemote(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "135c05feac97481e8fab09a5e27c8191", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "135c05feac97481e8fab09a5e27c8191");
        }
        // The whole attempt sits in one try so that any Throwable, including a failed native load,
        // is only logged and turns into a false result, which sends loadNaviSo to the backup
        // library.
        try {
            // With the switch off, no dynamic copy is tried or downloaded and the bundled backup
            // library is used.
            if (!naviConfig.isSoHotfixEnable()) {
                return false;
            }

            // When a dynamic copy is already available on the device it is loaded right away; a
            // true result here is the only path that skips the backup library.
            if (DynLoader.available(context, DYN_NAVI_ENGINE_SO_NAME, 1)) {
                Logger.report("mt_navi_isDynSOAvailable", 1f);
                if (DynLoader.load(DYN_NAVI_ENGINE_SO_NAME)) {
                    Logger.report("mt_navi_isDynSOLoaded", 1f);
                    return true;
                } else {
                    // An available but unloadable dynamic copy also returns false, so the backup
                    // library is loaded instead in the same init call.
                    Logger.report("mt_navi_isDynSOLoaded", 0f);
                    return false;
                }
            }
            // No copy is present yet: the miss is reported and a background download is requested,
            // but this call still returns false, so the current session runs on the backup library
            // and a downloaded copy can only be picked up by a later init.
            Logger.report("mt_navi_isDynSOAvailable", 0f);
            List<String> bundleIds = new ArrayList<>();
            bundleIds.add(DYN_NAVI_ENGINE_SO_NAME);

            // Captured as final so both download callbacks can report how long the download took,
            // measured from this moment.
            final long startTime = System.currentTimeMillis();
            LoadParams loadParams = new LoadParams.LoadParamsBuilder().setSoNames(bundleIds).build();
            // The callback is built once and kept; its captured startTime therefore belongs to the
            // first attempt until destroy clears the field.
            if (downloadCallBack == null) {
                downloadCallBack = new DynDownloadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDynDownloadSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40759b8fd5075f05ca3d4c166fa896aa", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40759b8fd5075f05ca3d4c166fa896aa");
                            return;
                        }
                        // Reports the elapsed time tagged res=1; for example, a start at 10,000 ms
                        // and a success at 12,500 ms gives a reported value of 2,500.
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("res", "1");
                        Logger.report("mt_navi_dynDownloadSOResult", System.currentTimeMillis() - startTime, tags, "");
                    }

                    @Override
                    public void onDynDownloadFailure() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a14c43b46c3eabfef610d92cb9cb422a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a14c43b46c3eabfef610d92cb9cb422a");
                            return;
                        }
                        // Same report as on success but tagged res=0, so both outcomes share one
                        // metric name and differ only in the tag.
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("res", "0");
                        Logger.report("mt_navi_dynDownloadSOResult", System.currentTimeMillis() - startTime, tags, "");
                    }
                };
            }
            DynLoader.toggleDownload(downloadCallBack, loadParams, true);
        } catch (Throwable e) {
            Logger.e("NaviDynLoader", "tbt_engine  loadNaviSo  Exception == ", e);
        }
        // Reached after a download was only requested, or after an exception; both cases mean no
        // dynamic library is loaded yet.
        return false;
    }

    private void loadNaviSo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8bf0c8c6a2e53bc53e149a2b2cac35e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8bf0c8c6a2e53bc53e149a2b2cac35e3");
            return;
        }
        // Order matters: the dynamic copy is tried first, and System.loadLibrary runs only when
        // that attempt returned false, so two engine libraries are not both loaded in one call.
        if (!loadFromRemote(context)) {
            try {
                // System.loadLibrary maps the bare name to the platform file name, such as
                // libnaviengine2.so on Android, and throws UnsatisfiedLinkError if it cannot be
                // found.
                System.loadLibrary(BACKUP_NAVI_ENGINE_SO_NAME);
                Logger.report("mt_navi_systemLoadSOResult", 1f);
            } catch (Throwable e) {
                // A failed backup load is only reported; init goes on to call nativeInitialize
                // regardless.
                Logger.report("mt_navi_systemLoadSOResult", 0f);
            }
        }
    }

    public static NaviEngine getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "beed972837a075520785dfca0e911c77", 4611686018427387904L)) {
            return (NaviEngine) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "beed972837a075520785dfca0e911c77");
        }
        // Fast path without locking once the instance exists.
        if (sInstance != null) {
            return sInstance;
        }

        // The second check inside the class lock makes concurrent first callers agree on a single
        // instance instead of each creating one.
        synchronized (NativeNaviEngine.class) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new NativeNaviEngine();
        }
        return sInstance;
    }

    @Override
    public void init(@NonNull Context context, @NonNull NaviConfig config, @NonNull NaviObserver naviObserver, @NonNull NaviLocationObserver locationObserver) {
        if (PatchProxy.isSupport(new Object[]{context, config, naviObserver, locationObserver}, this, changeQuickRedirect, false, "a4a3c79e939ff45e5403f72e609ec0b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config, naviObserver, locationObserver}, this, changeQuickRedirect, false, "a4a3c79e939ff45e5403f72e609ec0b7");
            return;
        }
        // The write lock is held across the whole setup, so no forwarding call or isDestroy reader
        // can see observers set while the native side is still uninitialized.
        writeLock.lock();
        // Must precede loadNaviSo, which reads the hot-fix switch from this config.
        this.naviConfig = config;
        // The library has to be loaded before nativeInitialize, since a native method with no
        // loaded implementation throws UnsatisfiedLinkError when called.
        loadNaviSo(context);

        // Observers are replaced on every init, even when the engine is already alive.
        this.naviObserver = naviObserver;
        this.locationObserver = locationObserver;
        // Only a destroyed engine is initialized; a second init on a live engine swaps observers
        // and the stored config field but passes nothing new to the native side.
        if (this.destroyed) {
            // Passing this gives native code the object on which it later invokes the @Keep
            // callbacks.
            this.nativeInitialize(this, this.naviConfig);
            this.destroyed = false;
        }
        writeLock.unlock();
    }

    @Override
    public void setPlaybackObserver(NaviPlaybackObserver playbackObserver) {
        if (PatchProxy.isSupport(new Object[]{playbackObserver}, this, changeQuickRedirect, false, "37c73f655791e69bc92ae7fe9dfbcdf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playbackObserver}, this, changeQuickRedirect, false, "37c73f655791e69bc92ae7fe9dfbcdf8");
            return;
        }
        // Write lock so the swap cannot interleave with init or destroy; null is allowed, and
        // onPlaybackMsg then drops messages.
        writeLock.lock();
        this.playbackObserver = playbackObserver;
        writeLock.unlock();
    }

    @Override
    public void setDynamicObserver(NaviDynamicObserver dynamicObserver) {
        if (PatchProxy.isSupport(new Object[]{dynamicObserver}, this, changeQuickRedirect, false, "69e7c5d954d5987956d44faabb8e82c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamicObserver}, this, changeQuickRedirect, false, "69e7c5d954d5987956d44faabb8e82c9");
            return;
        }
        // Null is allowed; getDynamicBundle falls back to returning null when this is unset and
        // local scripts are off.
        writeLock.lock();
        this.dynamicObserver = dynamicObserver;
        writeLock.unlock();
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6e092006936098f75d068c0ba959b6cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6e092006936098f75d068c0ba959b6cd");
            return;
        }
        // Releases the native side when an instance is garbage collected; destroy is idempotent,
        // so an explicit earlier destroy makes this a no-op.
        this.destroy();
        super.finalize();
    }

    /**
     * 检查当前SDK是否已销毁
     */
    private boolean checkState(String funcName) {
        if (PatchProxy.isSupport(new Object[]{funcName}, this, changeQuickRedirect, false, "576a06fe708e63cf7b11203bb074e063", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{funcName}, this, changeQuickRedirect, false, "576a06fe708e63cf7b11203bb074e063");
        }
        // Logs only when a function name is given, but returns the flag either way; callers treat
        // a true result as "skip the native call". The caller must already hold the lock for the
        // flag to be stable.
        if (this.destroyed && !TextUtils.isEmpty(funcName)) {
            Logger.e("NaviEngine", String.format("You're calling `%s` after the `NaviteNaviEngine` was destroyed, were you invoking it after `destroy()`?", funcName));
        }
        return this.destroyed;
    }

    /**
     * 判断是否被销毁
     */
    public boolean isDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a0297a1429061ef5deb9df2efd5c24a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a0297a1429061ef5deb9df2efd5c24a");
        }
        // Same value as isNativeDestroy; the read lock makes the read wait for any init or destroy
        // in progress.
        readLock.lock();
        boolean destroyed = this.destroyed;
        readLock.unlock();
        return destroyed;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49ee1d94be49135fd2bdda0ae637db6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49ee1d94be49135fd2bdda0ae637db6c");
            return;
        }
        // The write lock waits until every read-locked forwarding call has left native code, so
        // nativeDestroy never runs while another thread is still inside the engine.
        writeLock.lock();
        // Guards against a second nativeDestroy; calling destroy twice, or before init, does
        // nothing.
        if (!this.destroyed) {
            this.nativeDestroy();
            this.destroyed = true;
            // Clearing these makes later callbacks fall through their null checks; the playback,
            // dynamic and PVA observers and the location-observer map are left as they are.
            this.naviObserver = null;
            this.locationObserver = null;
            this.downloadCallBack = null;
        }
        writeLock.unlock();
    }

    @Override
    public boolean isNativeDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "106ac2d532406bab087ef8881b8a512d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "106ac2d532406bab087ef8881b8a512d");
        }
        // Returns the same Java-side flag as isDestroy; no native query is made.
        readLock.lock();
        boolean destroyed = this.destroyed;
        readLock.unlock();
        return destroyed;
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a97161e17ffb5431efd349ae5638adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a97161e17ffb5431efd349ae5638adb");
            return;
        }
        // Typical forwarding shape used below: read lock, skip the native call when destroyed,
        // unlock. Nothing is returned, so a destroyed engine silently ignores the request.
        readLock.lock();
        if (!this.checkState("onLowMemory")) {
            this.nativeOnLowMemory();
        }
        readLock.unlock();
    }

    @Override
    public void setEngineMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "cec8b90959e241071b625aac5cb97c93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "cec8b90959e241071b625aac5cb97c93");
            return;
        }
        // Unlike the other setters this takes the write lock, so a mode change waits for and
        // excludes every other forwarding call.
        writeLock.lock();
        if (!this.checkState("setEngineMode")) {
            this.nativeSetEngineMode(mode);
        }
        writeLock.unlock();
    }

    @NonNull
    @Override
    public NaviConfig getNaviConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86055ee143f01c4716b2140ec9b73a84", 4611686018427387904L)) {
            return (NaviConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86055ee143f01c4716b2140ec9b73a84");
        }
        // When destroyed, config stays null and null is returned.
        NaviConfig config = null;
        readLock.lock();
        if (!this.checkState("getNaviConfig")) {
            config = this.nativeGetNaviConfig();
            config.setSoHotfixEnable(config.isSoHotfixEnable());
            config.setEnableDynLocalEnv(config.isEnableDynLocalEnv());
        }
        readLock.unlock();
        return config;
    }

    @Override
    public void setNaviConfig(@NonNull NaviConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "410d8271b2e43bbc8800564874e9e860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "410d8271b2e43bbc8800564874e9e860");
            return;
        }
        // Forwards the new config to native code only; the naviConfig field stored by init is not
        // updated here, so the hot-fix and local-environment switches read from that field keep
        // their init values.
        readLock.lock();
        if (!this.checkState("setNaviConfig")) {
            this.nativeSetNaviConfig(config);
        }
        readLock.unlock();
    }

    @Override
    public int getNaviType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d256c6b571a5decd1643914bd67f603a", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d256c6b571a5decd1643914bd67f603a");
        }
        readLock.lock();
        // -1 is the answer given while destroyed.
        int naviType = -1;
        if (!this.checkState("getNaviType")) {
            naviType = this.nativeGetNaviType();
        }
        readLock.unlock();
        return naviType;
    }

    @Override
    public void setBroadcastMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "88603d29c78294f50ed7fca49c8df6b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "88603d29c78294f50ed7fca49c8df6b8");
            return;
        }
        // Same no-op-when-destroyed shape as the other setters.
        readLock.lock();
        if (!this.checkState("setBroadcastMode")) {
            this.nativeSetBroadcastMode(mode);
        }
        readLock.unlock();
    }

    @Override
    public int getBroadcastMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecf8bf6264c981fb2f644492a2ec00c9", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecf8bf6264c981fb2f644492a2ec00c9");
        }
        readLock.lock();
        // -1 is returned while destroyed.
        int mode = -1;
        if (!this.checkState("getBroadcastMode")) {
            mode = this.nativeGetBroadcastMode();
        }
        readLock.unlock();
        return mode;
    }

    @NonNull
    @Override
    public String getNaviSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a215822d376b99f8d9f6392bb7a79e1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a215822d376b99f8d9f6392bb7a79e1");
        }
        readLock.lock();
        // An empty string stands for "destroyed"; a live engine returns whatever the native side
        // gives.
        String sessionId = "";
        if (!this.checkState("getNaviSessionId")) {
            sessionId = this.nativeGetNaviSessionId();
        }
        readLock.unlock();
        return sessionId;
    }

    @NonNull
    @Override
    public String getEngineId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05b3bf5fb378e04bd8bd96abca415634", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05b3bf5fb378e04bd8bd96abca415634");
        }
        readLock.lock();
        // Empty string while destroyed.
        String version = "";
        if (!this.checkState("getEngineId")) {
            version = this.nativeGetEngineId();
        }
        readLock.unlock();
        return version;
    }

    @NonNull
    @Override
    public String getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a49aef35331944a4b8b4fcf86baa9d14", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a49aef35331944a4b8b4fcf86baa9d14");
        }
        readLock.lock();
        // Empty string while destroyed.
        String version = "";
        if (!this.checkState("getVersion")) {
            version = this.nativeGetVersion();
        }
        readLock.unlock();
        return version;
    }

    @Override
    public void setNaviTime(long timeInMs) {
        if (PatchProxy.isSupport(new Object[]{timeInMs}, this, changeQuickRedirect, false, "320df5afb1271173a364c293eec4defa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeInMs}, this, changeQuickRedirect, false, "320df5afb1271173a364c293eec4defa");
            return;
        }
        // Forwards a time value in milliseconds unchanged.
        readLock.lock();
        if (!this.checkState("setNaviTime")) {
            this.nativeSetNaviTime(timeInMs);
        }
        readLock.unlock();
    }

    @Override
    public void setSDKTtsFree(boolean free) {
        if (PatchProxy.isSupport(new Object[]{(byte) (free ? 1 : 0)}, this, changeQuickRedirect, false, "8b97e097d2272abcd6698e275a7d018e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (free ? 1 : 0)}, this, changeQuickRedirect, false, "8b97e097d2272abcd6698e275a7d018e");
            return;
        }
        // Each boolean setter from here on forwards its flag only while alive; a destroyed engine
        // drops the setting, so it must be applied again after re-init.
        readLock.lock();
        if (!this.checkState("setSDKTtsFree")) {
            this.nativeSetSDKTtsFree(free);
        }
        readLock.unlock();
    }

    @Override
    public void setPlayLaneInfo(boolean play) {
        if (PatchProxy.isSupport(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "af663504c493f1223987afcea29543a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "af663504c493f1223987afcea29543a8");
            return;
        }
        // Forwarded unchanged to native code while alive.
        readLock.lock();
        if (!this.checkState("setPlayLaneInfo")) {
            nativeSetPlayLaneInfo(play);
        }
        readLock.unlock();
    }

    @Override
    public void setShowLaneInfo(boolean show) {
        if (PatchProxy.isSupport(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, "a4b15c5011a88bf54e4ceda10ed99749", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, "a4b15c5011a88bf54e4ceda10ed99749");
            return;
        }
        // Forwarded unchanged to native code while alive.
        readLock.lock();
        if (!this.checkState("setShowLaneInfo")) {
            this.nativeSetShowLaneInfo(show);
        }
        readLock.unlock();
    }

    /**
     * 设置是否播报摄像头信息
     *
     * @param play true:开启摄像头信息广播,false:关闭摄像头信息广播
     */
    @Override
    public void setPlayCamera(boolean play) {
        if (PatchProxy.isSupport(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "afa79873bf5391b1bf6bf41723e75408", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "afa79873bf5391b1bf6bf41723e75408");
            return;
        }
        readLock.lock();
        if (!this.checkState("setPlayCamera")) {
            this.nativeSetPlayCamera(play);
        }
        readLock.unlock();
    }

    @Override
    public void setPlayCityInfo(boolean play) {
        if (PatchProxy.isSupport(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "3362e79d2c42dc1f7d91ac136d2f25d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "3362e79d2c42dc1f7d91ac136d2f25d4");
            return;
        }
        // Forwarded unchanged to native code while alive.
        readLock.lock();
        if (!this.checkState("setPlayCityInfo")) {
            this.nativeSetPlayCityInfo(play);
        }
        readLock.unlock();
    }

    @Override
    public void setShowRoadImage(boolean show) {
        if (PatchProxy.isSupport(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, "f61148b9b642b77dedef3fe6b0eb13ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (show ? 1 : 0)}, this, changeQuickRedirect, false, "f61148b9b642b77dedef3fe6b0eb13ed");
            return;
        }
        // Forwarded unchanged to native code while alive.
        readLock.lock();
        if (!this.checkState("setShowRoadImage")) {
            this.nativeSetShowRoadImage(show);
        }
        readLock.unlock();
    }

    @Override
    public void setPlayTraffic(boolean play) {
        if (PatchProxy.isSupport(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "29bbfbcf7af806a04d3dfd4e5407cfba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "29bbfbcf7af806a04d3dfd4e5407cfba");
            return;
        }
        // Forwarded unchanged to native code while alive.
        readLock.lock();
        if (!this.checkState("setPlayTraffic")) {
            this.nativeSetPlayTraffic(play);
        }
        readLock.unlock();
    }

    @Override
    public void setPlaySafetyinfo(boolean play) {
        if (PatchProxy.isSupport(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "51410089dcc37dc2aa65c13eb0faf52b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (play ? 1 : 0)}, this, changeQuickRedirect, false, "51410089dcc37dc2aa65c13eb0faf52b");
            return;
        }
        // Forwarded unchanged to native code while alive.
        readLock.lock();
        if (!this.checkState("setPlaySafetyinfo")) {
            this.nativeSetPlaySafetyinfo(play);
        }
        readLock.unlock();
    }

    @Override
    public int calculateRoute(int reqType, @NonNull NaviPoint[] from, @NonNull NaviPoint to, @Nullable NaviPoint[] vias, int prefer) {
        if (PatchProxy.isSupport(new Object[]{reqType, from, to, vias, prefer}, this, changeQuickRedirect, false, "45b2548b355f55996fe44cf080f966ba", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{reqType, from, to, vias, prefer}, this, changeQuickRedirect, false, "45b2548b355f55996fe44cf080f966ba");
        }
        // -1 is kept when the engine is destroyed, and is then also stored as normalReqId.
        int reqId = -1;
        Logger.i("TBT", "[Path](1)：Java onCalculateRoute, engineMode:" + reqType);

        // The native request runs under the read lock; the id is stored afterwards under the write
        // lock, because the write side cannot be taken while the read side is held.
        readLock.lock();
        if (!this.checkState("calculateRoute")) {
            reqId = this.nativeCalculateRoute(reqType, from, to, vias, prefer);
        }
        readLock.unlock();

        Logger.i("TBT", "[Path](1)：Java onCalculateRoute, reqId:" + reqId);

        writeLock.lock();
        // Recording the id lets the result callbacks drop reason-0 results of older requests. For
        // example, calls returning ids 7 then 8 leave normalReqId at 8, so a late success for 7
        // with reason 0 is discarded.
        normalReqId = reqId;
        writeLock.unlock();

        return reqId;
    }

    @Override
    public int calculateRoute(@NonNull NaviPoint to, @Nullable NaviPoint[] vias, int prefer) {
        if (PatchProxy.isSupport(new Object[]{to, vias, prefer}, this, changeQuickRedirect, false, "f8a84fe53cd3f9f742815b1ef0611a79", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{to, vias, prefer}, this, changeQuickRedirect, false, "f8a84fe53cd3f9f742815b1ef0611a79");
        }
        // Plans from the engine's current position; -1 while destroyed.
        int reqId = -1;

        // This overload does not touch normalReqId, so its reason-0 results are compared with the
        // id of the last explicit-origin calculateRoute call.
        readLock.lock();
        if (!this.checkState("calculateRoute")) {
            reqId = this.nativeCalculateRouteWithoutFrom(to, vias, prefer);
        }
        readLock.unlock();

        return reqId;
    }

    @Override
    public int reCalcRouteWithPrefer(int prefer) {
        if (PatchProxy.isSupport(new Object[]{prefer}, this, changeQuickRedirect, false, "f126df73707776b4cf9367f9770aadc2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{prefer}, this, changeQuickRedirect, false, "f126df73707776b4cf9367f9770aadc2");
        }
        // -1 while destroyed; like the other replanning calls, it leaves normalReqId unchanged.
        int reqId = -1;

        readLock.lock();
        if (!this.checkState("reCalcRouteWithPrefer")) {
            reqId = this.nativeReCalcRouteWithPrefer(prefer);
        }
        readLock.unlock();

        return reqId;
    }


    @Override
    public int refreshRoute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98400df183e32ac879e3676c6bf963ec", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98400df183e32ac879e3676c6bf963ec");
        }
        // -1 while destroyed; normalReqId is not updated here either.
        int reqId = -1;

        readLock.lock();
        if (!this.checkState("refreshRoute")) {
            reqId = this.nativeRefreshRoute();
        }
        readLock.unlock();

        return reqId;
    }

    @Nullable
    @Override
    public NaviPath[] getNaviPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c698c4255b0f4244fb514713761aa89d", 4611686018427387904L)) {
            return (NaviPath[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c698c4255b0f4244fb514713761aa89d");
        }
        readLock.lock();
        // null while destroyed; a live engine returns the native array as is.
        NaviPath[] naviPaths = null;
        if (!this.checkState("getNaviPath")) {
            naviPaths = this.nativeGetNaviPath();
        }
        readLock.unlock();
        return naviPaths;
    }

    @Override
    public void updateEtaTraffic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bd44a21648e9b249afa6662add20638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bd44a21648e9b249afa6662add20638");
            return;
        }
        // Asks native code to refresh traffic for the ETA; results, if any, arrive through
        // callbacks such as onTrafficStatusUpdate.
        readLock.lock();
        if (!this.checkState("updateEtaTraffic")) {
            this.nativeUpdateEtaTraffic();
        }
        readLock.unlock();
    }

    @Nullable
    @Override
    public PathTrafficInfo getTrafficInfo(long pathId) {
        if (PatchProxy.isSupport(new Object[]{pathId}, this, changeQuickRedirect, false, "f22901d542c2b6d4ac8b9d71790a0921", 4611686018427387904L)) {
            return (PathTrafficInfo) PatchProxy.accessDispatch(new Object[]{pathId}, this, changeQuickRedirect, false, "f22901d542c2b6d4ac8b9d71790a0921");
        }
        readLock.lock();
        // null while destroyed.
        PathTrafficInfo trafficInfo = null;
        if (!this.checkState("getTrafficInfo")) {
            trafficInfo = this.nativeGetTrafficInfo(pathId);
        }
        readLock.unlock();
        return trafficInfo;
    }

    @Override
    public void updateLocation(@NonNull LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "958c603bbd8aef365df5fa7543afa676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "958c603bbd8aef365df5fa7543afa676");
            return;
        }
        // Location input is dropped entirely while destroyed.
        readLock.lock();
        if (!this.checkState("updateLocation")) {
            this.nativeUpdateLocation(locationInfo);
        }
        readLock.unlock();
    }

    @Override
    public void startNavi(int naviType) {
        if (PatchProxy.isSupport(new Object[]{naviType}, this, changeQuickRedirect, false, "85f7d71c87bb13b4fcde4322369a1a41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviType}, this, changeQuickRedirect, false, "85f7d71c87bb13b4fcde4322369a1a41");
            return;
        }
        // Forwards the navigation type chosen by the caller; nothing starts before init.
        readLock.lock();
        if (!this.checkState("startNavi")) {
            this.nativeStartNavi(naviType);
        }
        readLock.unlock();
    }

    @Override
    public void stopNavi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f34445f24da2bb1632e2bb6d727efea1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f34445f24da2bb1632e2bb6d727efea1");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("stopNavi")) {
            this.nativeStopNavi();
        }
        readLock.unlock();
    }

    @Override
    public void pauseNavi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bccafbbfc21a3916b4c8142d6be41ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bccafbbfc21a3916b4c8142d6be41ad");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("pauseNavi")) {
            this.nativePauseNavi();
        }
        readLock.unlock();
    }

    @Override
    public void resumeNavi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35f2dd09ccd4791e83970b021997720e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35f2dd09ccd4791e83970b021997720e");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("resumeNavi")) {
            this.nativeResumeNavi();
        }
        readLock.unlock();
    }

    @Override
    public void selectPathID(long pathId) {
        if (PatchProxy.isSupport(new Object[]{pathId}, this, changeQuickRedirect, false, "cc836c0045d763c1097e93b32681b141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pathId}, this, changeQuickRedirect, false, "cc836c0045d763c1097e93b32681b141");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("selectPathID")) {
            this.nativeSelectPathID(pathId);
        }
        readLock.unlock();
    }

    @Override
    public long getSelectedPathID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "871add77c1b592107ef28fc75848a19c", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "871add77c1b592107ef28fc75848a19c");
        }
        readLock.lock();
        // -1 is returned while destroyed.
        long pathId = (long) -1;
        if (!this.checkState("getSelectedPathID")) {
            pathId = this.nativeGetSelectedPathID();
        }
        readLock.unlock();
        return pathId;
    }

    @Override
    public void selectRouteID(String selectedRouteID) {
        if (PatchProxy.isSupport(new Object[]{selectedRouteID}, this, changeQuickRedirect, false, "3a6fb582c62ce0164bdbd1dddf77c7cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectedRouteID}, this, changeQuickRedirect, false, "3a6fb582c62ce0164bdbd1dddf77c7cd");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("selectRouteID")) {
            nativeSelectRouteID(selectedRouteID);
        }
        readLock.unlock();
    }

    @Nullable
    @Override
    public String getSelectedRouteID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "725921a06d7eef1ab14f403f78a3fee3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "725921a06d7eef1ab14f403f78a3fee3");
        }
        readLock.lock();
        // An empty string is returned while destroyed; a live engine returns whatever native code
        // gives, which the annotation allows to be null.
        String routeId = "";
        if (!this.checkState("getSelectedRouteID")) {
            routeId = nativeGetSelectedRouteID();
        }
        readLock.unlock();
        return routeId;
    }

    @Override
    public int getDataServerVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11eb117b6b88b8247aea5570d857a430", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11eb117b6b88b8247aea5570d857a430");
        }
        readLock.lock();
        // -1 while destroyed.
        int version = -1;
        if (!this.checkState("getDataServerVersion")) {
            version = this.nativeGetDataServerVersion();
        }
        readLock.unlock();
        return version;
    }

    @Override
    public void setNetworkCallback(int reqId, int totalSize, int chunkId, @Nullable byte[] data) {
        if (PatchProxy.isSupport(new Object[]{reqId, totalSize, chunkId, data}, this, changeQuickRedirect, false, "27b48e82ffd258fafb458aa4c1e2dd98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqId, totalSize, chunkId, data}, this, changeQuickRedirect, false, "27b48e82ffd258fafb458aa4c1e2dd98");
            return;
        }
        // Delivers a chunk of a network response, identified by request id and chunk number, to
        // native code; data may be null.
        readLock.lock();
        if (!this.checkState("setNetworkCallback")) {
            this.nativeSetNetworkCallback(reqId, totalSize, chunkId, data);
        }
        readLock.unlock();
    }

    @Override
    public boolean setNetworkCallbackForPlayback(int reqId, @Nullable byte[] data, int ret, @Nullable byte[] context) {
        if (PatchProxy.isSupport(new Object[]{reqId, data, ret, context}, this, changeQuickRedirect, false, "15b0b29c9d0c5d6a0061959d12be6f88", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{reqId, data, ret, context}, this, changeQuickRedirect, false, "15b0b29c9d0c5d6a0061959d12be6f88");
        }
        // false while destroyed, otherwise the native result.
        boolean status = false;
        readLock.lock();
        if (!this.checkState("setNetworkCallbackForPlayback")) {
            status = this.nativeSetNetworkCallbackForPlayback(reqId, data, ret, context);
        }
        readLock.unlock();
        return status;
    }

    @Override
    public void playCustomTTS(SoundInfo soundInfo) {
        if (PatchProxy.isSupport(new Object[]{soundInfo}, this, changeQuickRedirect, false, "7c3bd921f26129735f908005aaa9241b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundInfo}, this, changeQuickRedirect, false, "7c3bd921f26129735f908005aaa9241b");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("playCustomTTS")) {
            this.nativePlayCustomTTS(soundInfo);
        }
        readLock.unlock();
    }

    @Override
    public void switchParallelRoad(int dpath) {
        if (PatchProxy.isSupport(new Object[]{dpath}, this, changeQuickRedirect, false, "4311afdd935f1c64bdf957dafeec34b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dpath}, this, changeQuickRedirect, false, "4311afdd935f1c64bdf957dafeec34b6");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("switchParallelRoad")) {
            this.nativeSwitchParallelRoad(dpath);
        }
        readLock.unlock();
    }

    @Override
    public void setIsUseExtraGPSData(boolean isUseExtraGPSData) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isUseExtraGPSData ? 1 : 0)}, this, changeQuickRedirect, false, "a923e9880f993a6c7b823101f1c9661e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isUseExtraGPSData ? 1 : 0)}, this, changeQuickRedirect, false, "a923e9880f993a6c7b823101f1c9661e");
            return;
        }
        readLock.lock();
        // The observer is told first and without regard to the destroyed flag, but since destroy
        // clears locationObserver, only a live, initialized engine actually passes the setting on.
        if (this.locationObserver != null) {
            this.locationObserver.setIsUseExtraGPSData(isUseExtraGPSData);
        }

        if (!this.checkState("setIsUseExtraGPSData")) {
            this.nativeSetIsUseExtraGPSData(isUseExtraGPSData);
        }
        readLock.unlock();
    }

    @Override
    public boolean isUseExtraGPSData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e4560c68add6bc1457bab702b59b461", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e4560c68add6bc1457bab702b59b461");
        }
        readLock.lock();
        // false while destroyed.
        boolean useExtraGPSData = false;
        if (!this.checkState("isUseExtraGPSData")) {
            useExtraGPSData = nativeIsUseExtraGPSData();
        }
        readLock.unlock();
        return useExtraGPSData;
    }

    @NonNull
    @Override
    public String getNaviEngineVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "605fc9a25703d0fa3a6f70b7c3bcd976", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "605fc9a25703d0fa3a6f70b7c3bcd976");
        }
        readLock.lock();
        // Empty string while destroyed.
        String version = "";
        if (!this.checkState("getNaviEngineVersion")) {
            version = this.nativeGetNaviEngineVersion();
        }
        readLock.unlock();
        return version;
    }

    @NonNull
    @Override
    public NaviVersionInfos getNaviVersionInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7451b5ecd3eb7419f96f9cf2f21db710", 4611686018427387904L)) {
            return (NaviVersionInfos) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7451b5ecd3eb7419f96f9cf2f21db710");
        }
        readLock.lock();
        // null while destroyed.
        NaviVersionInfos naviVersionInfos = null;
        if (!this.checkState("getNaviEngineVersion")) {
            naviVersionInfos = this.nativeGetNaviVersionInfos();
        }
        readLock.unlock();
        return naviVersionInfos;
    }

    @Override
    public void setMultiPathsNaviMode(boolean multiPaths) {
        if (PatchProxy.isSupport(new Object[]{(byte) (multiPaths ? 1 : 0)}, this, changeQuickRedirect, false, "acfb34228bc810859e5f3d2e41305c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (multiPaths ? 1 : 0)}, this, changeQuickRedirect, false, "acfb34228bc810859e5f3d2e41305c5a");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("setMultiPathsNaviMode")) {
            nativeSetMultiPathsNaviMode(multiPaths);
        }
        readLock.unlock();
    }

    @Override
    public boolean isMultiPathsNaviMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b839c693a79321d87c729bce19749c82", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b839c693a79321d87c729bce19749c82");
        }
        readLock.lock();
        // false while destroyed.
        boolean multiPaths = false;
        if (!this.checkState("isMultiPathsNaviMode")) {
            multiPaths = nativeIsMultiPathsNaviMode();
        }
        readLock.unlock();
        return multiPaths;
    }

    @Override
    public void changeNaviPathToMainPath(long newPathID) {
        if (PatchProxy.isSupport(new Object[]{newPathID}, this, changeQuickRedirect, false, "eedcf2d4dfd33be94ab9c18e9e5edfbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newPathID}, this, changeQuickRedirect, false, "eedcf2d4dfd33be94ab9c18e9e5edfbb");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("changeNaviPathToMainPath")) {
            nativeChangeNaviPathToMainPath(newPathID);
        }
        readLock.unlock();
    }

    @Override
    public boolean playNaviManual() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44d1e01b99a83a8befb5b46085244b8e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44d1e01b99a83a8befb5b46085244b8e");
        }
        // false while destroyed.
        boolean ret = false;
        readLock.lock();
        if (!this.checkState("playNaviManual")) {
            ret = this.nativePlayNaviManual();
        }
        readLock.unlock();
        return ret;
    }

    @Override
    public void setExtraRequestInfo(@NonNull Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "28e5cda2487d1ae844f40c52329ee088", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "28e5cda2487d1ae844f40c52329ee088");
            return;
        }
        readLock.lock();
        if (!this.checkState("setExtraRequestInfo")) {
            // Flattens the map into one string of "key,value&" pairs. For {"a":"1","b":"2"} this
            // gives "a,1&b,2&" in the map's iteration order, with a trailing '&'. An empty map
            // sends "", and a null value is written as the text "null". Keys and values are not
            // escaped, so a ',' or '&' inside one reads like a separator.
            StringBuilder sb = new StringBuilder();
            if (map != null && map.size() != 0) {
                for (String key : map.keySet()) {
                    sb.append(key);
                    sb.append(",");
                    sb.append(map.get(key));
                    sb.append("&");
                }
            }
            this.nativeSetExtraRequestInfo(sb.toString());
        }
        readLock.unlock();
    }

    @Override
    public void setAppInfo(@NonNull Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "26ddbac1bb4a33023d9d7e7b10ca2590", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "26ddbac1bb4a33023d9d7e7b10ca2590");
            return;
        }
        readLock.lock();
        if (!this.checkState("setAppInfo")) {
            // JSONObject serializes the map into compact JSON text, and native code receives it as
            // a single string.
            JSONObject json = new JSONObject(map);
            nativeSetAppInfo(json.toString());
        }
        readLock.unlock();
    }

    @Override
    public void setCarInfo(@NonNull CarInfo carInfo) {
        if (PatchProxy.isSupport(new Object[]{carInfo}, this, changeQuickRedirect, false, "9e00bb4145deb08669234ea028bb79e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{carInfo}, this, changeQuickRedirect, false, "9e00bb4145deb08669234ea028bb79e5");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("setCarInfo")) {
            nativeSetCarInfo(carInfo);
        }
        readLock.unlock();
    }

    @Override
    public void setBikeInfo(@NonNull BikeInfo bikeInfo) {
        if (PatchProxy.isSupport(new Object[]{bikeInfo}, this, changeQuickRedirect, false, "a6d7032e45152999dfcbe6f729c7bfe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bikeInfo}, this, changeQuickRedirect, false, "a6d7032e45152999dfcbe6f729c7bfe5");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!this.checkState("setBikeInfo")) {
            nativeSetBikeInfo(bikeInfo);
        }
        readLock.unlock();
    }

    @Override
    public int getPathStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16d516e699227e14d1185d1ba61451de", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16d516e699227e14d1185d1ba61451de");
        }
        // Here the value returned while destroyed is 0, not -1 as in most other int getters.
        int strategy = 0;
        readLock.lock();
        if (!this.checkState("getPathStrategy")) {
            strategy = nativeGetPathStrategy();
        }
        readLock.unlock();
        return strategy;
    }

    @Override
    public String[] getStartNaviRouteIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d95e8f3df1f83dc2c8e5871ec1d8659", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d95e8f3df1f83dc2c8e5871ec1d8659");
        }
        // null while destroyed.
        String[] ids = null;
        readLock.lock();
        if (!this.checkState("getStartNaviRouteIds")) {
            ids = nativeGetStartNaviRouteIds();
        }
        readLock.unlock();
        return ids;
    }

    @Override
    public long[] getLaneInOutLinkId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5e98121b953beff9aa748c45795dc17", 4611686018427387904L)) {
            return (long[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5e98121b953beff9aa748c45795dc17");
        }
        // null while destroyed.
        long[] ids = null;
        readLock.lock();
        if (!this.checkState("getLaneInOutLinkId")) {
            ids = nativeGetLaneInOutLinkId();
        }
        readLock.unlock();
        return ids;
    }

    @Nullable
    @Override
    public NaviInfo getNaviInfo() {
        return null;
    }

    @Override
    public void addLocationObserver(@NonNull LocationObserver locObserver) {
        if (PatchProxy.isSupport(new Object[]{locObserver}, this, changeQuickRedirect, false, "26076c539991994e88fe0f53a5c9d6a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locObserver}, this, changeQuickRedirect, false, "26076c539991994e88fe0f53a5c9d6a8");
            return;
        }
        // containsValue compares with equals and scans all entries, so registering the same
        // observer twice is ignored. The native key decides success: a negative key leaves the
        // observer unregistered, and the caller is not told.
        readLock.lock();
        if (!this.mLocObMap.containsValue(locObserver)) {
            long nativeKey = nativeAddLocationObserver(locObserver.getFrequency());
            if (nativeKey >= 0) {
                this.mLocObMap.put(nativeKey, locObserver);
            }
        }
        readLock.unlock();
    }


    @Override
    public void removeLocationObserver(@NonNull LocationObserver locObserver) {
        if (PatchProxy.isSupport(new Object[]{locObserver}, this, changeQuickRedirect, false, "13e355b42715f6ad2211ba017dfc584c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locObserver}, this, changeQuickRedirect, false, "13e355b42715f6ad2211ba017dfc584c");
            return;
        }
        // The iterator's own remove is used so the entry can be dropped during the walk without a
        // ConcurrentModificationException. Only the first entry holding this exact instance is
        // removed, along with its native registration.
        readLock.lock();
        if (this.mLocObMap.containsValue(locObserver)) {
            Iterator<Long> nativeKeyIter = this.mLocObMap.keySet().iterator();

            while (nativeKeyIter.hasNext()) {
                long nativeKey = nativeKeyIter.next();
                LocationObserver lo = this.mLocObMap.get(nativeKey);
                if (lo == locObserver) {
                    nativeRemoveLocationObserver(nativeKey);
                    nativeKeyIter.remove();
                    break;
                }
            }
        }

        readLock.unlock();
    }

    @Override
    public void setHornConfig(String hornType, boolean useHorn, String hornContext) {
        if (PatchProxy.isSupport(new Object[]{hornType, (byte) (useHorn ? 1 : 0), hornContext}, this, changeQuickRedirect, false, "45c02543936635856e8623ea84520837", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hornType, (byte) (useHorn ? 1 : 0), hornContext}, this, changeQuickRedirect, false, "45c02543936635856e8623ea84520837");
            return;
        }
        readLock.lock();
        // Only an enabled horn setting is forwarded; useHorn false does nothing, so nothing here
        // tells native code to turn an earlier setting off.
        if (useHorn) {
            nativeSetHornConfig(hornType, hornContext);
        }
        readLock.unlock();
    }

    @Override
    public int getEngineMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7358fd55e12d38bb8aef6a4e93904a81", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7358fd55e12d38bb8aef6a4e93904a81");
        }
        readLock.lock();
        // -1 while destroyed.
        int engineMode = -1;
        if (!this.checkState("getEngineMode")) {
            engineMode = this.nativeGetEngineMode();
        }
        readLock.unlock();
        return engineMode;
    }

    @Override
    public void updateDynamicBundle(DynamicBundle dynamicBundle) {
        if (PatchProxy.isSupport(new Object[]{dynamicBundle}, this, changeQuickRedirect, false, "5f3327758f06fc547f43946f48af7849", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamicBundle}, this, changeQuickRedirect, false, "5f3327758f06fc547f43946f48af7849");
            return;
        }
        // Forwarded only while alive.
        readLock.lock();
        if (!checkState("updateDynamicBundle")) {
            this.nativeUpdateDynamicBundle(dynamicBundle);
        }
        readLock.unlock();
    }

    @Override
    public boolean isHasNaviError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f6e70ebf2c432f56992793d3e9edd66", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f6e70ebf2c432f56992793d3e9edd66");
        }
        readLock.lock();
        // false while destroyed.
        boolean hasNaviError = false;
        if (!this.checkState("isHasNaviError")) {
            hasNaviError = nativeIsHasNaviError();
        }
        readLock.unlock();
        return hasNaviError;
    }

    @Override
    public void testJniCrash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f267f8635f4e5ca11fc488578a8e4359", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f267f8635f4e5ca11fc488578a8e4359");
            return;
        }
        // Calls straight into the native routine of this name while alive.
        readLock.lock();
        if (!this.checkState("testJniCrash")) {
            nativeTestJniCrash();
        }
        readLock.unlock();
    }

    @Override
    public void SetAccelerometerData(float x, float y, float z, float varX, float varY, float varZ, int accuracy, int status,
                                     long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "ed75a434690b9d5245c4408b0e8714a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "ed75a434690b9d5245c4408b0e8714a8");
            return;
        }
        // Each sensor feed from here down passes its readings, plus the event and system
        // timestamps, unchanged to native code while alive, and drops them while destroyed.
        readLock.lock();
        if (!this.checkState("SetAccelerometerData")) {
            nativeSetAccelerometerData(x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetGyroData(float x, float y, float z, float varX, float varY, float varZ, int accuracy, int status,
                            long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "dacad0f856a27c6ee6a31658c74ea389", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "dacad0f856a27c6ee6a31658c74ea389");
            return;
        }
        // Gyroscope values with variances, accuracy and status, forwarded as given.
        readLock.lock();
        if (!this.checkState("SetGyroData")) {
            nativeSetGyroData(x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetMagnetometerData(float x, float y, float z, float varX, float varY, float varZ, int accuracy, int status,
                                    long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "cb8b0246f1e76f513354bb2907c2b73a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "cb8b0246f1e76f513354bb2907c2b73a");
            return;
        }
        // Magnetometer values with variances, accuracy and status, forwarded as given.
        readLock.lock();
        if (!this.checkState("SetMagnetometerData")) {
            nativeSetMagnetometerData(x, y, z, varX, varY, varZ, accuracy, status, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetEulerAngleData(float x, float y, float z, int accuracy, int status,
                                  long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{x, y, z, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "0cd6ecc08c636964fd54833b0ee99e94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, z, accuracy, status, eventTime, systemTime}, this, changeQuickRedirect, false, "0cd6ecc08c636964fd54833b0ee99e94");
            return;
        }
        // Forwarded as given while alive.
        readLock.lock();
        if (!this.checkState("SetEulerAngleData")) {
            nativeSetEulerAngleData(x, y, z, accuracy, status, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetGravityData(float x, float y, float z, long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{x, y, z, eventTime, systemTime}, this, changeQuickRedirect, false, "3f68bc3c79fdb9cd2bbae1cd1a0bd072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, z, eventTime, systemTime}, this, changeQuickRedirect, false, "3f68bc3c79fdb9cd2bbae1cd1a0bd072");
            return;
        }
        readLock.lock();
        // Forwarded as given while alive.
        if (!this.checkState("SetGravityData")) {
            nativeSetGravityData(x, y, z, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetThermoData(float temperature, long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{temperature, eventTime, systemTime}, this, changeQuickRedirect, false, "e9428920359388f9f926b72d976db6d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{temperature, eventTime, systemTime}, this, changeQuickRedirect, false, "e9428920359388f9f926b72d976db6d2");
            return;
        }
        readLock.lock();
        // Forwarded as given while alive.
        if (!this.checkState("SetThermoData")) {
            nativeSetThermoData(temperature, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetPosData(int reservedOne, boolean reservedTwo, double lat, double lon,
                           float accuracy, float speed, double altitude, int satelliteCnt, long time, float bearing,
                           float pitch, float roll, float yaw, int reservedThree,
                           long eventTime, long systemTime, int coordinateSystem, boolean fromMock) {
        if (PatchProxy.isSupport(new Object[]{reservedOne, (byte) (reservedTwo ? 1 : 0), lat, lon, accuracy, speed, altitude, satelliteCnt, time, bearing, pitch, roll, yaw, reservedThree, eventTime, systemTime, coordinateSystem, (byte) (fromMock ? 1 : 0)}, this, changeQuickRedirect, false, "c45dd2f95eff63ea6ffabdfc89bb6d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reservedOne, (byte) (reservedTwo ? 1 : 0), lat, lon, accuracy, speed, altitude, satelliteCnt, time, bearing, pitch, roll, yaw, reservedThree, eventTime, systemTime, coordinateSystem, (byte) (fromMock ? 1 : 0)}, this, changeQuickRedirect, false, "c45dd2f95eff63ea6ffabdfc89bb6d09");
            return;
        }
        // The reserved parameters and the coordinate-system code are passed through without
        // interpretation.
        readLock.lock();
        if (!this.checkState("SetPosData")) {
            nativeSetPosData(reservedOne, reservedTwo, lat, lon, accuracy, speed, altitude, satelliteCnt, time, bearing, pitch, roll, yaw, reservedThree, eventTime, systemTime, coordinateSystem, fromMock);
        }
        readLock.unlock();
    }

    @Override
    public void SetBarometerData(float pascal, long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{pascal, eventTime, systemTime}, this, changeQuickRedirect, false, "bf8e59062ede7e0994a6758a498d4f79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pascal, eventTime, systemTime}, this, changeQuickRedirect, false, "bf8e59062ede7e0994a6758a498d4f79");
            return;
        }
        // Forwarded as given while alive.
        readLock.lock();
        if (!this.checkState("SetBarometerData")) {
            nativeSetBarometerData(pascal, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetRotationData(float[] values, long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{values, eventTime, systemTime}, this, changeQuickRedirect, false, "f2ff9c89bbaa21abcc46a9a3937ba728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{values, eventTime, systemTime}, this, changeQuickRedirect, false, "f2ff9c89bbaa21abcc46a9a3937ba728");
            return;
        }
        // The array is passed to native code as is; no length check is made here.
        readLock.lock();
        if (!this.checkState("SetRotationData")) {
            nativeSetRotationData(values, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetGPGSVData(int satelliteCount, float[] satelliteElevation,
                             float[] satelliteAzimuth, float[] satelliteSNR, int[] satellitePrn,
                             float[] satelliteSpeed, int[] constellationType,
                             boolean[] hasAlmanacData, long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{satelliteCount, satelliteElevation, satelliteAzimuth, satelliteSNR, satellitePrn, satelliteSpeed, constellationType, hasAlmanacData, eventTime, systemTime}, this, changeQuickRedirect, false, "9ab5461ed90853e492b30039d38d69ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{satelliteCount, satelliteElevation, satelliteAzimuth, satelliteSNR, satellitePrn, satelliteSpeed, constellationType, hasAlmanacData, eventTime, systemTime}, this, changeQuickRedirect, false, "9ab5461ed90853e492b30039d38d69ed");
            return;
        }
        // The per-satellite arrays are forwarded without checking their lengths against
        // satelliteCount.
        readLock.lock();
        if (!this.checkState("SetGPGSVData")) {
            nativeSetGPGSVData(satelliteCount, satelliteElevation, satelliteAzimuth, satelliteSNR, satellitePrn,
                    satelliteSpeed, constellationType, hasAlmanacData, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetNmeaData(String nmeaData, long eventTime, long systemTime) {
        if (PatchProxy.isSupport(new Object[]{nmeaData, eventTime, systemTime}, this, changeQuickRedirect, false, "26fa3c7fe5859b7924a8344bd781183a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nmeaData, eventTime, systemTime}, this, changeQuickRedirect, false, "26fa3c7fe5859b7924a8344bd781183a");
            return;
        }
        // Forwarded as given while alive.
        readLock.lock();
        if (!this.checkState("SetNmeaData")) {
            nativeSetNmeaData(nmeaData, eventTime, systemTime);
        }
        readLock.unlock();
    }

    @Override
    public void SetCloudSwitch(String jsonString) {
        if (PatchProxy.isSupport(new Object[]{jsonString}, this, changeQuickRedirect, false, "40cc3320f98ad04c1cda171a1a1dedd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonString}, this, changeQuickRedirect, false, "40cc3320f98ad04c1cda171a1a1dedd0");
            return;
        }
        // Forwarded as given while alive.
        readLock.lock();
        if (!this.checkState("SetCloudSwitch")) {
            nativeSetCloudSwitch(jsonString);
        }
        readLock.unlock();
    }

    @Override
    public void SetNetworkStateAndFilePath(String filePath, boolean NetWorkState) {
        if (PatchProxy.isSupport(new Object[]{filePath, (byte) (NetWorkState ? 1 : 0)}, this, changeQuickRedirect, false, "f676fe8b12bcb03ffa06ec93a765219e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePath, (byte) (NetWorkState ? 1 : 0)}, this, changeQuickRedirect, false, "f676fe8b12bcb03ffa06ec93a765219e");
            return;
        }
        // Forwarded as given while alive.
        readLock.lock();
        if (!this.checkState("SetNetworkStateAndFilePath")) {
            nativeSetNetworkStateAndFilePath(filePath, NetWorkState);
        }
        readLock.unlock();
    }

    @Keep
    private void onNaviPosEngineLog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "d5c9c65c60390e0b8b351d9032a50768", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "d5c9c65c60390e0b8b351d9032a50768");
            return;
        }
        // No Java caller exists in this class; like the other private @Keep methods below, it is
        // reached from native code. Log lines reach locationObserver only while the engine is
        // alive.
        readLock.lock();
        if (!this.checkState("onNaviPosEngineLog")) {
            if (this.locationObserver != null) {
                this.locationObserver.onNaviPosEngineLog(message);
            }
        }
        readLock.unlock();
    }

    @Keep
    private void onPvaLocation(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "2782c511f0afe98d0eb13e8c7df284a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "2782c511f0afe98d0eb13e8c7df284a6");
            return;
        }
        // Dropped while destroyed or when no PVA observer has been set.
        readLock.lock();
        if (!this.checkState("onPvaLocation")) {
            if (this.mPvaLocationObserver != null) {
                this.mPvaLocationObserver.onPvaLocation(locationInfo);
            }
        }
        readLock.unlock();
    }

    @Override
    public void setPvaLocationObserver(PvaLocationObserver pvaLocationObserver) {
        // Assigned with no lock and no dispatch check, and kept across destroy.
        this.mPvaLocationObserver = pvaLocationObserver;
    }

    @Keep
    private void onNaviStatus(int statusCode) {
        if (PatchProxy.isSupport(new Object[]{statusCode}, this, changeQuickRedirect, false, "540b3975f33d8fdf2bc7eb1c10f4232d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusCode}, this, changeQuickRedirect, false, "540b3975f33d8fdf2bc7eb1c10f4232d");
            return;
        }
        // Most callbacks from here on read naviObserver without taking the lock; the null check is
        // what drops events after destroy.
        if (this.naviObserver != null) {
            this.naviObserver.onNaviStatus(statusCode);
        }
    }

    @Keep
    private void onGuidance(GuidanceInfo guidanceInfo) {
        if (PatchProxy.isSupport(new Object[]{guidanceInfo}, this, changeQuickRedirect, false, "8a6471ed33b1a22335497f7599199268", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{guidanceInfo}, this, changeQuickRedirect, false, "8a6471ed33b1a22335497f7599199268");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onGuidance(guidanceInfo);
        }
    }

    @Keep
    private void onNaviInfo(NaviInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "46979a584c549650ad2a35443a036a37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "46979a584c549650ad2a35443a036a37");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onNaviInfo(info);
        }
    }

    @Keep
    private void onShowLane(NaviLaneInfo naviLaneInfo) {
        if (PatchProxy.isSupport(new Object[]{naviLaneInfo}, this, changeQuickRedirect, false, "ebd30c168a72d8bcc1335b249c1d8fe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviLaneInfo}, this, changeQuickRedirect, false, "ebd30c168a72d8bcc1335b249c1d8fe0");
            return;
        }
        // This callback, unlike most, holds the read lock while it calls the observer, so it waits
        // for any init or destroy that holds the write lock.
        readLock.lock();
        if (this.naviObserver != null) {
            this.naviObserver.onShowLane(naviLaneInfo);
        }
        readLock.unlock();
    }

    @Keep
    private void onHideLane(int areaId) {
        if (PatchProxy.isSupport(new Object[]{areaId}, this, changeQuickRedirect, false, "292762ebd8fc58e94c95e1edd2b4a6bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{areaId}, this, changeQuickRedirect, false, "292762ebd8fc58e94c95e1edd2b4a6bb");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onHideLane(areaId);
        }
    }

    @Keep
    private void onShowCrossImage(CrossImageInfo crossImageInfo, CrossGuideInfo crossGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{crossImageInfo, crossGuideInfo}, this, changeQuickRedirect, false, "4cbd26047851f00afacf24ed6039b1c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{crossImageInfo, crossGuideInfo}, this, changeQuickRedirect, false, "4cbd26047851f00afacf24ed6039b1c5");
            return;
        }
        // Image and guide data are passed on together as received.
        if (this.naviObserver != null) {
            this.naviObserver.onShowCrossImage(crossImageInfo, crossGuideInfo);
        }
    }

    @Keep
    private void onHideCrossImage(int areaId) {
        if (PatchProxy.isSupport(new Object[]{areaId}, this, changeQuickRedirect, false, "0b1c4b0ca020948938dee90080bda394", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{areaId}, this, changeQuickRedirect, false, "0b1c4b0ca020948938dee90080bda394");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onHideCrossImage(areaId);
        }
    }

    @Keep
    private void onUpdateCrossImageProgressInfo(int progress, CrossGuideInfo crossGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{progress, crossGuideInfo}, this, changeQuickRedirect, false, "ff1f0edcd21f3dc55631ee96c1b3a3a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{progress, crossGuideInfo}, this, changeQuickRedirect, false, "ff1f0edcd21f3dc55631ee96c1b3a3a3");
            return;
        }
        // Holds the read lock like onShowLane, so it is serialized against init and destroy.
        readLock.lock();
        if (this.naviObserver != null) {
            this.naviObserver.onUpdateCrossImageProgressInfo(progress, crossGuideInfo);
        }
        readLock.unlock();
    }

    @Keep
    private void onEnterRestrictedArea() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1cc0bdfd6c4b7fc8265151f265767ac1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1cc0bdfd6c4b7fc8265151f265767ac1");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onEnterRestrictedArea();
        }
    }

    @Keep
    private void onLeaveRestrictedArea() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0274bc163e8575df61d9f09a5144c04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0274bc163e8575df61d9f09a5144c04a");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onLeaveRestrictedArea();
        }
    }

    @Keep
    private void onLocation(LocationInfo locationInfo, PathMatchInfo[] matchs) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, matchs}, this, changeQuickRedirect, false, "c5d025634307b1462f18b6e266b0a3df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, matchs}, this, changeQuickRedirect, false, "c5d025634307b1462f18b6e266b0a3df");
            return;
        }
        // The match array is passed on as received from native code.
        if (this.naviObserver != null) {
            this.naviObserver.onLocation(locationInfo, matchs);
        }
    }


    @Keep
    private void onFusionLocation(LocationInfo locationInfo, long nativeKey) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, nativeKey}, this, changeQuickRedirect, false, "901c5bf0f7af337b692949ab67c2145d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, nativeKey}, this, changeQuickRedirect, false, "901c5bf0f7af337b692949ab67c2145d");
            return;
        }
        // The key is the one nativeAddLocationObserver returned; a key that was never stored, or
        // was already removed, finds nothing and the location is ignored.
        LocationObserver lo = this.mLocObMap.get(nativeKey);
        if (lo != null) {
            lo.onLocation(locationInfo);
        }
    }

    @Keep
    private void onYaw() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a754508fe03aaca81927b401cc8ce099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a754508fe03aaca81927b401cc8ce099");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onYaw();
        }
    }

    @Keep
    private void onArriveWayPoint(int wayPointIndex) {
        if (PatchProxy.isSupport(new Object[]{wayPointIndex}, this, changeQuickRedirect, false, "d109cff9e9a87a24d23aa7cf43ffa97b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wayPointIndex}, this, changeQuickRedirect, false, "d109cff9e9a87a24d23aa7cf43ffa97b");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onArriveWayPoint(wayPointIndex);
        }
    }

    @Keep
    private void onArrive() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "44c44ef89a5e663462ac69ed42454444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "44c44ef89a5e663462ac69ed42454444");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onArrive();
        }
    }

    @Keep
    private void onCalculateRouteSuccess(int reqID, NaviPath[] naviPaths, int reason, int reqId) {
        if (PatchProxy.isSupport(new Object[]{reqID, naviPaths, reason, reqId}, this, changeQuickRedirect, false, "0b206e0a0aafcc8cd9e2235fb9691b7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqID, naviPaths, reason, reqId}, this, changeQuickRedirect, false, "0b206e0a0aafcc8cd9e2235fb9691b7d");
            return;
        }
        Logger.i("TBT", "[Path](1)：Java onCalculateRouteSuccess, reqId:" + reqId);

        // Only reason 0 is filtered: such a result is dropped unless its id equals normalReqId.
        // With normalReqId 8, results for id 7 with reason 0 are discarded, while results with any
        // other reason pass whatever their id.
        if (reason == 0 && reqId != normalReqId) {
            Logger.i("TBT", "[Path](1)：Java onCalculateRouteSuccess discard, reqId:" + reqId);
            return;
        }

        // Both id parameters are passed through as received.
        if (this.naviObserver != null) {
            this.naviObserver.onCalculateRouteSuccess(reqID, naviPaths, reason, reqId);
        }

        Logger.i("TBT", "[Path](1)：Java onCalculateRouteSuccess end, reqId:" + reqId);
    }

    @Keep
    private void onCalculateRouteFailure(int reqID, int status, int reason, int cloudErrorCode, int reqId) {
        if (PatchProxy.isSupport(new Object[]{reqID, status, reason, cloudErrorCode, reqId}, this, changeQuickRedirect, false, "3d8beb317afdbed0c7fc92246ffd316a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqID, status, reason, cloudErrorCode, reqId}, this, changeQuickRedirect, false, "3d8beb317afdbed0c7fc92246ffd316a");
            return;
        }
        Logger.i("TBT", "[Path](1)：Java onCalculateRouteFailure, reqId:" + reqId);

        // Same stale-request rule as on success, so a failure of a superseded reason-0 request
        // never reaches the observer.
        if (reason == 0 && reqId != normalReqId) {
            Logger.i("TBT", "[Path](1)：Java onCalculateRouteFailure discard, reqId:" + reqId);
            return;
        }

        if (this.naviObserver != null) {
            this.naviObserver.onCalculateRouteFailure(reqID, status, reason, cloudErrorCode, reqId);
        }

        Logger.i("TBT", "[Path](1)：Java onCalculateRouteFailure end, reqId:" + reqId);
    }

    @Keep
    private void onCalculateRoute(int reqID, int reason, int reqId) {
        if (PatchProxy.isSupport(new Object[]{reqID, reason, reqId}, this, changeQuickRedirect, false, "303a054f616a9704cd7b44fabf00aa13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqID, reason, reqId}, this, changeQuickRedirect, false, "303a054f616a9704cd7b44fabf00aa13");
            return;
        }
        // No id filtering here, unlike the success and failure callbacks.
        if (this.naviObserver != null) {
            this.naviObserver.onCalculateRoute(reqID, reason, reqId);
        }
    }

    @Keep
    private void onTrafficStatusUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c533cca9328104a495646800e698114d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c533cca9328104a495646800e698114d");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onTrafficStatusUpdate();
        }
    }


    /**
     * 对于一些延迟执行的需求，可以直接从native端传递一个Runnable过来，执行该任务
     */
    @Keep
    private void queueEvent(NaviRunnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "9c26f9d76c3b6ccc42b4ad8732a6109a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "9c26f9d76c3b6ccc42b4ad8732a6109a");
            return;
        }
        // The task is queued on the handler's thread and runs later, after this call returns; it
        // runs even if the engine is destroyed before then.
        this.handler.post(task);
    }

    @Keep
    private void onUpdateGpsSignalStrength(int signalStrength) {
        if (PatchProxy.isSupport(new Object[]{signalStrength}, this, changeQuickRedirect, false, "18a2171bd6920b3eb35c49591a722216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{signalStrength}, this, changeQuickRedirect, false, "18a2171bd6920b3eb35c49591a722216");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onUpdateGpsSignalStrength(signalStrength);
        }
    }

    @Keep
    private void onNetworkRequest(NaviNetworkRequest networkRequest) {
        if (PatchProxy.isSupport(new Object[]{networkRequest}, this, changeQuickRedirect, false, "0bc9b4aae302c96e49603e66fb63578c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{networkRequest}, this, changeQuickRedirect, false, "0bc9b4aae302c96e49603e66fb63578c");
            return;
        }
        if (this.naviObserver != null) {
            // Before the request is handed on, a fresh one-entry map carrying the route type is
            // attached, and the raw parameter string is split into kvParams; both fields are
            // overwritten on each call, and neither is filled when no observer is set.
            networkRequest.extraParams = new HashMap<>(1);
            networkRequest.extraParams.put("RouteType", networkRequest.routeType);
            networkRequest.kvParams = Utils.splitParam(networkRequest.requestParams);
            this.naviObserver.onNetworkRequest(networkRequest);
        }
    }

    @Keep
    private void onNetworkRequestCancel(NaviNetworkRequest networkRequest) {
        if (PatchProxy.isSupport(new Object[]{networkRequest}, this, changeQuickRedirect, false, "dea32e179d83e06414d832f1e2986b87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{networkRequest}, this, changeQuickRedirect, false, "dea32e179d83e06414d832f1e2986b87");
            return;
        }
        if (this.naviObserver != null) {

            // Filled the same way as in onNetworkRequest, so the observer sees identical extra and
            // key-value fields for a request and its cancellation.
            networkRequest.extraParams = new HashMap<>(1);
            networkRequest.extraParams.put("RouteType", networkRequest.routeType);
            networkRequest.kvParams = Utils.splitParam(networkRequest.requestParams);

            this.naviObserver.onNetworkRequestCancel(networkRequest);
        }
    }

    @Keep
    private void onParallelRoadUpdate(LocParaRoadsInfo paraRoadsInfo) {
        if (PatchProxy.isSupport(new Object[]{paraRoadsInfo}, this, changeQuickRedirect, false, "e9365b7a2f73e539e6b9cf6e42b2ea96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paraRoadsInfo}, this, changeQuickRedirect, false, "e9365b7a2f73e539e6b9cf6e42b2ea96");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onParallelRoadUpdate(paraRoadsInfo);
        }
    }

    @Keep
    private void onDriveReport(NaviStatisticsInfo driveReport) {
        if (PatchProxy.isSupport(new Object[]{driveReport}, this, changeQuickRedirect, false, "395e5c87185fea9d860df4fa42724a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{driveReport}, this, changeQuickRedirect, false, "395e5c87185fea9d860df4fa42724a0e");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onDriveReport(driveReport);
        }
    }

    @Keep
    private void onNaviLog(int code, int reqType, String message) {
        if (PatchProxy.isSupport(new Object[]{code, reqType, message}, this, changeQuickRedirect, false, "74f291ffd6d04d408aeb0d2744deb305", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, reqType, message}, this, changeQuickRedirect, false, "74f291ffd6d04d408aeb0d2744deb305");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onNaviLog(code, reqType, message);
        }
    }


    @Keep
    private void onAutoMapZoom(AutoMapZoom autoMapZoom) {
        if (PatchProxy.isSupport(new Object[]{autoMapZoom}, this, changeQuickRedirect, false, "5f881f6f93146c5e1a8613a85ed6ffc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{autoMapZoom}, this, changeQuickRedirect, false, "5f881f6f93146c5e1a8613a85ed6ffc2");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onAutoMapZoom(autoMapZoom);
        }
    }

    @Keep
    private void onUpdateTrafficCongestionInfo(TrafficCongestionInfo congestionInfo) {
        if (PatchProxy.isSupport(new Object[]{congestionInfo}, this, changeQuickRedirect, false, "607f8c1e0708383f2cfcfe2b71ccd033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{congestionInfo}, this, changeQuickRedirect, false, "607f8c1e0708383f2cfcfe2b71ccd033");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onUpdateTrafficCongestionInfo(congestionInfo);
        }
    }

    @Keep
    private void onSuggestChangePath(int type, int pathID, SuggestChangePathReason reason) {
        if (PatchProxy.isSupport(new Object[]{type, pathID, reason}, this, changeQuickRedirect, false, "d0ce37da674820fc8548544db7c731a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, pathID, reason}, this, changeQuickRedirect, false, "d0ce37da674820fc8548544db7c731a8");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onSuggestChangePath(type, pathID, reason);
        }
    }

    @Keep
    private void onUpdateCurrentRoute(String routeId, boolean isSwitch, int switchReason) {
        if (PatchProxy.isSupport(new Object[]{routeId, (byte) (isSwitch ? 1 : 0), switchReason}, this, changeQuickRedirect, false, "4b1af288b6a56de61f971b4e876f5885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId, (byte) (isSwitch ? 1 : 0), switchReason}, this, changeQuickRedirect, false, "4b1af288b6a56de61f971b4e876f5885");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onUpdateCurrentRoute(routeId, isSwitch, switchReason);
        }
    }

    @Keep
    private void onUpdateEntranceAndExitInfo(EntranceAndExitInfo exitInfo, EntranceAndExitInfo entryInfo) {
        if (PatchProxy.isSupport(new Object[]{exitInfo, entryInfo}, this, changeQuickRedirect, false, "b48be9de77dbb56ddc1119f7bb71b17b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exitInfo, entryInfo}, this, changeQuickRedirect, false, "b48be9de77dbb56ddc1119f7bb71b17b");
            return;
        }
        // Exit and entry info are passed on as received.
        if (this.naviObserver != null) {
            this.naviObserver.onUpdateEntranceAndExitInfo(exitInfo, entryInfo);
        }
    }

    @Keep
    private void onBackupRoadDiffInfo(long pathId, BackupRoadDiffInfo[] backupRoadDiffInfos) {
        if (PatchProxy.isSupport(new Object[]{pathId, backupRoadDiffInfos}, this, changeQuickRedirect, false, "b2230e28767e1cd24587e334c84baa03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pathId, backupRoadDiffInfos}, this, changeQuickRedirect, false, "b2230e28767e1cd24587e334c84baa03");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onBackupRoadDiffInfo(pathId, backupRoadDiffInfos);
        }
    }

    @Keep
    private void onRecommendPath(BackupRoadDiffInfo diffInfo) {
        if (PatchProxy.isSupport(new Object[]{diffInfo}, this, changeQuickRedirect, false, "981d95db921e9a706313573025e98dca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{diffInfo}, this, changeQuickRedirect, false, "981d95db921e9a706313573025e98dca");
            return;
        }
        // Forwarded unchanged when an observer is set.
        if (this.naviObserver != null) {
            this.naviObserver.onRecommendPath(diffInfo);
        }
    }

    @Keep
    private void onPlaybackMsg(NaviPlaybackMsg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8afb52da600132abd55a2de3ce5890b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8afb52da600132abd55a2de3ce5890b5");
            return;
        }
        // Playback messages go only to the playback observer, which destroy does not clear.
        if (this.playbackObserver != null) {
            this.playbackObserver.onEventMsg(msg);
        }
    }

    /*
     * 获取配置信息,配合NaviDynamicObserver一起使用
     * bundleName:配置名
     */
    @Keep
    private DynamicBundle getDynamicBundle(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "2f4d8e56481c24052d6af614fcf38aec", 4611686018427387904L)) {
            return (DynamicBundle) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "2f4d8e56481c24052d6af614fcf38aec");
        }
        // The local switch wins over the observer: when it is on, the observer is never consulted,
        // even if the file is missing.
        if (naviConfig.isEnableDynLocalEnv()) {
            //debug模式读导航sd卡的文件
            try {
                // Reads external storage at navi_dynamic/<bundleName>/index.js; a bundle named
                // "route" resolves to "<storage>/navi_dynamic/route/index.js".
                StringBuilder jsScript = new StringBuilder();
                BufferedReader reader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory().getPath()
                        + "/" + "navi_dynamic/" + bundleName + "/index.js"));

                String newLine = System.getProperty("line.separator");
                String line;

                // Each line is appended with the system line separator, so the script always ends
                // with one separator even if the file did not.
                while ((line = reader.readLine()) != null) {
                    jsScript.append(line);
                    jsScript.append(newLine);
                }
                reader.close();
                DynamicBundle dynamicBundle = new DynamicBundle();
                dynamicBundle.setName(bundleName);
                // Locally read bundles always carry the version "debug" instead of a real version.
                dynamicBundle.setVersion("debug");
                dynamicBundle.setScript(jsScript.toString());
                return dynamicBundle;
            } catch (Exception e) {
                Logger.e("dynamic", e.getMessage());
                return null;
            }
        } else if (this.dynamicObserver != null) {
            return this.dynamicObserver.getDynamicBundle(bundleName);
        }
        // Reached when local scripts are off and no dynamic observer is set.
        return null;

    }


    @Keep
    private native void nativeInitialize(NativeNaviEngine javaEngine, NaviConfig config);

    /**
     * Called only from destroy, under the write lock.
     */
    @Keep
    private native void nativeDestroy();

    @Keep
    private native void nativeOnLowMemory();

    @Keep
    private native void nativeSetEngineMode(int mode);

    /**
     * Its result is returned directly by getNaviConfig.
     */
    @Keep
    private native NaviConfig nativeGetNaviConfig();

    @Keep
    private native void nativeSetNaviConfig(NaviConfig config);

    @Keep
    private native int nativeGetNaviType();

    @Keep
    private native void nativeSetBroadcastMode(int mode);

    @Keep
    private native int nativeGetBroadcastMode();

    @Keep
    private native String nativeGetNaviSessionId();

    @Keep
    private native String nativeGetEngineId();

    @Keep
    private native String nativeGetVersion();

    @Keep
    private native NaviVersionInfos nativeGetNaviVersionInfos();

    @Keep
    private native void nativeSetNaviTime(long timeInMs);

    @Keep
    private native void nativeSetSDKTtsFree(boolean TtsFree);

    @Keep
    private native void nativeSetPlayLaneInfo(boolean playLaneInfo);

    @Keep
    private native void nativeSetShowLaneInfo(boolean showLaneInfo);

    @Keep
    private native void nativeSetPlayCamera(boolean showCamera);

    @Keep
    private native void nativeSetPlayCityInfo(boolean showCityInfo);

    @Keep
    private native void nativeSetShowRoadImage(boolean showRoadImage);

    @Keep
    private native void nativeSetPlayTraffic(boolean showTraffic);

    @Keep
    private native void nativeSetPlaySafetyinfo(boolean showSafety);

    /**
     * Returns the request id that calculateRoute stores as normalReqId.
     */
    @Keep
    private native int nativeCalculateRoute(int reqType, @NonNull NaviPoint[] from, @NonNull NaviPoint to,
                                            @Nullable NaviPoint[] vias, int prefer);

    /**
     * Its id is returned without being recorded in normalReqId.
     */
    @Keep
    private native int nativeCalculateRouteWithoutFrom(@NonNull NaviPoint to, @Nullable NaviPoint[] vias, int prefer);

    @Keep
    private native int nativeReCalcRouteWithPrefer(int prefer);

    @Keep
    private native int nativeRefreshRoute();

    @Keep
    private native NaviPath[] nativeGetNaviPath();

    @Keep
    private native PathTrafficInfo nativeGetTrafficInfo(long pathId);

    @Keep
    private native void nativeUpdateEtaTraffic();

    @Keep
    private native void nativeUpdateLocation(@NonNull LocationInfo locationInfo);

    @Keep
    private native void nativeStartNavi(int naviType);

    @Keep
    private native void nativeStopNavi();

    @Keep
    private native void nativePauseNavi();

    @Keep
    private native void nativeResumeNavi();

    @Keep
    private native void nativeSelectPathID(long pathId);

    @Keep
    private native long nativeGetSelectedPathID();

    @Keep
    private native int nativeGetDataServerVersion();

    @Keep
    private native void nativeSetNetworkCallback(int reqId, int totalSize, int chunkId, @Nullable byte[] data);

    @Keep
    private native boolean nativeSetNetworkCallbackForPlayback(int reqId, @Nullable byte[] data, int ret, @Nullable byte[] context);

    @Keep
    private native void nativePlayCustomTTS(SoundInfo soundInfo);

    /**
     * Java treats a negative return as "not registered"; a key of zero or above is stored in
     * mLocObMap.
     */
    @Keep
    private native long nativeAddLocationObserver(int frequency);

    /**
     * Receives the same key that nativeAddLocationObserver returned.
     */
    @Keep
    private native void nativeRemoveLocationObserver(long nativeKey);

    @Keep
    private native void nativeSetIsUseExtraGPSData(boolean isUseExtraGPSData);

    @Keep
    private native boolean nativeIsUseExtraGPSData();

    @Keep
    private native String nativeGetNaviEngineVersion();

    @Keep
    private native void nativeSetMultiPathsNaviMode(boolean multiPaths);

    @Keep
    private native boolean nativeIsMultiPathsNaviMode();

    @Keep
    private native void nativeChangeNaviPathToMainPath(long newPathID);

    @Keep
    private native boolean nativePlayNaviManual();

    /**
     * Receives the "key,value&" string built by setExtraRequestInfo.
     */
    @Keep
    private native void nativeSetExtraRequestInfo(String map);

    /**
     * Receives the JSON text built by setAppInfo.
     */
    @Keep
    private native void nativeSetAppInfo(String jsonString);

    @Keep
    private native void nativeSetCarInfo(CarInfo carInfo);

    @Keep
    private native void nativeSetBikeInfo(BikeInfo bikeInfo);

    @Keep
    private native int nativeGetPathStrategy();

    /**
     * Called only with useHorn true, so the native side never sees a disable request through this
     * path.
     */
    @Keep
    private native void nativeSetHornConfig(String hornType, String hornConfig);

    @Keep
    private native int nativeGetEngineMode();

    @Keep
    private native String nativeGetSelectedRouteID();

    @Keep
    private native void nativeSelectRouteID(String pathID);

    @Keep
    private native String[] nativeGetStartNaviRouteIds();

    @Keep
    private native long[] nativeGetLaneInOutLinkId();

    @Keep
    private native void nativeSwitchParallelRoad(int dpath);

    @Keep
    private native NaviInfo nativeGetNaviInfo();

    /**
     * Receives the whole bundle object from updateDynamicBundle, not just a name.
     */
    @Keep
    private native void nativeUpdateDynamicBundle(DynamicBundle bundleName);

    @Keep
    private native boolean nativeIsHasNaviError();

    @Keep
    private native void nativeTestJniCrash();

    @Keep
    private native void nativeSetAccelerometerData(float x, float y, float z, float varX, float varY, float varZ,
                                                   int accuracy, int status, long eventTime, long systemTime);

    @Keep
    private native void nativeSetGyroData(float x, float y, float z, float varX, float varY, float varZ,
                                          int accuracy, int status, long eventTime, long systemTime);

    @Keep
    private native void nativeSetMagnetometerData(float x, float y, float z, float varX, float varY, float varZ,
                                                  int accuracy, int status, long eventTime, long systemTime);

    @Keep
    private native void nativeSetEulerAngleData(float x, float y, float z, int accuracy, int status,
                                                long eventTime, long systemTime);

    @Keep
    private native void nativeSetGravityData(float x, float y, float z, long eventTime, long systemTime);

    @Keep
    private native void nativeSetThermoData(float temperature, long eventTime, long systemTime);

    /**
     * Parameter order must match SetPosData, which forwards its arguments positionally.
     */
    @Keep
    private native void nativeSetPosData(int reservedOne, boolean reservedTwo, double lat, double lon,
                                         float accuracy, float speed, double altitude, int satelliteCnt, long time, float bearing,
                                         float pitch, float roll, float yaw, int reservedThree,
                                         long eventTime, long systemTime, int coordinateSystem, boolean fromMock);

    @Keep
    private native void nativeSetBarometerData(float pascal, long eventTime, long systemTime);

    @Keep
    private native void nativeSetRotationData(float[] values, long eventTime, long systemTime);

    /**
     * The arrays arrive exactly as the caller passed them to SetGPGSVData.
     */
    @Keep
    private native void nativeSetGPGSVData(int satelliteCount, float[] satelliteElevation, float[] satelliteAzimuth,
                                           float[] satelliteSNR, int[] satellitePrn, float[] satelliteSpeed, int[] constellationType,
                                           boolean[] hasAlmanacData, long eventTime, long systemTime);

    @Keep
    private native void nativeSetNmeaData(String nmeaData, long eventTime, long systemTime);

    @Keep
    private native void nativeSetCloudSwitch(String jsonString);

    /**
     * Receives the file path and network state from SetNetworkStateAndFilePath in that order.
     */
    @Keep
    private native void nativeSetNetworkStateAndFilePath(String filePath, boolean NetWorkState);
}
