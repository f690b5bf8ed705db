/*
 * Scans the app's storage directories for files larger than a configurable size and logs one text
 * report through CarrierLogger under "traffic monitor". collectFileInfo first loads the size
 * threshold and an on/off switch from PreferenceStore. It then subscribes to HornConfigManager, so
 * that each later GlobalConfig overwrites both values on this instance and writes them back to
 * preferences. If the switch is off, it stops there. Otherwise it clears the shared report buffer
 * and walks the internal, cache, external and several app-data subdirectories, each through the
 * recursive scanFile, which hands every existing entry to checkFile to append oversized files. The
 * report ends with the threshold, network type, today's traffic total and the top activity.
 */
package com.meituan.qcs.r.android.metrics.trafificstrategy;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.qcs.android.aop.utils.ActivityTracker;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import rx.Subscriber;

public class FileInfoCollector {
    // Threshold in KB above which a file is reported
    private int maxFileSize;
    /**
     * Off by default; while false, collectFileInfo logs a notice and scans nothing.
     */
    private boolean enableFileStatistics;
    /**
     * Preference keys under which the threshold and the switch persist, so values pushed by a
     * GlobalConfig are what the next run starts from.
     */
    private static String maxFileSizeKey = "max_file_size";
    private static String statisticsKey = "statistics";
    /**
     * Holds the text of one collection run; scanFile and checkFile append to it, and
     * collectFileInfo empties it before each run.
     */
    private StringBuilder report;
    /**
     * When PatchProxy.isSupport reports a replacement for a method, that method forwards its
     * arguments through accessDispatch and skips its own body; the same guard opens every method
     * below.
     */
    public static ChangeQuickRedirect patchRedirect;

