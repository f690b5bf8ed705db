/*
 * Lazily creates one shared reporter that forwards report items to a TMSBeaconReport instance.
 * init must run before report: it builds the underlying reporter once and attaches common
 * parameters (a key from TencentNavi.am(), a fixed version string and the device id). Until then,
 * report drops items silently.
 */
package com.tencent.map.navi.beacon;

import android.content.Context;

import com.tencent.map.navi.TencentNavi;
import com.tencent.mapsdk.beacon.TMSBeaconReport;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 腾讯beacon埋点。
 */
public class BeaconReporter {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile BeaconReporter instance;

    private AtomicBoolean initialized = new AtomicBoolean(false);
    private TMSBeaconReport reporter;

    private BeaconReporter() {
    }

    public static BeaconReporter getInstance() {
        if (instance == null) {
            synchronized (BeaconReporter.class) {
                if (instance == null) {
                    instance = new BeaconReporter();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // compareAndSet lets only the first caller build the reporter; later calls, even with
        // another Context, change nothing.
        if (initialized.compareAndSet(false, true)) {
            reporter = new TMSBeaconReport();
            HashMap<String, String> additionalParams = new HashMap<>();
            additionalParams.put("nav_cm_key", TencentNavi.am());
            additionalParams.put("nav_cm_ver", "5.4.2.1");
            additionalParams.put("nav_uid", TencentNavi.getDeviceId(context));
            reporter.onAdditionalParams(additionalParams);
        }
    }

    public void report(BeaconReportItem item) {
        // initialized becomes true before reporter is assigned, so the null check also covers a
        // report call that races with init.
        if (!initialized.get() || reporter == null) {
            return;
        }
        reporter.onReport(item.toReportData());
    }
}
