/*
 * Collects a device snapshot that getFingerprint serializes with Gson and passes to the hook's
 * encrypt. setHook resolves system services from the hook's context, starts an accelerometer
 * listener and schedules a collection, and each later getFingerprint call schedules another.
 * Scheduling posts to the main looper, where collectInBackground starts an AsyncTask. That task
 * gathers identifiers, Wi-Fi, cell and network data on a worker thread, then back on the main
 * thread adds a location and stores the result in the shared info field. The collecting flag keeps
 * at most one task in flight, and getFingerprint returns null until the first task has finished.
 */
package com.meituan.qcs.fingerprint;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.qcs.r.android.bytecode.HiJackApiHack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Noted that when getFingerprint() called the first time, it will return null
 */

public class FingerprintManager {
    /**
     * Handed to each PatchProxy check in this class's own methods; the nested and anonymous
     * classes declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "QcsFingerprintManager";

    private BroadcastReceiver receiver;

    /**
     * Bound to the main looper, so work posted through scheduleCollect runs on the main thread,
     * whatever thread called getFingerprint or setHook.
     */
    private Handler handler;
    /**
     * True while a collection AsyncTask is in flight; set in collectInBackground and cleared in
     * onPostExecute or onCancelled, all of which run on the main thread.
     */
    private boolean collecting;

    /**
     * Fallback serializer, built lazily in getFingerprint when the hook supplies none and dropped
     * again whenever the hook does supply one.
     */
    private Gson gson;
    /**
     * Supplies the context, identifiers, location and encryption. It is null until setHook, which
     * is why buildFullInfo, buildLocationInfo and others check it.
     */
    private FingerprintHook hook;
    private AccelerometerListener sensorListener;
    /**
     * Latest finished snapshot, replaced by each collection that produced a result; getFingerprint
     * overwrites its location on every call.
     */
    private Fingerprint info;

    private AudioManager audioManager;
    /**
     * Managers resolved inside try blocks in setHook stay null if their lookup threw; their
     * readers either check for null or catch the failure and fall back to an empty or zero value.
     */
    private WifiManager wifiManager;
    private PackageManager packageManager;
    private TelephonyManager telephonyManager;
    private ActivityManager activityManager;
    private ConnectivityManager connectivityManager;
    private SensorManager sensorManager;

