/*
 * Loads the native navigation engine library and exposes static native entry points that feed raw
 * position and sensor readings into it. It prefers a dynamically delivered copy of the library and
 * falls back to one packaged with the app. loadNaviSo is the entry point: it calls loadFromRemote,
 * and only when that returns false does it load the packaged library. The native methods declared
 * here resolve only once one of the two libraries has been loaded. A single mode observer is held
 * in a static field, guarded by the class monitor, and receives log lines through onLogCallback.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.LoadParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class LocateEngineJni {
    /**
     * Library name for the packaged fallback, passed to System.loadLibrary when the dynamic copy
     * is not loaded.
     */
    private static final String BACKUP_NAVI_ENGINE_SO_NAME = "naviengine2";
    /**
     * Name under which DynLoader checks for, loads and downloads the dynamic copy.
     */
    private static final String DYN_NAVI_ENGINE_SO_NAME = "naviengine";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by the first call that finds the dynamic copy unavailable, then reused by every
     * later download request instead of allocating a new callback.
     */
    private static DynDownloadCallback downloadCallBack;
    private static final ReentrantReadWriteLock lock;
    /**
     * Eager singleton created when the class loads; getInstance always returns this one object.
     */
    private static LocateEngineJni _instance = new LocateEngineJni();
    /**
     * Read and written only inside synchronized (LocateEngineJni.class) blocks; while it is null,
     * onLogCallback drops log lines.
     */
    private static LocateModeObserver mModeObserver = null;

    static {
        lock = new ReentrantReadWriteLock();
    }

    @Keep
    public static LocateEngineJni getInstance() {
        return _instance;
    }

    /**
     * Each sensor and position ...4LogMode native below carries a timestamp and an elapsedTime
     * alongside the reading itself.
     */
    @Keep
    public static native void SetAccelerometerData4LogMode(float x, float y, float z, float biasX, float biasY, float biasZ, int accuracy, int sensorType, long timestamp, long elapsedTime);

    @Keep
    public static native void SetBarometerData4LogMode(float pressure, long timestamp, long elapsedTime);

    @Keep
    public static native void SetCloudSwitch4LogMode(String cloudSwitch);

    @Keep
    public static native void SetEulerAngleData4LogMode(float yaw, float pitch, float roll, int accuracy, int sensorType, long timestamp, long elapsedTime);

    /**
     * azimuths through usedInFix are parallel arrays, passed together with satelliteCount.
     */
    @Keep
    public static native void SetGPGSVData4LogMode(int satelliteCount, float[] azimuths, float[] elevations, float[] snrs, int[] prns, float[] carrierFrequencies, int[] constellationTypes, boolean[] usedInFix, long timestamp, long elapsedTime);

    @Keep
    public static native void SetGravityData4LogMode(float x, float y, float z, long timestamp, long elapsedTime);

    @Keep
    public static native void SetGyroData4LogMode(float x, float y, float z, float biasX, float biasY, float biasZ, int accuracy, int sensorType, long timestamp, long elapsedTime);

    @Keep
    public static native void SetLocateEngineMode(int mode);

    @Keep
    public static native void SetMagnetometerData4LogMode(float x, float y, float z, float biasX, float biasY, float biasZ, int accuracy, int sensorType, long timestamp, long elapsedTime);

    @Keep
    public static native void SetNetworkStateAndFilePath4LogMode(String filePath, boolean networkAvailable);

    @Keep
    public static native void SetNmeaData4LogMode(String nmea, long timestamp, long elapsedTime);

    @Keep
    public static native void SetPosData4LogMode(int sourceType, boolean hasFix, double latitude, double longitude, float accuracy, float bearing, double altitude, int satelliteCount, long gpsTime, float speed, float bearingAccuracy, float speedAccuracy, float verticalAccuracy, int coordinateType, long timestamp, long elapsedTime, int flags, boolean isMock);

    @Keep
    public static native void SetRotationData4LogMode(float[] rotationVector, long timestamp, long elapsedTime);

    @Keep
    public static native void SetString(int key, String value);

    @Keep
    public static native void SetThermoData4LogMode(float temperature, long timestamp, long elapsedTime);

    @Keep
    public static void loadNaviSo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the changeQuickRedirect hook claims this method, the dispatched replacement runs and
        // the body below is skipped; the same guard recurs throughout these files.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "445e4cb55edc9190e3feb22a5ee67e88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "445e4cb55edc9190e3feb22a5ee67e88");
            return;
        }
        // A false result covers three cases: the dynamic copy failed to load, it was not on the
        // device and a download was just started, or an exception occurred. In each case the
        // packaged library is loaded now.
        if (!loadFromRemote(context)) {
            try {
                System.loadLibrary(BACKUP_NAVI_ENGINE_SO_NAME);
                Logger.report("mt_navi_systemLoadSOResult", 1.0f);
            } catch (Throwable unused) {
                Logger.report("mt_navi_systemLoadSOResult", 0.0f);
            }
        }
    }

    private static boolean loadFromRemote(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3b7a5ab8b8b89268027dd4d4e60a0b9b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3b7a5ab8b8b89268027dd4d4e60a0b9b")).booleanValue();
        }
        try {
            // When the dynamic copy is already present, the result of load alone decides the
            // return value and no download is started.
            if (DynLoader.available(context, DYN_NAVI_ENGINE_SO_NAME, 1)) {
                Logger.report("mt_navi_isDynSOAvailable", 1.0f);
                if (DynLoader.load(DYN_NAVI_ENGINE_SO_NAME)) {
                    Logger.report("mt_navi_isDynSOLoaded", 1.0f);
                    return true;
                }
                Logger.report("mt_navi_isDynSOLoaded", 0.0f);
                return false;
            }
            Logger.report("mt_navi_isDynSOAvailable", 0.0f);
            // Not available locally yet: start a download and fall back for now
            List<String> arrayList = new ArrayList<>();
            arrayList.add(DYN_NAVI_ENGINE_SO_NAME);
            final long currentTimeMillis = System.currentTimeMillis();
            // The LoadParams names only the dynamic library, so the download request covers that
            // single library.
            final LoadParams loadParams = new LoadParams.LoadParamsBuilder().setSoNames(arrayList).build();
            if (downloadCallBack == null) {
                downloadCallBack = new DynDownloadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDynDownloadFailure() {
                        Object[] objArr2 = new Object[0];
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "9e3b4256cd88c9b5fe5a3336a5adb608", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "9e3b4256cd88c9b5fe5a3336a5adb608");
                            return;
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("res", "0");
                        // Reports the milliseconds elapsed since the call that created this
                        // callback, tagged res=0 here and res=1 in onDynDownloadSuccess.
                        Logger.report("mt_navi_dynDownloadSOResult", System.currentTimeMillis() - currentTimeMillis, hashMap, "");
                    }

                    @Override
                    public void onDynDownloadSuccess() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "eb1453a5fdf423ab18f3a5af1266d7f8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "eb1453a5fdf423ab18f3a5af1266d7f8");
                            return;
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("res", "1");
                        Logger.report("mt_navi_dynDownloadSOResult", System.currentTimeMillis() - currentTimeMillis, hashMap, "");
                    }
                };
            }
            // Returning false right after starting the download means this call still falls back
            // to the packaged library. The success callback only reports a metric and does not
            // load anything.
            DynLoader.toggleDownload(downloadCallBack, loadParams, true);
            return false;
        } catch (Throwable th) {
            // Any failure in the dynamic path, including inside DynLoader, is logged and turned
            // into false, so loadNaviSo falls back instead of propagating the error.
            Logger.e("NaviDynLoader", "tbt_engine  loadNaviSo  Exception == ", th);
            return false;
        }
    }

    @Keep
    public static void onLogCallback(String log) {
        Object[] objArr = {log};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d5e5819a73a84b00298654346caa68cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d5e5819a73a84b00298654346caa68cf");
            return;
        }
        // The null check and the call run under the same monitor as setLocateModeObserver. A
        // concurrent call passing null cannot clear the field between the check and the call.
        synchronized (LocateEngineJni.class) {
            if (mModeObserver != null) {
                mModeObserver.onLogCallback(log);
            }
        }
    }

    @Keep
    public static void setLocateModeObserver(LocateModeObserver locateModeObserver) {
        Object[] objArr = {locateModeObserver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7ea50a5e3af9ce5e853290fbff449b4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7ea50a5e3af9ce5e853290fbff449b4e");
            return;
        }
        // Because the setter takes the class monitor, it waits for any onLogCallback already in
        // progress to finish. Once it returns, later log lines go only to the new observer;
        // passing null stops delivery.
        synchronized (LocateEngineJni.class) {
            mModeObserver = locateModeObserver;
        }
    }
}
