/*
 * Singleton that rate-limits Wi-Fi scans and returns ScanResult lists, strongest signal first, to
 * a ScanCallback. requestScan either answers at once from the WifiManager's current results
 * (status 0) or starts a scan, stores the callback and posts a timeout to the main thread. A
 * pending callback is answered once, by whichever comes first: the SCAN_RESULTS broadcast caught
 * by the receiver registered in the constructor (status 1) or the timeout (status 0);
 * deliverPendingResults clears the callback after either. lastStartTime and lastResultTime drive
 * the throttling, and pendingRequestId lets only the newest timeout deliver.
 */
package com.meituan.banma.base.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.base.common.BaseInitializer;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BmWifiScanModel {
    /**
     * Error codes are negative so they never collide with the result statuses 0 and 1 that callers
     * treat as success.
     */
    public static final int ERROR_GET_RESULTS = -102;
    public static final int ERROR_NO_MANAGER = -103;
    public static final int ERROR_START_SCAN = -101;
    /**
     * STATUS_CACHED equals STATUS_OK and STATUS_FRESH equals STATUS_SCANNING; the code itself
     * compares raw 0 and 1.
     */
    public static final int STATUS_CACHED = 0;
    public static final int STATUS_FRESH = 1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_SCANNING = 1;
    private static BmWifiScanModel instance;
    /**
     * Holds at most one waiting callback; a newer scan request overwrites it, and
     * deliverPendingResults sets it back to null after answering.
     */
    private ScanCallback callback;
    /**
     * Incremented for each started scan; a timeout runnable delivers only if this still equals the
     * id it captured.
     */
    private long pendingRequestId;
    private long intervalSeconds;
    /**
     * Both hold SystemClock.elapsedRealtime values: the last SCAN_RESULTS broadcast here and the
     * last successful startScan below; zero means none yet.
     */
    private long lastResultTime;
    private long lastStartTime;
    private WifiManager wifiManager;
    private wifiScanResultListener scanReceiver;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mutable and read only by the constructor, so changing it affects only an instance not yet
     * created.
     */
    public static int DEFAULT_INTERVAL_SECONDS = 25;
    /**
     * Lets a new scan start up to 5 s earlier than the full interval after the last result.
     */
    private static final long SCAN_TOLERANCE_MS = 5000L;
    private static final String TAG = "BmWifiScanModel";

    /**
     * Uses getContext, so BaseInitializer must already hold the application when getInstance first
     * runs.
     */
    public BmWifiScanModel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch covers this method, PatchProxy runs it instead of the body below.
        if (PatchProxy.isSupport(args, this, redirect, false, "a9a68a70586d35941d9bf619703d3ab4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a9a68a70586d35941d9bf619703d3ab4");
            return;
        }
        this.wifiManager = null;
        this.intervalSeconds = DEFAULT_INTERVAL_SECONDS;
        this.lastResultTime = 0L;
        this.lastStartTime = 0L;
        this.scanReceiver = new wifiScanResultListener();
        registerScanReceiver();
    }

    private WifiManager getWifiManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2581040a693904bf5d18662671f30aa7", 4611686018427387904L)) {
            return (WifiManager) PatchProxy.accessDispatch(args, this, redirect, false, "2581040a693904bf5d18662671f30aa7");
        }
        // A null lookup is not cached, so the next call tries getSystemService again.
        if (this.wifiManager == null) {
            this.wifiManager = (WifiManager) getContext().getSystemService("wifi");
        }
        return this.wifiManager;
    }

    private Context getContext() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "8ef0eee479a8a5affb50fa45915c899f", 4611686018427387904L) ? (Context) PatchProxy.accessDispatch(args, this, redirect, false, "8ef0eee479a8a5affb50fa45915c899f") : BaseInitializer.getApplication().getApplicationContext();
    }

    public static BmWifiScanModel getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e79e1da073fab2c1d4618925d1a302e8", 4611686018427387904L)) {
            return (BmWifiScanModel) PatchProxy.accessDispatch(args, null, redirect, true, "e79e1da073fab2c1d4618925d1a302e8");
        }
        if (instance == null) {
            instance = new BmWifiScanModel();
        }
        return instance;
    }

    public void requestScan(int scanType, int waitSeconds, ScanCallback scanCallback) {
        Object[] args = {new Integer(scanType), new Integer(waitSeconds), scanCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8749c059e2c8e2fad007a6244090d3ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8749c059e2c8e2fad007a6244090d3ac");
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A new scan is only started when requested and the scan interval has passed since the last result and the last start
        boolean useCachedResults = scanType == 0 || elapsedRealtime - this.lastResultTime < (this.intervalSeconds * 1000) - SCAN_TOLERANCE_MS || elapsedRealtime - this.lastStartTime < this.intervalSeconds * 1000;
        // Worked case with the 25 s default: a scanType of 0 always uses cached results; otherwise
        // a scan starts only if at least 20 000 ms have passed since the last result and 25 000 ms
        // since the last start, so a result 18 s old (18 000 < 20 000) yields cached data.
        if (!useCachedResults) {
            WifiManager wifiManager = getWifiManager();
            if (wifiManager == null) {
                // -103 is ERROR_NO_MANAGER; the callback is answered immediately and nothing is
                // stored.
                scanCallback.onError(-103);
                return;
            }
            try {
                // The boolean returned by startScan is ignored; only a thrown exception counts as
                // failure (ERROR_START_SCAN, -101).
                wifiManager.startScan();
                // Set only after startScan returns, so a failed start does not delay the next
                // attempt.
                this.lastStartTime = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                Logger.warn(TAG, "startScan wifi exception: " + e.getMessage());
                scanCallback.onError(-101);
                return;
            }
        }
        if (useCachedResults) {
            // Cached answers use status 0 and may carry a null or empty list; only -102 or -103 go
            // to onError.
            Pair<Integer, List<ScanResult>> collectScanResults = collectScanResults(false);
            if (collectScanResults.first.intValue() == 0 || collectScanResults.first.intValue() == 1) {
                scanCallback.onResults(collectScanResults.first.intValue(), collectScanResults.second);
                return;
            } else {
                scanCallback.onError(collectScanResults.first.intValue());
                return;
            }
        }
        this.callback = scanCallback;
        // Incrementing before posting makes any earlier, still-queued timeout stale.
        final long requestId = ++this.pendingRequestId;
        // The timeout fires on the main thread after waitSeconds * 1000 ms, e.g. 10 gives 10 000
        // ms; it reports status 0 because no fresh broadcast answered first.
        ThreadManager.postToMainDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                ChangeQuickRedirect runRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "7c7afecc8bbff86e2d57abb1653db559", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "7c7afecc8bbff86e2d57abb1653db559");
                    return;
                }
                try {
                    // Skips runnables from superseded requests; a broadcast that already answered
                    // leaves callback null, so delivery does nothing then as well.
                    if (BmWifiScanModel.this.pendingRequestId == requestId) {
                        BmWifiScanModel.this.deliverPendingResults(false);
                    }
                } catch (Exception e) {
                    Logger.warn(BmWifiScanModel.TAG, e);
                }
            }
        }, waitSeconds * 1000);
    }

    /**
     * Returns (status, list): status is 1 when fresh is true and 0 otherwise, replaced by -102 if
     * reading or sorting throws, or -103 without a WifiManager.
     */
    private Pair<Integer, List<ScanResult>> collectScanResults(boolean fresh) {
        int status = fresh ? 1 : 0;
        Object[] args = {new Byte((byte) status)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "814ed8f57ca31ae1d155740654108ee3", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(args, this, redirect, false, "814ed8f57ca31ae1d155740654108ee3");
        }
        WifiManager wifiManager = getWifiManager();
        List<ScanResult> scanResults = null;
        if (wifiManager == null) {
            return new Pair<>(-103, null);
        }
        try {
            scanResults = wifiManager.getScanResults();
            if (scanResults != null && !scanResults.isEmpty()) {
                // Strongest signal first
                Collections.sort(scanResults, new Comparator<ScanResult>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(ScanResult scanResult, ScanResult scanResult2) {
                        return compareByLevel(scanResult, scanResult2);
                    }

                    public int compareByLevel(ScanResult scanResult, ScanResult scanResult2) {
                        // Subtracting levels sorts descending: -40 dBm against -70 dBm gives -70 -
                        // (-40) = -30, so -40 comes first.
                        return scanResult2.level - scanResult.level;
                    }
                });
            }
        } catch (Exception e) {
            Logger.warn(TAG, e);
            // The list read before the failure may still be returned alongside -102; both callers
            // only look at the status then.
            status = -102;
        }
        return new Pair<>(status, scanResults);
    }

    private void registerScanReceiver() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eb6f01fe370235ece15aac5b69c1e996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eb6f01fe370235ece15aac5b69c1e996");
            return;
        }
        try {
            // WIFI_STATE_CHANGED is subscribed too, but onReceive acts only on SCAN_RESULTS.
            IntentFilter intentFilter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            getContext().registerReceiver(this.scanReceiver, intentFilter);
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing when no callback is pending; otherwise reads results, answers once with
     * onResults or onError and clears callback.
     */
    private void deliverPendingResults(boolean fresh) {
        Object[] args = {new Byte(fresh ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "af66eb685bd8ecde2c63b0b5a1c2fcfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "af66eb685bd8ecde2c63b0b5a1c2fcfc");
        } else if (this.callback != null) {
            Pair<Integer, List<ScanResult>> collectScanResults = collectScanResults(fresh);
            if (collectScanResults.first.intValue() == 0 || collectScanResults.first.intValue() == 1) {
                this.callback.onResults(collectScanResults.first.intValue(), collectScanResults.second);
            } else {
                this.callback.onError(collectScanResults.first.intValue());
            }
            this.callback = null;
        }
    }

    /**
     * Takes effect on the next requestScan; both throttle thresholds derive from it.
     */
    public void setScanIntervalSeconds(int seconds) {
        Object[] args = {new Integer(seconds)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3efc999ae0131339d3dbee8bde3edc55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3efc999ae0131339d3dbee8bde3edc55");
        } else {
            this.intervalSeconds = seconds;
        }
    }

    /**
     * Inner receiver that records result arrival time and answers the pending callback with fresh
     * data.
     */
    class wifiScanResultListener extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public wifiScanResultListener() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] args = {context, intent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "6ce8660facf58813227734a86bb6c37e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "6ce8660facf58813227734a86bb6c37e");
            } else if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                Logger.info(BmWifiScanModel.TAG, "intent or its action is null");
            } else if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
                Logger.info(BmWifiScanModel.TAG, "wifi scan result available new");
                // Updated for every SCAN_RESULTS broadcast, including ones for scans this model
                // did not start, which also pushes back this model's next scan.
                BmWifiScanModel.this.lastResultTime = SystemClock.elapsedRealtime();
                BmWifiScanModel.this.deliverPendingResults(true);
            }
        }
    }
}