    public FingerprintManager() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch handles the
        // call and the body is skipped; the other methods that open with the same check behave
        // alike.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83951f199628090ecc1d19dc705cf2d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83951f199628090ecc1d19dc705cf2d2");
            return;
        }
        // Starts idle. The first useful collection comes from setHook, because without a hook
        // buildFullInfo returns null.
        collecting = false;
        receiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the single shared instance held by InstanceHolder. That instance has no hook until
     * init or setHook is called, so getFingerprint yields null before then.
     */
    public static FingerprintManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "14712e5b64c858d1e6a4e032ad677fab", 4611686018427387904L)) {
            return (FingerprintManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "14712e5b64c858d1e6a4e032ad677fab");
        }
        return FingerprintManager.InstanceHolder.getInstance();
    }

    /**
     * The app's start hands the hook in here; the hook gives the context.
     */
    public void init(Context context, FingerprintHook hook) {
        // Only the hook goes on to setHook, which throws IllegalArgumentException when it is null.
        setHook(hook);
    }

    public void setHook(FingerprintHook hook) {
        if (PatchProxy.isSupport(new Object[]{hook}, this, changeQuickRedirect, false, "3358244e5fc4ecf75c271f175cc433f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hook}, this, changeQuickRedirect, false, "3358244e5fc4ecf75c271f175cc433f1");
        } else {
            if (hook == null) {
                throw new IllegalArgumentException("fingerprint hook can not be null");
            }
            this.hook = hook;
            // The application context is used so the services below are looked up on the
            // process-wide context, not on whatever context object the hook returns.
            Context context = hook.getContext().getApplicationContext();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Each lookup sits in its own try block, so one failing service leaves the others
            // resolved.
            try {
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            try {
                packageManager = context.getPackageManager();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }

            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }

            try {
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            try {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            // Constructing the listener registers it with the sensor manager at once, so
            // accelerometer samples start arriving right after the hook is set.
            sensorListener = new AccelerometerListener();
            // Queues the first collection; its result lands in info only later, on the main
            // thread.
            scheduleCollect();
        }
    }

    /**
     * Synchronized and callable from any thread. It queues a fresh collection, then serializes
     * whatever snapshot the last finished collection left. The first call after setHook usually
     * returns null, because the queued task has not yet stored info; later calls return the
     * previous snapshot with a location read now.
     */
    public synchronized String getFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "852aecae16ce87ded9188f541b218ede", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "852aecae16ce87ded9188f541b218ede");
        }
        scheduleCollect();
        if (info == null) {
            return null;
        }

        // The location is re-read on every call, so only this field is current; the rest dates
        // from the last finished collection.
        info.location = buildLocationInfo();
        String json;
        // A Gson from the hook takes precedence and clears the cached fallback. Otherwise a
        // default GsonBuilder instance is created once and reused on later calls.
        Gson gson = hook.getGson();
        if (gson != null) {
            this.gson = null;
        } else {
            if (this.gson == null) {
                this.gson = new GsonBuilder()
                    .create();
            }
            gson = this.gson;
        }
        json = gson.toJson(info);

        // The hook's encrypt decides the returned string; its result is returned as is.
        return hook.encrypt(json);
    }

    private void scheduleCollect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1ed0cf9407f2fc745f1a579bef16d15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1ed0cf9407f2fc745f1a579bef16d15");
        } else {
            // Posting instead of calling directly moves the check of collecting onto the main
            // thread, so every read and write of that flag happens on one thread.
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe80cf0cd232adc9fedf4c469da568fe", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe80cf0cd232adc9fedf4c469da568fe");
                    } else {
                        collectInBackground();
                    }
                }
            });
        }
    }

    /**
     * Reached only through the main-looper handler. It starts one AsyncTask on the shared thread
     * pool unless one is already in flight, so repeated getFingerprint calls during a collection
     * add no extra work.
     */
    @MainThread
    private void collectInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f8455c00bd4f88957913e17fc2d0feb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f8455c00bd4f88957913e17fc2d0feb");
            return;
        }
        // A call made while a task runs returns here; the pending task's result is still stored
        // when it finishes.
        if (collecting) {
            return;
        }
        new AsyncTask<Void, Void, Fingerprint>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Fingerprint doInBackground(Void... voids) {
                if (PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, false, "ad55ea7b02b7992265254e8896fe99bb", 4611686018427387904L)) {
                    return (Fingerprint) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, false, "ad55ea7b02b7992265254e8896fe99bb");
                }
                // Worker-thread part. It returns null when no hook is set; otherwise it returns a
                // snapshot whose fields stay unset for any group that threw.
                return buildFullInfo();
            }

            @Override
            public void onPostExecute(Fingerprint info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "ac3c2290c64f7f6f7d00c5b09c851c27", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "ac3c2290c64f7f6f7d00c5b09c851c27");
                    return;
                }
                super.onPostExecute(info);
                // A collection started before the hook was set builds nothing, and nothing is kept.
                if (info != null) {
                    // The location is read here on the main thread and copied into the worker's
                    // snapshot before that snapshot replaces info.
                    info.location = buildMainThreadInfo().location;
                    FingerprintManager.this.info = info;
                }
                // Cleared after storing so the next scheduled collection may start; onCancelled
                // clears it too, so a cancelled task cannot leave collection blocked.
                collecting = false;
            }

            @Override
            public void onCancelled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54aa01735f767d362fbdfaaa55d58a32", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54aa01735f767d362fbdfaaa55d58a32");
                } else {
                    super.onCancelled();
                    collecting = false;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Setting the flag after executeOnExecutor still works. onPostExecute and onCancelled are
        // delivered on the main thread, which is busy in this method, so neither can clear the
        // flag before this line runs.
        collecting = true;
    }

    /**
     * Builds a snapshot from values the hook gives on the main thread: location plus the
     * simulator, proxy, user identification and camera checks. The four hook values share one try
     * block, so a throw in one leaves the later ones unset.
     */
    @SuppressLint("HardwareIds")
    @MainThread
    private Fingerprint buildMainThreadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a0881c291db460c240d828b4f367cc6", 4611686018427387904L)) {
            return (Fingerprint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a0881c291db460c240d828b4f367cc6");
        }
        Fingerprint fp = new Fingerprint();
        try {
            hook.getContext().getApplicationContext();
        } catch (Exception e) {
        }

        try {
            fp.location = buildLocationInfo();
        } catch (Exception e) {
        }
        try {
            fp.simulator = hook.isSimulator();
            fp.proxy = hook.isProxy();
            fp.userIdentification = hook.getUserIdentification();
            fp.cameraHack = hook.isCameraHacked();
        } catch (Exception e) {
        }
        return fp;
    }

    /**
     * Worker-thread collection of uuid, dtkToken, root check, brand, device identifiers, Wi-Fi
     * connection, cells and network type. Each try block below covers one group, so a failure
     * leaves only that group's fields unset.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @WorkerThread
    private Fingerprint buildFullInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "124dacb6eadebe3cad7d291d442de9d2", 4611686018427387904L)) {
            return (Fingerprint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "124dacb6eadebe3cad7d291d442de9d2");
        }
        // Without a hook there is nothing to collect; onPostExecute then keeps the previous info.
        if (hook == null) {
            return null;
        }
        Fingerprint fp = new Fingerprint();
        fp.uuid = hook.getUuid();
        fp.dtkToken = hook.getDtkToken();
        // Stored as the string "1" or "0" rather than a boolean.
        fp.root = isRooted() ? "1" : "0";

        fp.brand = Build.BRAND;

        try {
            Context context = hook.getContext();
            // fp.imei and fp.androidId share one try block, so if the device-ID read throws, the
            // Android ID is not read either. nullToEmpty turns an absent value into an empty
            // string.
            fp.imei = nullToEmpty(HiJackApiHack.getDeviceId(telephonyManager));
            fp.androidId = nullToEmpty(Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
        }
        try {
            // Only the currently connected network is recorded here, not the scan list.
            fp.wifiMac = buildWifiInfo();
        } catch (Exception e) {
        }
        try {
            // At most one entry, for the serving cell; see getCellInfos.
            fp.cells = getCellInfos();
        } catch (Exception e) {
        }
        try {
            fp.net = getNetworkType();
        } catch (Exception e) {
        }

        return fp;
    }

    /**
     * Available RAM in whole mebibytes from ActivityManager.MemoryInfo; for example 3221225472
     * bytes becomes 3072. Any Throwable, including one from a null activityManager, yields 0.
     */
    private int getAvailMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "230bd9a05ad30112e53b85eff40144f8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "230bd9a05ad30112e53b85eff40144f8");
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        long memSize;

        try {
            activityManager.getMemoryInfo(memoryInfo);
            memSize = memoryInfo.availMem / (1024 * 1024);
        } catch (Throwable e) {
            return 0;
        }

        return (int) memSize;
    }

    /**
     * Parses the first line of /proc/meminfo, the MemTotal entry in kB, and converts it to whole
     * MB. "MemTotal: 3906144 kB" splits into "MemTotal:", "3906144" and "kB", and 3906144 / 1024
     * gives 3814 after integer division. A missing line, fewer than two fields or a number too
     * large for an int gives 0.
     */
    private int readTotalMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b1904c465960e61bd3cfac365cc3fa7", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b1904c465960e61bd3cfac365cc3fa7");
        }
        BufferedReader br = null;
        try {
            // In KB
            FileReader fstream = new FileReader("/proc/meminfo");
            br = new BufferedReader(fstream, 8192);
            String memInfo = br.readLine();
            if (memInfo == null) {
                return 0;
            }
            String[] pieces = memInfo.split("\\s+");
            if (pieces.length < 2) {
                return 0;
            }
            long memSize = Integer.valueOf(pieces[1]) / 1024;
            return (int) memSize;
        } catch (Exception e) {
            return 0;
        } finally {
            // The reader is closed on every path, including the early returns inside the try.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Returns null only when there is no hook. Otherwise it returns a Location2 whose coordinates
     * and time stay unset when the hook has no location or throws.
     */
    private Fingerprint.Location2 buildLocationInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef772811112b2bbfb80c4cd1049d0c91", 4611686018427387904L)) {
            return (Fingerprint.Location2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef772811112b2bbfb80c4cd1049d0c91");
        }
        if (hook == null) {
            return null;
        }
        Fingerprint.Location2 location = new Fingerprint.Location2();
        try {
            Location nativeLocation = null;
            nativeLocation = hook.getLocation();
            if (nativeLocation != null) {
                location.latitude = nativeLocation.getLatitude();
                location.longitude = nativeLocation.getLongitude();
                // getTime is the fix time in milliseconds since the epoch, as Location defines it.
                location.timestamp = nativeLocation.getTime();
            }
        } catch (Exception e) {
        }
        return location;
    }

    /**
     * Reports root when a file named su exists in any of eight directories. Each entry ends in a
     * slash, so appending "su" yields paths like /sbin/su. The first match returns true, and later
     * directories are not checked.
     */
    private boolean isRooted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "507a1eb76b7a44a91161d97821c7677f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "507a1eb76b7a44a91161d97821c7677f");
        }
        String path[] = {"/sbin/", "/system/bin/", "/system/xbin/",
                         "/data/local/xbin/", "/data/local/bin/",
                         "/system/sd/xbin/", "/system/bin/failsafe/",
                         "/data/local/"};
        for (String pathDir : path) {
            if (new File(pathDir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null without a hook and the fixed string "unpluged" otherwise; no battery state is
     * read.
     */
    private String getChargeState() {
        if (hook == null) {
            return null;
        }
        return "unpluged";
    }

    /**
     * Size in bytes of the file system holding the file, or 0 if the path does not exist. The cast
     * to long happens before multiplying so large volumes do not wrap: 4,000,000 blocks of 4096
     * bytes is 16,384,000,000, far above the int maximum of 2,147,483,647.
     */
    private long getTotalSpace(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "e0c28f4e56a50ea098ebe5b570e77bf0", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "e0c28f4e56a50ea098ebe5b570e77bf0");
        }
        if (!file.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(file.getPath());
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    /**
     * Like getTotalSpace, but counts only available blocks; it also widens to long before
     * multiplying.
     */
    private long getAvailableSpace(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "77ab7e009acfc6aed77f8cea3027f46f", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "77ab7e009acfc6aed77f8cea3027f46f");
        }
        if (!file.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(file.getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    /**
     * System-stream volume as a whole percentage of its maximum. Multiplying before dividing keeps
     * precision: level 5 of 7 gives 500 / 7 = 71. A maximum of 0 throws ArithmeticException, which
     * is caught, so the result stays 0, as it also does when audioManager is null.
     */
    private int getVolumePercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb5487926e1a68cc9a067e8a583b3024", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb5487926e1a68cc9a067e8a583b3024");
        }
        if (audioManager == null) {
            return 0;
        }
        int result = 0;
        try {
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int streamMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            result = curVolume * 100 / streamMaxVolumn;
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    /**
     * BSSID and SSID of the current connection only; both stay unset when there is no Wi-Fi
     * manager or the query throws.
     */
    private Fingerprint.WifiInfo2 buildWifiInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4974ddd7e4aefcf8604a16290290c038", 4611686018427387904L)) {
            return (Fingerprint.WifiInfo2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4974ddd7e4aefcf8604a16290290c038");
        }
        Fingerprint.WifiInfo2 info = new Fingerprint.WifiInfo2();
        try {
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                info.bssid = wifiInfo.getBSSID();
                info.ssid = wifiInfo.getSSID();
            }
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Returns up to five networks from the last scan. The comparator sorts by ascending level, so
     * the five kept are those with the lowest levels. A null wifiManager throws inside the try,
     * and the method then works on an empty list.
     */
    private List<Fingerprint.WifiInfo2> getWifiScanList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9615acc1fdaaa18bd1e99025aae4210", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9615acc1fdaaa18bd1e99025aae4210");
        }
        int maxCount = 5;
        List<ScanResult> scanResults;
        try {
            scanResults = wifiManager.getScanResults();
        } catch (Exception e) {
            scanResults = new ArrayList<>();
        }
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult info, ScanResult info1) {
                return info.level - info1.level;
            }
        });
        List<Fingerprint.WifiInfo2> result = new ArrayList<>(maxCount);
        // Math.min bounds the loop, so fewer than five results give a shorter list, and no results
        // give an empty one.
        for (int i = 0; i < Math.min(maxCount, scanResults.size()); i++) {
            ScanResult scanResult = scanResults.get(i);
            Fingerprint.WifiInfo2 info = new Fingerprint.WifiInfo2();
            info.bssid = scanResult.BSSID;
            info.ssid = scanResult.SSID;
            result.add(info);
        }
        return result;
    }

    /**
     * Sorts installed applications by the last-modified time of their APK, oldest first, then
     * keeps the first ten package names of each kind in that order. The pair holds the count of
     * non-system apps, then a pair of system names and user names; system apps are listed but not
     * counted. With 25 user and 40 system apps the result is 25, ten system names and ten user
     * names.
     */
    private Pair<Integer, Pair<List<String>, List<String>>> getInstalledAppStats() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d98382726fb02b729e0126ae2311680", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d98382726fb02b729e0126ae2311680");
        }
        List<ApplicationInfo> infos;
        try {
            infos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            infos = new ArrayList<>();
        }
        Collections.sort(infos, new Comparator<ApplicationInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
                if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "3a2fd2b434d0d40128c6442b2b6bd342", 5188146770730811392L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "3a2fd2b434d0d40128c6442b2b6bd342");
                }
                // File.lastModified returns 0 for a missing file, so such entries sort first.
                long lhsLastModifiedTime = new File(lhs.sourceDir).lastModified();
                long rhsLastModifiedTime = new File(rhs.sourceDir).lastModified();
                if (lhsLastModifiedTime == rhsLastModifiedTime) {
                    return 0;
                } else if (lhsLastModifiedTime > rhsLastModifiedTime) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        List<String> systemAppNames = new ArrayList<>(10);
        List<String> userAppNames = new ArrayList<>(10);
        int totalAppCount = 0;
        for (int i = 0; i < infos.size(); i++) {
            ApplicationInfo info = infos.get(i);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (userAppNames.size() < 10) {
                    userAppNames.add(info.packageName);
                }
                totalAppCount++;
            } else {
                if (systemAppNames.size() < 10) {
                    systemAppNames.add(info.packageName);
                }
            }
        }
        return new Pair<>(totalAppCount, new Pair<>(systemAppNames, userAppNames));
    }

    /**
     * Reads this app's own package info. A ComponentName built from the context with an empty
     * class name serves only to supply the context's package name. The pair holds the first
     * install time as a decimal millisecond string and the version name. Both start empty and stay
     * so when there is no hook or the lookup throws.
     */
    private Pair<String, String> getAppInstallInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5084b0edc2bf214791e9c0b79ddb952b", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5084b0edc2bf214791e9c0b79ddb952b");
        }
        String firstInstallTime = "";
        String versionName = "";
        if (hook != null) {
            try {
                Context context = hook.getContext();
                ComponentName cn = new ComponentName(context, "");
                PackageInfo info = context.getPackageManager().getPackageInfo(cn.getPackageName(), 0);
                firstInstallTime = String.valueOf(info.firstInstallTime);
                versionName = info.versionName;
            } catch (Exception e) {
                // ignored
            }
        }
        return new Pair<>(firstInstallTime, versionName);
    }

    /**
     * Returns 0 whether or not a hook is set.
     */
    private int getReserved() {
        if (hook == null) {
            return 0;
        }
        return 0;
    }

    @SuppressLint("MissingPermission")
    private List<Fingerprint.CellInfo> getCellInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ddf4537ac58a7bdb8447cab15f1c26c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ddf4537ac58a7bdb8447cab15f1c26c");
        }
        Fingerprint.CellInfo cell = new Fingerprint.CellInfo();
        CellLocation cellLocation = null;
        try {
            cellLocation = telephonyManager.getCellLocation();
        } catch (Exception e) {
            // ignored
        }
        List<Fingerprint.CellInfo> cells = new ArrayList<>();
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
            String operator = telephonyManager.getNetworkOperator();
            if (operator == null || operator.length() == 0) {
                return cells;
            }
            try {
                // The operator string is the country code followed by the network code: "31026"
                // gives country 310 and network 26.
                cell.mobileCountryCode = Integer.parseInt(operator.substring(0, 3));
                cell.mobileNetworkCode = Integer.parseInt(operator.substring(3, 5));
            } catch (Exception e) {
                // Any parse failure, such as a three-character operator whose second substring is
                // out of range, resets both codes. The country becomes 460 and the network 0 for
                // GPRS or EDGE, 1 otherwise, even when the country had parsed.
                cell.mobileCountryCode = 460;
                int netType = telephonyManager.getNetworkType();
                if (netType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    netType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    cell.mobileNetworkCode = 0;
                } else {
                    cell.mobileNetworkCode = 1;
                }
            }
            String radioType;
            // GPRS and EDGE are reported as gsm; every other network type in this branch, LTE
            // included, is reported as wcdma.
            int netType = telephonyManager.getNetworkType();
            if (netType == TelephonyManager.NETWORK_TYPE_GPRS ||
                netType == TelephonyManager.NETWORK_TYPE_EDGE) {
                radioType = "gsm";
            } else {
                radioType = "wcdma";
            }
            cell.cellId = gsmCellLocation.getCid();
            cell.locationAreaCode = gsmCellLocation.getLac();
            cell.radioType = radioType;
            cells.add(cell);
            return cells;
        }
        if (cellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            String operator = telephonyManager.getNetworkOperator();
            if (operator == null || operator.length() == 0) {
                return cells;
            }
            // CDMA takes only the country from the operator string; the network code, area and
            // cell come from the system, network and base-station IDs.
            cell = new Fingerprint.CellInfo();
            try {
                cell.mobileCountryCode = Integer.parseInt(operator.substring(0, 3));
            } catch (Exception e) {
                cell.mobileCountryCode = 460;
            }
            cell.cellId = cdmaCellLocation.getBaseStationId();
            cell.locationAreaCode = cdmaCellLocation.getNetworkId();
            cell.mobileNetworkCode = cdmaCellLocation.getSystemId();
            cell.radioType = "cdma";
            cells.add(cell);
            return cells;
        }
        return cells;
    }

    /**
     * Returns the active network's type name, such as WIFI. For MOBILE it substitutes the subtype
     * name, such as LTE, when one is given. No active network, or any exception, gives an empty
     * string.
     */
    private String getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c749f7c7037b78506cc64080695a925", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c749f7c7037b78506cc64080695a925");
        }
        String network = "";
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            String typeName = networkInfo == null ? "" : networkInfo.getTypeName();
            String subTypeName = networkInfo == null ? "" : networkInfo.getSubtypeName();
            if ("MOBILE".equals(typeName)
                && !TextUtils.isEmpty(subTypeName)) {
                typeName = subTypeName;
            }
            network = typeName;
        } catch (Exception e) {
            // ignored
        }
        return network;
    }

    /**
     * Concatenates width and height in pixels with no separator: 1080 by 1920 gives "10801920".
     * Returns null without a hook and an empty string when the metrics cannot be read.
     */
    private String getScreenResolution() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "499a08a8183d1bb919823c90303319aa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "499a08a8183d1bb919823c90303319aa");
        }
        if (hook == null) {
            return null;
        }

        String resolution = "";
        DisplayMetrics metrics = null;
        try {
            metrics = hook.getContext().getResources().getDisplayMetrics();
        } catch (Exception e) {
            // ignored
        }
        if (metrics != null) {
            resolution = "" + metrics.widthPixels + metrics.heightPixels;
        }
        return resolution;
    }

    /**
     * Queries at most three images whose path contains DCIM, oldest modified first. The limit is
     * appended to the sort clause, so totalNum counts the returned rows, not all images. Each row
     * contributes Md5Util.md5 of its name, size and taken time in seconds, stored alongside that
     * time.
     */
    private Fingerprint.HashInfoList getImageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3635b617c50f63eff8f42b72595008a8", 4611686018427387904L)) {
            return (Fingerprint.HashInfoList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3635b617c50f63eff8f42b72595008a8");
        }
        int totalNum = 0;
        ArrayList<Fingerprint.HashInfo2> hashInfos = new ArrayList<>();
        Cursor cursor = null;
        String name;
        long size;
        long time;
        try {
            int len;
            cursor = hook.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.DESCRIPTION,
                            MediaStore.Images.Media.LATITUDE,
                            MediaStore.Images.Media.LONGITUDE,
                            MediaStore.Images.Media.ORIENTATION},
                    MediaStore.MediaColumns.DATA + " LIKE \"%DCIM%\"",
                    null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " asc limit 3");
            if (cursor != null && cursor.getCount() > 0) {
                len = cursor.getCount();
                totalNum = len;
                cursor.moveToFirst();
                do {
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)) / 1000;
                    // Joined without separators: name a.jpg, size 2048 and time 17 give
                    // "a.jpg204817".
                    String hashSource = "" + name + size + time;
                    String md5 = Md5Util.md5(hashSource);
                    hashInfos.add(new Fingerprint.HashInfo2(md5, time));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignored
        } finally {
            // Closes the cursor on normal and failed paths alike; a failure partway keeps the
            // hashes already added.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return new Fingerprint.HashInfoList(hashInfos, totalNum);
    }

    /**
     * Same shape as getImageInfo but for audio files. It has no path filter, and it uses the
     * modified time divided by 1000 in place of the taken time.
     */
    private Fingerprint.HashInfoList getAudioInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9925bcd69eb861e4cec9d9eacd7dbf5f", 4611686018427387904L)) {
            return (Fingerprint.HashInfoList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9925bcd69eb861e4cec9d9eacd7dbf5f");
        }
        int totalNum = 0;
        ArrayList<Fingerprint.HashInfo2> hashInfos = new ArrayList<>();
        Cursor cursor = null;
        String name;
        long size;
        long time;
        String hashSource;
        String md5;
        try {
            cursor = hook.getContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DISPLAY_NAME,
                            MediaStore.Audio.Media.DATE_MODIFIED,
                            MediaStore.Audio.Media.SIZE
                    }, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " asc limit 3");
            if (cursor != null && cursor.getCount() > 0) {
                totalNum = cursor.getCount();
                cursor.moveToFirst();
                do {
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    time = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)) / 1000;
                    hashSource = "" + name + size + time;
                    md5 = Md5Util.md5(hashSource);
                    hashInfos.add(new Fingerprint.HashInfo2(md5, time));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignored
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return new Fingerprint.HashInfoList(hashInfos, totalNum);
    }

    /**
     * Reads the first line of /proc/version and rebuilds it from four regex groups: kernel
     * version, builder inside the first parentheses, build number such as #1, and the trailing
     * text from the weekday on. These are joined as version, newline, builder, space, build
     * number, newline, date text. A line that does not match, a missing file or a null line gives
     * "unknown".
     */
    private String getKernelVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aff2f1571fbda04952f269ac0e72fd7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aff2f1571fbda04952f269ac0e72fd7");
        }
        String kernelVersion = "unknown";
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
            String line = reader.readLine();
            reader.close();
            Matcher matcher = Pattern.compile("Linux version (\\S+) \\((\\S+?)\\) (?:\\(gcc.+? \\)) (#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)").matcher(line);
            if (!matcher.matches() || matcher.groupCount() < 4) {
                return kernelVersion;
            }

            StringBuilder info = new StringBuilder();
            info.append(matcher.group(1)).append("\n")
                    .append(matcher.group(2)).append(" ").append(matcher.group(3)).append("\n")
                    .append(matcher.group(4));
            kernelVersion = info.toString();
        } catch (Exception e) {
            kernelVersion = "unknown";
        }
        return kernelVersion;
    }

    private String nullToEmpty(String content) {
        // Keeps absent identifiers as empty strings; Gson's default settings leave null fields out
        // of the JSON.
        return content == null ? "" : content;
    }

    /**
     * Holds the instance in a nested class, so it is created on the first call to getInstance. JVM
     * class initialization runs once, so all threads see the same object.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static FingerprintManager INSTANCE = new FingerprintManager();

        public InstanceHolder() {
        }

        public static FingerprintManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Gathers accelerometer readings into samples. It registers as soon as it is constructed and
     * unregisters once five or more readings have arrived. drainSamples hands out a copy, empties
     * the list and registers again for the next batch.
     */
    private class AccelerometerListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<Fingerprint.Point3D> samples;

        public AccelerometerListener() {
            if (PatchProxy.isSupport(new Object[]{FingerprintManager.this}, this, changeQuickRedirect, false, "049c47c17199cccd777d9255ec41ba74", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{FingerprintManager.this}, this, changeQuickRedirect, false, "049c47c17199cccd777d9255ec41ba74");
            } else {
                samples = new ArrayList<>();
                registerListener2();
            }
        }

        public List<Fingerprint.Point3D> drainSamples() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4800cd2cd8563ad92566257a6b00843f", 4611686018427387904L)) {
                return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4800cd2cd8563ad92566257a6b00843f");
            }
            // The copy is taken before clearing, so the caller's list is unaffected by later
            // sensor events.
            List<Fingerprint.Point3D> result = new ArrayList<>(samples);
            samples.clear();
            registerListener2();
            return result;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "046fcb47d615ca46689341c1ba11940f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "046fcb47d615ca46689341c1ba11940f");
                return;
            }
            // Only accelerometer events add a sample; the size check runs for every event.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                samples.add(new Fingerprint.Point3D(event.values[0], event.values[1], event.values[2]));
            }
            // default collect 5 gsensor data
            if (samples.size() >= 5) {
                unregisterListener2();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        private void registerListener2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d34509abdbc9479f78742cd876037ca3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d34509abdbc9479f78742cd876037ca3");
                return;
            }
            try {
                // Any Throwable, such as one from a null sensorManager, is printed and swallowed,
                // and no samples arrive.
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void unregisterListener2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76382981754fd602007d4519fd4aa146", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76382981754fd602007d4519fd4aa146");
                return;
            }
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }
}
