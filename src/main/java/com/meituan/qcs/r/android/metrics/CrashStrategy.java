/*
 * Singleton crash listener that counts Java and native crashes separately within one shared
 * 24-hour window. Once a type's count reaches the remotely configured maximum, or the device is
 * blacklisted, it deletes the pending tombstone for that crash. onCrash calls checkReportQuota,
 * calls handleTombstone only when the quota refuses, and always ends by asking LocMonitorManager
 * to save its monitor cache. The quota state is one SharedPreferences file holding a single base
 * time and one count per crash type, and opening a new window zeros both counts. allowReport
 * accepts every report, so all limiting takes place in onCrash.
 */
package com.meituan.qcs.r.android.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.crashreporter.crash.CrashCallback;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.driver.service.monitor.LocMonitorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionListener;
import com.meituan.snare.ExceptionMonitor;
import com.meituan.snare.TombstoneRecord;

import java.io.File;
import java.io.FilenameFilter;

public class CrashStrategy extends ExceptionListener implements CrashCallback {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "QcsCrashStrategy";

    /**
     * Overwritten from the remote config on every quota check; 5 holds only until the first check.
     */
    private static int maxReportCount = 5;

    /**
     * 24 hours in milliseconds, set by the constructor.
     */
    private long reportIntervalMillis;

    private static final String JAVA_CRASH_COUNT_KEY = "java_crash_report_count";

    private static final String JNI_CRASH_COUNT_KEY = "jni_crash_report_count";

