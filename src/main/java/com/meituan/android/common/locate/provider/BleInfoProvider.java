/*
 * Runs periodic Bluetooth LE scans through ScanCenter, turns each batch of advertisements into
 * BeaconRecord entries, and hands them to BleReportCache. A JSON string stored under
 * "ble_scan_config_new" is parsed by configBleScan into flags and limits, which then feed
 * buildScanSetting and the ScanScheduler made by createScanTask; onCollectConfigChange repeats
 * that parse, build and update sequence when the stored string changes. The scheduler task starts
 * a tagged scan, and BeaconScanCallback sets bleScanStarted when the scan starts. At most once per
 * scanOutputInterval, the callback rebuilds scanResults from a batch, parsing iBeacon frames fully
 * and other devices only when upload is enabled. Most methods first ask PatchProxy whether to
 * dispatch the call elsewhere and, if so, skip their own body.
 */
package com.meituan.android.common.locate.provider;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.scancenter.ScanCenter;
import com.android.scancenter.scan.callback.BaseScanCallback;
import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanConfig;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.common.locate.ble.BleReportCache;
import com.meituan.android.common.locate.lifecycle.AppLifecycle;
import com.meituan.android.common.locate.platform.sniffer.Sniffer;
import com.meituan.android.common.locate.platform.sniffer.SnifferEvent;
import com.meituan.android.common.locate.reporter.ConfigManager;
import com.meituan.android.common.locate.util.BleUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ScanScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared provider normally obtained through getInstance. Of the three config callbacks, only
 * onCollectConfigChange does any work.
 */