    public FileInfoCollector() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "36e50a2c20608df8affb3f8041f30835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "36e50a2c20608df8affb3f8041f30835");
            return;
        }
        // These defaults match the fallbacks used when preferences hold no value: 300 KB and
        // statistics off.
        this.maxFileSize = 300;
        this.enableFileStatistics = false;
        this.report = new StringBuilder();
    }

    /**
     * The static accessors let the anonymous subscriber in collectFileInfo read and write this
     * instance's fields; each setter returns the value it stored.
     */
    public static int getMaxFileSize(FileInfoCollector fileInfoCollector) {
        return fileInfoCollector.maxFileSize;
    }

    public static int setMaxFileSize(FileInfoCollector fileInfoCollector, int size) {
        fileInfoCollector.maxFileSize = size;
        return size;
    }

    public static String getMaxFileSizeKey() {
        return maxFileSizeKey;
    }

    public static boolean setEnableFileStatistics(FileInfoCollector fileInfoCollector, boolean enabled) {
        fileInfoCollector.enableFileStatistics = enabled;
        return enabled;
    }

    public static String getStatisticsKey() {
        return statisticsKey;
    }

    public static boolean isEnableFileStatistics(FileInfoCollector fileInfoCollector) {
        return fileInfoCollector.enableFileStatistics;
    }

    public void collectFileInfo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5f3069f313cc874d440f6a745b99e58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5f3069f313cc874d440f6a745b99e58");
            return;
        }
        // Values persisted by an earlier config update take effect here; until one is stored, 300
        // KB and disabled apply.
        this.maxFileSize = PreferenceStore.getDefault().getInt(maxFileSizeKey, 300);
        this.enableFileStatistics = PreferenceStore.getDefault().getBoolean(statisticsKey, false);
        // Each call adds a new subscription. Every emitted GlobalConfig replaces the threshold and
        // the switch on this instance and persists them. Whether an update can affect the enable
        // check below depends on when observeConfig emits.
        HornConfigManager.getInstance().observeConfig().subscribe(new Subscriber() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCompleted() {
            }

            // Errors and completion of the config stream are ignored, leaving the current values
            // in place.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object obj) {
                // Every emitted item is cast to GlobalConfig; an item of another type would throw
                // ClassCastException here.
                applyGlobalConfig((GlobalConfig) obj);
            }

            public void applyGlobalConfig(GlobalConfig globalConfig) {
                Object[] objArr2 = {globalConfig};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "2734e5bc89b6c69d1633ad1d83da9c1d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "2734e5bc89b6c69d1633ad1d83da9c1d");
                } else if (globalConfig != null) {
                    FileInfoCollector.setMaxFileSize(FileInfoCollector.this, globalConfig.maxFileSize);
                    FileInfoCollector.setEnableFileStatistics(FileInfoCollector.this, globalConfig.enableFileStatistics);
                    // Written back after the fields are set, so the stored values mirror the ones
                    // just applied.
                    PreferenceStore.getDefault().putInt(FileInfoCollector.getMaxFileSizeKey(), FileInfoCollector.getMaxFileSize(FileInfoCollector.this));
                    PreferenceStore.getDefault().putBoolean(FileInfoCollector.getStatisticsKey(), FileInfoCollector.isEnableFileStatistics(FileInfoCollector.this));
                }
            }
        });
        // When the switch is off, only a notice is logged and no directory is scanned.
        if (!this.enableFileStatistics) {
            CarrierLogger.logEventDefault("traffic monitor", "collect file info", "not  enable file statistics");
            return;
        }
        try {
            // Clearing first keeps the output of an earlier run on this instance out of this
            // report.
            this.report.delete(0, this.report.length());
            // File entries appear in the report in this scan order, each directory walked
            // depth-first by scanFile.
            scanFilesDir(context);
            scanCacheDir(context);
            scanExternalFilesDir(context);
            scanExternalCacheDir(context);
            // The remaining paths are built from the parent of getFilesDir, so they run only when
            // both exist; without this check getParentFile().getPath() would throw.
            if (hasFilesDirParent(context)) {
                scanDatabases(context);
                scanSharedPrefs(context);
                scanShadowSp(context);
                scanWebView(context);
                scanBugly(context);
                scanCrashRecord(context);
                scanSslCache(context);
            }
            // The summary fields follow the file entries, each introduced by a comma.
            this.report.append(" ,max file size: ").append(this.maxFileSize);
            this.report.append(" ,net_work_state is: ").append(TrafficUtils.getNetworkType(context));
            // Today's sent and received byte counts are read from preferences, with 0 when unset,
            // and summed; for example, 1000 sent plus 2500 received gives 3500.
            this.report.append(",traffic size is: ").append(PreferenceStore.getDefault().getLong("key_today_total_tx", 0L) + PreferenceStore.getDefault().getLong("key_today_total_rx", 0L));
            // The top activity is appended only when the tracker reports one.
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            if (topActivity != null) {
                this.report.append(" ,last activity: ").append(topActivity.toString());
            }
            CarrierLogger.logEventDefault("traffic monitor", "collect file info", "test carrier");
            CarrierLogger.logEventDefault("traffic monitor", "collect file info", this.report.toString());
        } catch (Exception unused) {
            CarrierLogger.logEventDefault("traffic monitor", "collect file info", "collect failed");
        }
    }

    private void scanFilesDir(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a562741959f0e5302f41912008e89ad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a562741959f0e5302f41912008e89ad7");
        } else if (hasFilesDirParent(context)) {
            scanFile(new File(context.getFilesDir().getAbsolutePath()));
        }
    }

    private void scanCacheDir(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d0d7015a454c9aa3861d80b6a0f6be4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d0d7015a454c9aa3861d80b6a0f6be4");
        } else {
            scanFile(new File(context.getCacheDir().getAbsolutePath()));
        }
    }

    private void scanExternalFilesDir(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99100a515d1c8567b83f4ca8f1b3fa2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99100a515d1c8567b83f4ca8f1b3fa2e");
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            scanFile(context.getExternalFilesDir(null));
        }
    }

    private void scanExternalCacheDir(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b909432066e9edd9258cd0b7f85bd79a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b909432066e9edd9258cd0b7f85bd79a");
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            scanFile(context.getExternalCacheDir());
        }
    }

    private void scanDatabases(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f6d293037621fa88fe23ecb081c19fa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f6d293037621fa88fe23ecb081c19fa0");
        } else {
            // This and the scanners below each target a fixed subdirectory of the app data
            // directory, the parent of getFilesDir. Callers must confirm hasFilesDirParent first.
            // A missing subdirectory adds "no file".
            scanFile(new File(context.getFilesDir().getParentFile().getPath() + "/databases"));
        }
    }

    private void scanSharedPrefs(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb9212676ac9f24145fc02c5001dabe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb9212676ac9f24145fc02c5001dabe0");
        } else {
            scanFile(new File(context.getFilesDir().getParentFile().getPath() + "/shared_prefs"));
        }
    }

    private void scanShadowSp(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9794fc56041aa910a5223be5274afcd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9794fc56041aa910a5223be5274afcd1");
        } else {
            scanFile(new File(context.getFilesDir().getParentFile().getPath() + "/app_shadow_file_sp"));
        }
    }

    private void scanWebView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd50f67514380512e0da709d98f32641", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd50f67514380512e0da709d98f32641");
        } else {
            scanFile(new File(context.getFilesDir().getParentFile().getPath() + "/app_webview"));
        }
    }

    private void scanBugly(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3d9ffdda14e024c5379463d9a89fb48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3d9ffdda14e024c5379463d9a89fb48");
        } else {
            scanFile(new File(context.getFilesDir().getParentFile().getPath() + "/app_bugly"));
        }
    }

    private void scanCrashRecord(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb0d042336ede3cb261d0a8cf1b80823", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb0d042336ede3cb261d0a8cf1b80823");
        } else {
            scanFile(new File(context.getFilesDir().getParentFile().getPath() + "/app_crashrecord"));
        }
    }

    private void scanSslCache(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "69e7058a527946a4ebd8b44da4bd8ac7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "69e7058a527946a4ebd8b44da4bd8ac7");
        } else {
            scanFile(new File(context.getFilesDir().getParentFile().getPath() + "/app_sslcache"));
        }
    }

    private boolean hasFilesDirParent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // True only when getFilesDir and its parent are both non-null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6bb20dc8148236d250d5bac8c33a27c7", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6bb20dc8148236d250d5bac8c33a27c7")).booleanValue() : !(context.getFilesDir() == null || context.getFilesDir().getParentFile() == null);
    }

    private void scanFile(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1e5c0bc839950152d26f2351dbab6dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1e5c0bc839950152d26f2351dbab6dc");
        } else if (file == null || !file.exists()) {
            this.report.append("no file");
        } else {
            // Children are scanned before the entry itself is checked, so a directory's oversized
            // files come first. listFiles returns null for a non-directory or on an I/O error, and
            // recursion stops there. Directories still go through checkFile but never produce an
            // entry, since only regular files qualify.
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    scanFile(child);
                }
            }
            checkFile(file);
        }
    }

    private void checkFile(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8520d37a9adbb8312418f4004fae8cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d8520d37a9adbb8312418f4004fae8cb");
            return;
        }
        // The local builder stays empty unless the file qualifies, so non-matching files add
        // nothing to the report.
        StringBuilder sb = new StringBuilder();
        if (file == null) {
            this.report.append("file is null");
            return;
        }
        String absolutePath = file.getAbsolutePath();
        long length = file.length();
        // The threshold is in KB and the length in bytes. With 300, the limit is 300 × 1024 =
        // 307200, so a 409600-byte file is reported and one of exactly 307200 bytes is not. Paths
        // containing "lib-main" are never reported.
        if (file.isFile() && length > this.maxFileSize * 1024 && !isLibMain(absolutePath)) {
            // Each entry has the form " path: <path>, size: <bytes>," followed by a newline.
            sb.append(" path: ");
            sb.append(absolutePath);
            sb.append(", size: ");
            sb.append(length);
            sb.append(",");
            sb.append("\n");
        }
        this.report.append(sb.toString());
    }

    private boolean isLibMain(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94e8c1414ebccf87f4d80512cfddd80c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94e8c1414ebccf87f4d80512cfddd80c")).booleanValue();
        }
        // A null or empty path is not treated as lib-main, so the file stays eligible.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.contains("lib-main");
    }
}