    private CrashStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fb61c2ce1f60e9252676515c394f11a2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "fb61c2ce1f60e9252676515c394f11a2");
        } else {
            reportIntervalMillis = 24 * 60 * 60 * 1000;
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance is first called, and class
     * initialization makes that creation thread-safe.
     */
    public static CrashStrategy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public synchronized boolean allowReport(String exceptionMessage, boolean javaCrash) {
        return true;
    }

    private synchronized boolean checkReportQuota(boolean isJavaCrash) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isJavaCrash ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "25bf31b3a9798009b97243db65f45dbc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isJavaCrash ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, "25bf31b3a9798009b97243db65f45dbc");
        }
        // Refreshed on every call, so a config change applies from the next crash onward.
        maxReportCount = HornConfigManager.getInstance().getHornConfig().crashReportCount;
        if (isInBlacklist()) {
            return false;
        }

        Context context = AppContext.getContext().getApplicationContext();

        // With no context no quota can be stored, so the crash is allowed.
        if (context == null) {
            return true;
        }

        SharedPreferences sp = context.getSharedPreferences(TAG + "_" + "CrashReporter", Context.MODE_PRIVATE);

        String crashTypeKey = isJavaCrash ? JAVA_CRASH_COUNT_KEY : JNI_CRASH_COUNT_KEY;
        if (TextUtils.isEmpty(crashTypeKey)) {
            return true;
        }

        // A missing base time reads as 0, so the first crash takes the reset branch.
        long baseTime = sp.getLong("baseCrashReportTime", 0);
        long currTime = System.currentTimeMillis();

        long interval = currTime - baseTime;
        int reportCount = sp.getInt(crashTypeKey, 0);
        boolean result;

        SharedPreferences.Editor editor = sp.edit();
        // Example with a limit of 3: Java crashes that raise the count to 1, 2 and 3 are allowed
        // and a fourth in the window returns false, while a native crash in the same window still
        // draws on its own count.
        if (interval > 0 && interval < reportIntervalMillis) {
            if (reportCount < maxReportCount) {
                reportCount++;
                editor.putInt(crashTypeKey, reportCount);
                result = editor.commit();
            } else {
                result = false;
            }
        } else {
            // 超过设置的timeWindow，更新上报基准时间且上报计数重置
            editor.putLong("baseCrashReportTime", currTime);
            // Both counts restart with the new window even though only one type opened it; the
            // type that opened it is then set to 1.
            editor.putInt(JAVA_CRASH_COUNT_KEY, 0);
            editor.putInt(JNI_CRASH_COUNT_KEY, 0);
            editor.putInt(crashTypeKey, 1);
            result = editor.commit();
        }

        return result;
    }

    /**
     * Deletes the saved record of a refused crash: first a tombstone_*.prepare file in
     * files/tombstone, otherwise the TombstoneRecord whose trimmed path equals tombstonePath.
     */
    private void handleTombstone(int crashType, String tombstonePath) {
        if (PatchProxy.isSupport(new Object[]{new Integer(crashType), tombstonePath}, this, patchRedirect, false,
                "3c99bc827534ba1eb2815438a8e4a8a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(crashType), tombstonePath}, this, patchRedirect, false,
                    "3c99bc827534ba1eb2815438a8e4a8a1");
            return;
        }
        try {
            // An empty path or crash type 3 returns without deleting anything.
            if (TextUtils.isEmpty(tombstonePath) || crashType == 3) {
                return;
            }
            tombstonePath = tombstonePath.trim();
            if (TextUtils.isEmpty(tombstonePath)) {
                return;
            }

            File tombstoneDir = new File(AppContext.getContext().getFilesDir(), "tombstone");
            if (!tombstoneDir.exists() || !tombstoneDir.isDirectory()) {
                return;
            }
            File[] files = tombstoneDir.listFiles(new FilenameFilter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean accept(File file, String name) {

                    if (PatchProxy.isSupport(new Object[]{file, name}, this, patchRedirect, false,
                            "1d622e6c93bf06113ece86bb08615bde", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{file, name}, this,
                                patchRedirect, false, "1d622e6c93bf06113ece86bb08615bde");
                    }
                    return name.startsWith("tombstone_") && name.endsWith(".prepare");
                }
            });
            if (files != null && files.length > 0) {
                // Only the first matching file in listing order is deleted, and its name is not
                // compared with tombstonePath.
                files[0].delete();
            } else {
                TombstoneRecord[] tombstoneRecords = ExceptionMonitor.getInstance().getTombstoneRecords();
                if (tombstoneRecords == null || tombstoneRecords.length <= 0) {
                    return;
                }
                // Null records are skipped, and the search stops at the first record whose path
                // matches.
                for (TombstoneRecord tombstoneRecord : tombstoneRecords) {
                    if (tombstoneRecord == null) {
                        continue;
                    }
                    String path = tombstoneRecord.getPath();
                    if (!TextUtils.isEmpty(path) && tombstonePath.equals(path.trim())) {
                        tombstoneRecord.delete();
                        break;
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure is printed and swallowed, so onCrash still goes on to save the monitor
            // cache.
            th.printStackTrace();
        }
    }

    @Override
    public void onCrash(String crashPath, boolean b, boolean isJavaCrash) {

        if (PatchProxy.isSupport(new Object[]{crashPath, new Byte(b ? (byte) 1 : (byte) 0),
                new Byte(isJavaCrash ? (byte) 1 : (byte) 0)},
                this, patchRedirect, false, "78f7dd42bba913c989d663b47cb86424", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{crashPath, new Byte(b ? (byte) 1 : (byte) 0),
                    new Byte(isJavaCrash ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "78f7dd42bba913c989d663b47cb86424");
            return;
        }
        // 1 means a Java crash and 2 a native one; handleTombstone skips only type 3.
        int crashType = isJavaCrash ? 1 : 2;
        boolean allowReport = checkReportQuota(isJavaCrash);
        if (!allowReport) {
            handleTombstone(crashType, crashPath);
        }
        // Runs whether or not the crash was within its quota.
        LocMonitorManager.getInstance().saveMonitorCache(true);
    }

    private boolean isInBlacklist() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f3301e49e7bb9292d27b7fd1c21a8f14",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "f3301e49e7bb9292d27b7fd1c21a8f14");
        }
        // horn后台配置黑名单
        boolean inBlacklist = HornConfigManager.getInstance().getHornConfig().inCrashUploadBlacklist;
        Logger.trace(TAG, "inBlacklist:" + inBlacklist);
        return inBlacklist;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect patchRedirect;

        public static final CrashStrategy INSTANCE = new CrashStrategy();
    }
}