public class BleInfoProvider implements ConfigManager.ConfigChangeListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set lazily under the class lock in getInstance; that same lock also guards scanResults in
     * onResult.
     */
    private static BleInfoProvider instance;
    private Context context;
    /**
     * Set true only by the onStart callback and reset by stopBeaconScan or the scheduler task.
     * Volatile, so a write in a callback or the task is seen by other threads.
     */
    private volatile boolean bleScanStarted;
    /**
     * True only when the parsed config holds a scan_strategy of 1, 2 or 3; gates starting the scan
     * and processing results.
     */
    private boolean bleScanEnabled;
    private long scanCycleInterval;
    private ScanScheduler scheduler;
    private long lastScanTime;
    /**
     * Minimum gap in milliseconds between two processed onResult batches; batches arriving sooner
     * are dropped.
     */
    private long scanOutputInterval;
    private String bleScanConfig;
    private boolean bleUploadEnabled;
    private int callbackListCapacity;
    /**
     * The default of 7 lies outside 1..3, so scanning stays disabled until a config supplies a
     * valid strategy.
     */
    private int scanStrategy;
    private int scanResultListSize;
    private ScanSetting scanSetting;
    private ScanCallback scanCallback;
    private boolean scanEnabled;
    private SharedPreferences preferences;
    /**
     * Rebuilt from scratch for each processed batch and then handed to BleReportCache.
     */
    private LinkedList<BeaconRecord> scanResults;
    private int scanFirstDelay;

    /**
     * Returns null for a null context. After the first instance exists, later contexts are ignored
     * and the same instance is returned.
     */
    public static BleInfoProvider getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "34301f65342c4e67fa95a08e55935a5a", 4611686018427387904L)) {
            return (BleInfoProvider) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "34301f65342c4e67fa95a08e55935a5a");
        }
        if (context == null) {
            return null;
        }
        // Double-checked locking: the unlocked check skips the lock once created, and the locked
        // check stops two threads from each building an instance.
        if (instance == null) {
            synchronized (BleInfoProvider.class) {
                if (instance == null) {
                    instance = new BleInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public BleInfoProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6e75ac1f2bf9793753498d1ada279df4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6e75ac1f2bf9793753498d1ada279df4");
            return;
        }
        // Defaults are set before the config is parsed, because configBleScan overrides only the
        // keys it finds.
        this.lastScanTime = 0;
        this.bleUploadEnabled = false;
        this.scanEnabled = false;
        this.scanResults = new LinkedList<>();
        this.bleScanEnabled = false;
        this.scanCycleInterval = 65000;
        this.scanOutputInterval = 1000;
        this.callbackListCapacity = 10;
        this.scanResultListSize = 50;
        this.scanFirstDelay = 5000;
        this.scanStrategy = 7;
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.preferences = ConfigManager.getPreferences();
        this.bleScanConfig = preferences.getString("ble_scan_config_new", "");
        this.scanCallback = new BeaconScanCallback();
        // The config must be parsed before buildScanSetting, which reads scanStrategy and
        // scanResultListSize.
        configBleScan(bleScanConfig);
        buildScanSetting();
        // createScanTask runs before updateScanState so the scheduler is non-null when its
        // interval is set or it is stopped.
        createScanTask();
        updateScanState();
        ConfigManager.addConfigChangeListener(this);
        LogUtils.log("BLEInfoProvider ble scan config is : " + bleScanConfig);
    }

    /**
     * Classifies one advertisement as iBeacon or generic. Any exception from parsing, such as an
     * index past the array end, is logged and that device is skipped.
     */
    private void handleRawScanResult(BluetoothDevice device, int rssi, byte[] advData) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), advData}, this, patchRedirect, false, "7ae41c509359be30a618017ebbaa8ab7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), advData}, this, patchRedirect, false, "7ae41c509359be30a618017ebbaa8ab7");
            return;
        }
        try {
            boolean iBeaconDevice = false;
            // Scans start offsets 2 to 5 for bytes 0x02 0x15 at i+2 and i+3. For example, if
            // advData[7] and advData[8] match, the loop stops with i = 5, and that offset is
            // passed on.
            int i = 2;
            // Look for the iBeacon prefix bytes 0x02 0x15 near the start of the advertisement
            while (i <= 5 && i + 3 < advData.length) {
                if ((advData[i + 2] & 255) == 2 && (advData[i + 3] & 255) == 21) {
                    iBeaconDevice = true;
                    break;
                }
                i++;
            }
            // Generic devices are recorded only when is_open_ble_upload was true in the config;
            // otherwise they are dropped.
            if (iBeaconDevice) {
                parseIBeaconResult(device, rssi, advData, i);
            } else if (this.bleUploadEnabled) {
                addGenericDevice(device, rssi, advData);
            }
        } catch (Throwable t) {
            LogUtils.logError(t);
        }
    }

    /**
     * Reads fixed fields relative to startIdx. With startIdx = 5: UUID bytes 9..24, major 25..26,
     * minor 27..28, tx power 29. A shorter array throws, and the caller catches it, so no record
     * is added.
     */
    private void parseIBeaconResult(BluetoothDevice device, int rssi, byte[] advData, int startIdx) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), advData, new Integer(startIdx)}, this, patchRedirect, false, "8425e6ed62b93b9148163e55485a0e0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), advData, new Integer(startIdx)}, this, patchRedirect, false, "8425e6ed62b93b9148163e55485a0e0d");
            return;
        }
        // Pads a copy of a short advertisement to 31 bytes; the copy is not used further
        if (startIdx + 24 >= advData.length) {
            byte[] newData = new byte[31];
            System.arraycopy(advData, 0, newData, 0, advData.length);
            for (int i = advData.length; i < newData.length; i++) {
                newData[i] = 0;
            }
        }
        byte[] proximityUuidBytes = new byte[16];
        // Proximity UUID is the 16 bytes starting four after the offset, just past the two length
        // bytes and the 0x02 0x15 marker.
        System.arraycopy(advData, startIdx + 4, proximityUuidBytes, 0, 16);
        String proximityUuidHex = BleUtils.toHex(proximityUuidBytes);
        // Cuts the hex string at 8, 12, 16 and 20 into the dashed 8-4-4-4-12 form. A shorter
        // string makes substring throw, and the caller catches it.
        String proximityUuid = new StringBuilder().append(proximityUuidHex.substring(0, 8)).append("-").append(proximityUuidHex.substring(8, 12)).append("-").append(proximityUuidHex.substring(12, 16)).append("-").append(proximityUuidHex.substring(16, 20)).append("-").append(proximityUuidHex.substring(20, 32)).toString();
        int major = BleUtils.combineBytes(advData[startIdx + 20], advData[startIdx + 21]);
        int minor = BleUtils.combineBytes(advData[startIdx + 22], advData[startIdx + 23]);
        String macAddress = device.getAddress();
        int txPowerIdx = startIdx + 24;
        // Tx power is read raw from the frame. It is separate from localTxPower, which comes from
        // the parser below.
        byte txPower = advData[txPowerIdx];
        String vendor = "";
        String name = "";
        String type = "";
        String serviceData = "";
        String mfgData = "";
        String localTxPower = "";
        BleUtils advertiseDataParser = BleUtils.parse(advData);
        // A failure in this block keeps the remaining fields as empty strings, and the record is
        // still added below.
        try {
            vendor = advertiseDataParser.getVendor();
            type = advertiseDataParser.getBeaconType();
            StringBuilder serviceDataSb = new StringBuilder();
            Map<?, ?> serviceDataMap = advertiseDataParser.getServiceData();
            if (serviceDataMap != null) {
                for (Map.Entry<?, ?> e : serviceDataMap.entrySet()) {
                    Object value = e.getValue();
                    if (value instanceof byte[]) {
                        // Entries join as key'encoded-value with ':' between them, for example
                        // "k1'v1:k2'v2". Entries whose value is not a byte array are skipped.
                        serviceDataSb.append(e.getKey() + "'" + BleUtils.encode((byte[]) value) + ":");
                    }
                }
                // Removes the separator left after the last entry, so an empty map yields an empty
                // string.
                if (serviceDataSb.toString().endsWith(":")) {
                    serviceDataSb.deleteCharAt(serviceDataSb.length() - 1);
                }
            }
            serviceData = serviceDataSb.toString();
            LogUtils.log("BLEInfoProvider parseBeaconInfo is " + serviceData);
            name = device.getName();
            mfgData = BleUtils.formatBytes(advData, 0, advData.length);
            localTxPower = "" + advertiseDataParser.getTxPower();
        } catch (Throwable e2) {
            LogUtils.logError(e2);
        }
        // Timestamped with the time of parsing, not the time the device was seen.
        this.scanResults.add(new BeaconRecord(System.currentTimeMillis(), macAddress, proximityUuid, major, minor, txPower, rssi, vendor, name, type, serviceData, mfgData, localTxPower));
    }

    /**
     * Builds a reduced record for a device that is not an iBeacon. If the parser returns null,
     * nothing is recorded.
     */
    private void addGenericDevice(BluetoothDevice device, int rssi, byte[] advData) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), advData}, this, patchRedirect, false, "fe0682503e10481b37bbcafd12d6119c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), advData}, this, patchRedirect, false, "fe0682503e10481b37bbcafd12d6119c");
            return;
        }
        String macAddress = device.getAddress();
        String name = "";
        String type = "";
        BleUtils advertiseDataParser = BleUtils.parse(advData);
        if (advertiseDataParser == null) {
            return;
        }
        try {
            type = advertiseDataParser.getBeaconType();
            name = device.getName();
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        // UUID, vendor and the data fields are null; major, minor and tx power are -1, marking the
        // fields that only iBeacon frames fill.
        BeaconRecord advertiseData = new BeaconRecord(System.currentTimeMillis(), macAddress, null, -1, -1, -1, rssi, null, name, type, null, null, null);
        this.scanResults.add(advertiseData);
    }

    /**
     * Rebuilds scanSetting from the current scanResultListSize and scanStrategy, so it must run
     * after each config parse.
     */
    private void buildScanSetting() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "da02924507c5c9c7bbd8cce7678a5a58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "da02924507c5c9c7bbd8cce7678a5a58");
            return;
        }
        ScanConfig builder = new ScanConfig.Builder().setLegacyMode(false).setTimeout(5000L).build();
        ScanSetting.ResultConfig resultBuilder = ScanSetting.ResultConfig.create(true, this.scanResultListSize);
        ScanSetting.Builder scanSettingBuilder = new ScanSetting.Builder(builder);
        scanSettingBuilder.setResultConfig(resultBuilder);
        // This tag must match the one passed to ScanCenter.stopScan in stopBeaconScan, or stopping
        // will not reach this scan.
        scanSettingBuilder.setTag("marslocate");
        // Mode 3 is the default. Strategies 1 to 3 map to the same mode number; any other value
        // keeps mode 3.
        scanSettingBuilder.setScanMode(3);
        switch (scanStrategy) {
            case 1:
                scanSettingBuilder.setScanMode(1);
                break;
            case 2:
                scanSettingBuilder.setScanMode(2);
                break;
            case 3:
                scanSettingBuilder.setScanMode(3);
                break;
        }
        this.scanSetting = scanSettingBuilder.build();
    }

    /**
     * Brings the scheduler in line with bleScanEnabled. It never starts a scan; starting is left
     * to startBeaconScan.
     */
    private void updateScanState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "75e5a83169c515bdf1f7095d60f6c3a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "75e5a83169c515bdf1f7095d60f6c3a6");
            return;
        }
        // Disabled while running: stopBeaconScan stops the scan, the scheduler and the started
        // flag together.
        if (!this.bleScanEnabled && this.bleScanStarted) {
            LogUtils.log("BLEInfoProvider  ble scan stop");
            stopBeaconScan();
        } else if (!this.bleScanEnabled && this.scheduler != null) {
            this.scheduler.stop();
        } else if (this.scheduler != null) {
            this.scheduler.setInterval(this.scanCycleInterval);
        }
    }

    /**
     * Creates the scheduler whose task runs once per scanCycleInterval. The scan itself is started
     * by this task, not by startBeaconScan.
     */
    private void createScanTask() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6f668cb30dd7959159520e015c815bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6f668cb30dd7959159520e015c815bb");
            return;
        }
        this.scheduler = new ScanScheduler().setInterval(this.scanCycleInterval).setTask(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "31c92cbe76c3ab5c5db2d872d07cfa4e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "31c92cbe76c3ab5c5db2d872d07cfa4e");
                    return;
                }
                // While the app is in the foreground, the task stops the scheduler and clears the
                // started flag instead of scanning, so startBeaconScan must be called again to
                // resume.
                if (AppLifecycle.getInstance().isForeground()) {
                    BleInfoProvider.this.scheduler.stop();
                    BleInfoProvider.this.bleScanStarted = false;
                    return;
                }
                // Rebuilds the setting if it is missing, so the scan below still has one to use.
                if (scanSetting == null) {
                    buildScanSetting();
                }
                if (scanSetting != null && context != null) {
                    try {
                        ScanCenter.startScanTagged(context, scanSetting, scanCallback, "PRIVACY_TOKEN_PLACEHOLDER");
                    } catch (Exception e) {
                        Sniffer.report(new SnifferEvent.SnifferEventBuilder("ble_scan_module", "type_scan_error", "", ""));
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the scheduler was started. The scan begins when the scheduler runs
     * its task.
     */
    public boolean startBeaconScan() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6f2f3b2641a348b17ef224947080548a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6f2f3b2641a348b17ef224947080548a")).booleanValue();
        }
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        // This static flag is set from is_open_scan in configBleScan, so an empty or unparsed
        // config leaves it at whatever BleReportCache holds.
        if (!BleReportCache.scanEnabled) {
            return false;
        }
        // The start event is reported before the checks below, so it is sent even when the start
        // is then refused.
        Sniffer.report(new SnifferEvent.SnifferEventBuilder("ble_scan_module", "type_scan_start", "", ""));
        // Refuses to start when a scan is already running, when the strategy is invalid, or when
        // no scheduler exists.
        if (bleScanStarted || !bleScanEnabled || this.scheduler == null) {
            LogUtils.log("Beacon ble start failed : bleScanStarted is " + bleScanStarted + " bleScanEnabled is " + bleScanEnabled);
            return false;
        }
        LogUtils.log("Beacon BLEInfoProvider start...");
        this.scheduler.start();
        return true;
    }

    /**
     * Returns false without doing anything unless onStart has marked the scan as started.
     */
    public boolean stopBeaconScan() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b6f5f3c32de9dfb781184cd3eb9882e5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b6f5f3c32de9dfb781184cd3eb9882e5")).booleanValue();
        }
        if (!bleScanStarted) {
            LogUtils.log("Beacon stop stopped");
            return false;
        }
        LogUtils.log("Beacon BLEInfoProvider stop...");
        ScanCenter.stopScan("marslocate");
        if (this.scheduler != null) {
            this.scheduler.stop();
        }
        Sniffer.report(new SnifferEvent.SnifferEventBuilder("ble_scan_module", "type_scan_stop", "", ""));
        // Cleared last, so a second call returns false at once.
        this.bleScanStarted = false;
        return true;
    }

    /**
     * Applies a JSON config. Missing optional keys keep their previous values. A parse error or an
     * empty string disables scanning but leaves the other fields as they were.
     */
    private void configBleScan(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "c16d62d4f38da1414a50fe928a547711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "c16d62d4f38da1414a50fe928a547711");
        } else if (TextUtils.isEmpty(config)) {
            this.bleScanEnabled = false;
        } else {
            try {
                JSONObject json = new JSONObject(config);
                // The two on/off keys reset to false when absent, unlike the numeric keys below.
                if (json.has("is_open_ble_upload")) {
                    this.bleUploadEnabled = json.getBoolean("is_open_ble_upload");
                } else {
                    this.bleUploadEnabled = false;
                }
                if (json.has("is_open_scan")) {
                    this.scanEnabled = json.getBoolean("is_open_scan");
                } else {
                    this.scanEnabled = false;
                }
                if (json.has("scan_output_interval")) {
                    this.scanOutputInterval = json.getLong("scan_output_interval");
                }
                if (json.has("scan_strategy")) {
                    this.scanStrategy = json.getInt("scan_strategy");
                }
                if (json.has("callback_list_capacity")) {
                    this.callbackListCapacity = json.getInt("callback_list_capacity");
                }
                if (json.has("scan_result_list_size")) {
                    this.scanResultListSize = json.getInt("scan_result_list_size");
                }
                // The key is read under this exact spelling; config producers must use it as
                // written.
                if (json.has("scan_fist_delay")) {
                    this.scanFirstDelay = json.getInt("scan_fist_delay");
                }
                if (json.has("report_timeout")) {
                    BleReportCache.reportTimeout = json.getLong("report_timeout");
                }
                // Enabling follows the strategy alone. For example, strategy 2 enables scanning,
                // while the default 7 or a value of 0 disables it.
                this.bleScanEnabled = isValidScanStrategy(this.scanStrategy);
                // Mirrors the parsed values into BleReportCache statics. An exception above skips
                // this step, so those statics keep their older values.
                BleReportCache.callbackListCapacity = this.callbackListCapacity;
                BleReportCache.scanStrategy = this.scanStrategy;
                BleReportCache.bleUploadEnabled = this.bleUploadEnabled;
                BleReportCache.scanEnabled = this.scanEnabled;
            } catch (Exception e) {
                LogUtils.log("configBleScan error:" + e.toString());
                this.bleScanEnabled = false;
            }
        }
    }

    /**
     * Accepts exactly 1, 2 and 3, the strategies that buildScanSetting maps to a scan mode.
     */
    private boolean isValidScanStrategy(int scanStrategy) {
        if (scanStrategy != 2 && scanStrategy != 1 && scanStrategy != 3) {
            return false;
        }
        return true;
    }

    @Override
    public void onLocateConfigChange() {
    }

    @Override
    public void onTrackConfigChange() {
    }

    /**
     * Re-reads the stored config. An empty string or an unchanged one is ignored, so clearing the
     * preference does not disable a running scan.
     */
    @Override
    public void onCollectConfigChange() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b217d64511a99aa5cfa53322104b455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b217d64511a99aa5cfa53322104b455");
            return;
        }
        String newConfig = this.preferences.getString("ble_scan_config_new", "");
        if (!TextUtils.isEmpty(newConfig) && !newConfig.equals(this.bleScanConfig)) {
            LogUtils.log("BLEInfoProvider ble config changed is : " + newConfig);
            this.bleScanConfig = newConfig;
            // Same order as in the constructor: parse, then rebuild the setting, then adjust the
            // scheduler.
            configBleScan(newConfig);
            buildScanSetting();
            updateScanState();
        }
    }

    /**
     * Receives ScanCenter events for this provider's scan and writes back into the outer
     * instance's fields.
     */
    private class BeaconScanCallback extends BaseScanCallback {
        public static ChangeQuickRedirect patchRedirect;

        private BeaconScanCallback() {
            if (PatchProxy.isSupport(new Object[]{BleInfoProvider.this}, this, patchRedirect, false, "4051e721f5a9e220c085584f8cc97dea", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{BleInfoProvider.this}, this, patchRedirect, false, "4051e721f5a9e220c085584f8cc97dea");
            }
        }

        @Override
        public void onStart(boolean started) {
            if (PatchProxy.isSupport(new Object[]{new Byte(started ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4ed478db160fbc68b115a111ae342a81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(started ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4ed478db160fbc68b115a111ae342a81");
                return;
            }
            LogUtils.log("Beacon scan onStart\uff1a " + started);
            if (!started) {
                BleInfoProvider.this.stopBeaconScan();
            } else {
                BleInfoProvider.this.bleScanStarted = true;
            }
        }

        @Override
        public void onResult(@NonNull List<BleDevice> bleDevices) {
            if (PatchProxy.isSupport(new Object[]{bleDevices}, this, patchRedirect, false, "99dbdcec8c997da39e96ff930afa2e25", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bleDevices}, this, patchRedirect, false, "99dbdcec8c997da39e96ff930afa2e25");
                return;
            }
            if (!BleInfoProvider.this.bleScanEnabled) {
                return;
            }
            // With an interval of 1000 and the last batch at 10000, a batch at 10800 is dropped
            // and one at 11001 is processed.
            if (System.currentTimeMillis() - BleInfoProvider.this.lastScanTime > BleInfoProvider.this.scanOutputInterval) {
                // Updated before the empty check, so an empty batch still uses up the interval
                // window.
                BleInfoProvider.this.lastScanTime = System.currentTimeMillis();
                if (bleDevices == null || bleDevices.size() == 0) {
                    LogUtils.log("Beacon scan result: bleDevices == null || bleDevices.size() == 0");
                    return;
                }
                LogUtils.log("Beacon scan result: size:" + bleDevices.size());
                synchronized (BleInfoProvider.class) {
                    // The list is cleared first, so the cache only ever receives the current
                    // batch's records.
                    BleInfoProvider.this.scanResults.clear();
                    if (bleDevices != null) {
                        for (BleDevice next : bleDevices) {
                            BleInfoProvider.this.handleRawScanResult(next.getDevice(), next.getRssi(), next.getScanRecord());
                        }
                        // Hands over the same LinkedList instance that the next processed batch
                        // clears.
                        BleReportCache.getInstance().saveScanResults(BleInfoProvider.this.scanResults);
                        // The count is the raw batch size. It includes devices that produced no
                        // record, such as non-iBeacons while upload is off or frames that failed
                        // to parse.
                        BleReportCache.getInstance().setScanCount(bleDevices.size());
                    }
                }
            }
        }

        @Override
        public void onFinished(List<BleDevice> results) {
            if (PatchProxy.isSupport(new Object[]{results}, this, patchRedirect, false, "7729d2d8e1665380145636bfae1bcc9d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{results}, this, patchRedirect, false, "7729d2d8e1665380145636bfae1bcc9d");
                return;
            }
            LogUtils.log("Beacon scan finished: " + results.size());
        }

        @Override
        public void onFailed(Exception e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "e71b6d905c2fd24222cc117e0867fd02", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "e71b6d905c2fd24222cc117e0867fd02");
                return;
            }
            Sniffer.report(new SnifferEvent.SnifferEventBuilder("ble_scan_module", "type_scan_failed", "beacon scan onFail", e.getMessage()));
            LogUtils.log("Beacon scan onFailed: " + e.getMessage());
        }
    }
}
