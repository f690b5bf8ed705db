/*
 * Measures the app's on-device storage and logs the result as one event. run() hands the work to
 * the shared executor, where the background task walks each storage location with the recursive
 * scanFile. scanFile writes one entry per regular file into a single JSONObject, mapping the
 * absolute path to a size string built by formatSize. The task then adds the total time taken
 * under costTime and sends the object through CarrierLogger. Each location is scanned in its own
 * try block, so a missing or unreadable one leaves the other entries in place.
 */
package com.meituan.qcs.r.module.config.commands;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDetectCommand implements CommandTask {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so every instance shares it and each constructor call replaces it; queued scans go
     * to the executor set most recently.
     */
    private static ExecutorService executor;
    private Context context;

    public FileDetectCommand(Context context, ExecutorService executorService) {
        Object[] objArr = {context, executorService};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca39f9c7d55270b90ef3eb16c83cf228", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca39f9c7d55270b90ef3eb16c83cf228");
            return;
        }
        // Holds the application context, which lasts as long as the process, because the queued
        // scan can run after the caller's context is gone.
        this.context = context.getApplicationContext();
        executor = executorService;
    }

    /**
     * Returns as soon as the scan is queued; the walk itself happens on the executor.
     */
    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c954ae70b34ea771c677d0da3b7a3a18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c954ae70b34ea771c677d0da3b7a3a18");
        } else {
            scanAppStorage(this.context);
        }
    }

    // Collects the sizes of the app's files on the executor and logs them with the time spent.
    private void scanAppStorage(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "415b41f7ee74b1ced91196d640a47a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "415b41f7ee74b1ced91196d640a47a0e");
        } else {
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dce2554dca5839467e052fdbfc896ba2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dce2554dca5839467e052fdbfc896ba2");
                        return;
                    }
                    // Start of the span reported as costTime, which covers every location below.
                    long startTime = ServerClock.currentTimeMillis();
                    JSONObject jSONObject = new JSONObject();
                    int i = 0;
                    try {
                        // Each location has its own try that swallows any Throwable. A failure
                        // drops only that location's entries, and the rest are still logged.
                        File filesDir = context.getFilesDir();
                        FileDetectCommand.this.scanFile(filesDir, jSONObject);
                    } catch (Throwable ignored) {
                    }
                    try {
                        File cacheDir = context.getCacheDir();
                        FileDetectCommand.this.scanFile(cacheDir, jSONObject);
                    } catch (Throwable ignored) {
                    }
                    try {
                        // Both external directories can be null when external storage is
                        // unavailable; scanFile adds nothing for null.
                        File externalCacheDir = context.getExternalCacheDir();
                        FileDetectCommand.this.scanFile(externalCacheDir, jSONObject);
                    } catch (Throwable ignored) {
                    }
                    try {
                        File externalFilesDir = context.getExternalFilesDir(null);
                        FileDetectCommand.this.scanFile(externalFilesDir, jSONObject);
                    } catch (Throwable ignored) {
                    }
                    try {
                        // databaseList gives bare names; getDatabasePath turns each non-empty one
                        // into a File.
                        String[] databaseList = context.databaseList();
                        if (databaseList != null) {
                            int length = databaseList.length;
                            while (i < length) {
                                String str = databaseList[i];
                                if (!TextUtils.isEmpty(str)) {
                                    File databasePath = context.getDatabasePath(str);
                                    FileDetectCommand.this.scanFile(databasePath, jSONObject);
                                }
                                i++;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    try {
                        if (!TextUtils.isEmpty(context.getPackageName())) {
                            // Built from a fixed /data/data prefix plus the package name; skipped
                            // when the package name is empty.
                            File file = new File(String.format("/data/data/%s/shared_prefs", context.getPackageName()));
                            FileDetectCommand.this.scanFile(file, jSONObject);
                        }
                    } catch (Throwable ignored) {
                    }
                    try {
                        // codelog_dir sits under the app's data directory; if it does not exist,
                        // scanFile adds nothing.
                        FileDetectCommand.this.scanFile(new File(context.getApplicationInfo().dataDir, "codelog_dir"), jSONObject);
                    } catch (Throwable ignored) {
                    }
                    long endTime = ServerClock.currentTimeMillis();
                    try {
                        // This key cannot clash with a file entry, because those keys are absolute
                        // paths starting with '/'. For example, a start of 1000 and an end of 1350
                        // give costTime 350.
                        jSONObject.put("costTime", endTime - startTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent once per run, after all locations, even when every location failed and
                    // only costTime is present.
                    CarrierLogger.logEventDefault("FileDetector", "costTime", jSONObject.toString());
                }
            });
        }
    }

    // Records the size of a file, or of every file below a directory, keyed by absolute path.
    private void scanFile(File file, JSONObject jSONObject) {
        Object[] objArr = {file, jSONObject};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5283d2d0e37e6a584acb1373797d215a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5283d2d0e37e6a584acb1373797d215a");
            return;
        }
        // Null or nonexistent paths add nothing, so callers pass optional directories straight in.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null for an unreadable directory, which is then skipped. Each
                // directory level adds one recursive call.
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    int length = listFiles.length;
                    int i = 0;
                    while (i < length) {
                        scanFile(listFiles[i], jSONObject);
                        i++;
                    }
                }
            } else {
                String absolutePath = file.getAbsolutePath();
                long fileLength = file.length();
                try {
                    // put replaces an existing key, so a file reached through two locations
                    // appears once.
                    jSONObject.put(absolutePath, formatSize(fileLength));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a byte count into a whole-number size string using steps of 1024 and truncating
     * division. For example, 0 gives "0 b", 1023 gives "1023 b" and 1536 gives "1 Kb". 5000000
     * becomes 4882 Kb, which reaches 1024 and so gives "4 Mb". Larger sizes still end in Mb:
     * 2147483648 gives "2048 Mb".
     */
    private String formatSize(long bytes) {
        Object[] objArr = {new Long(bytes)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d1075a9e75054ace635bfb8b825997a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d1075a9e75054ace635bfb8b825997a");
        } else if (bytes < 1024) {
            return bytes + " b";
        } else {
            long kilobytes = bytes / 1024;
            if (kilobytes >= 1024) {
                return (kilobytes / 1024) + " Mb";
            }
            return kilobytes + " Kb";
        }
    }
}
