/*
 * Watches Java heap use against a configured byte threshold and, after repeated overshoots, dumps
 * the heap on a background task, compresses it, uploads it and reports it as a leak.
 * checkHeapUsage is the entry point: it counts consecutive calls that exceed the threshold in
 * static state and, at most once per five minutes, hands the captured sizes to dumpHeap through
 * TaskRunner. dumpHeap only goes ahead on Wi-Fi. It builds a HeapInfo whose Url is filled in the
 * upload callback before the report, so its log can carry the download link.
 */
package com.meituan.android.memoryleakmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.meituan.android.nativeleak.FileUploader;
import com.meituan.android.processfork.ProcessExecutor;
import com.meituan.shadowsong.mss.MssUploader;
import com.meituan.shadowsong.mss.UploadCallback;
import com.sankuai.common.utils.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class JavaHeapMonitor {
    public static int highMemoryThresholdMb = 510;
    public static int midMemoryThresholdMb = 250;
    public static int lowMemoryThresholdMb = 128;
    /**
     * 最大申请内存>=510M，内存阈值80%
     * 250<=最大申请内存<510M，内存阈值85%
     * 128<=最大申请内存<250M,内存阈值90%
     * 最大申请内存<128M,内存阈值80%
     */
    public static float defaultRatio = 80;
    public static float midRatio = 85;
    public static float lowRatio = 90;
    private static long lastDumpTime;
    /**
     * Computed once when the class loads, so it relies on the threshold and ratio fields above
     * being declared first; later changes to those public fields do not affect it.
     */
    private static final float heapThreshold = getHeapThresholdRatio();
    private static int overThresholdCount = 0;
    /**
     * 200M
     */
    private static long minHeapBytes = 200 * 1024 * 1024;

    /**
     * Picks a percentage from the whole megabytes of the maximum heap, truncated by integer
     * division: a 256 MB limit gives 85, 200 MB gives 90, and both 512 MB and 96 MB give 80.
     */
    public static float getHeapThresholdRatio() {
        int maxMb = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
        MonitorLog.logInfo("max mem " + maxMb);
        if (maxMb >= highMemoryThresholdMb) {
            return defaultRatio;
        } else if (maxMb >= midMemoryThresholdMb) {
            return midRatio;
        } else if (maxMb >= lowMemoryThresholdMb) {
            return lowRatio;
        }
        return defaultRatio;
    }

    public static void checkHeapUsage() {
        final long maxBytes = Runtime.getRuntime().maxMemory();
        final long usedBytes = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // The trigger is this absolute byte value from the config, not the ratio computed above.
        long config_bytes = MemoryLeakMonitor.getInstance().getConfig().getHeapThreshold();
        if (usedBytes > config_bytes) {
            // The listener fires on every over-threshold call, regardless of the dump throttling
            // below.
            if (MemoryLeakMonitor.getInstance().getConfig().getHeapListener() != null) {
                MemoryLeakMonitor.getInstance().getConfig().getHeapListener().onHeapOverThreshold();
            }
            MonitorLog.logInfo("Heap  used " + usedBytes);
            overThresholdCount++;
            //控制事件：1.过阈值连续调用三次以上 2.距离上次dump超过五分钟
            if (overThresholdCount > 3) {
                long time = SystemClock.elapsedRealtime();
                //当第一次dump时，不考虑时间间隔
                if (lastDumpTime == 0 || time - lastDumpTime >= 5 * 60 * 1000) {
                    // The sizes measured above are captured as finals, so the dump reports the
                    // state that triggered it rather than the heap when the task runs.
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            dumpHeap(maxBytes, usedBytes, true);
                        }
                    });
                    // Marked when the dump is scheduled, not when it finishes, so the five-minute
                    // interval runs from the request.
                    lastDumpTime = time;
                    overThresholdCount = 0;
                }
            }
        } else {
            // Any call under the threshold breaks the run and restarts the count.
            overThresholdCount = 0;
        }
    }

    public static void dumpHeap(final long maxBytes, final long usedBytes, final boolean allowUpload) {
        final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // getMemoryStats exists only from API 23, so older devices log the sizes alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MonitorLog.printDebug("Java Memory" + " max: " + maxBytes / 1024 + " used: " + usedBytes / 1024 + " memoryInfo: " + new JSONObject(memoryInfo.getMemoryStats()));
        } else {
            MonitorLog.printDebug("Java Memory" + " max: " + maxBytes / 1024 + " used: " + usedBytes / 1024);
        }
        // Without Wi-Fi no hprof is written at all, not just kept from upload.
        if (!isWifiConnected(MemoryLeakMonitor.getInstance().getAppContext())) {
            MonitorLog.printDebug("network is not wifi, don't upload");
            return;
        }
        // Built before the dump, so the config threshold and last activity name reflect the moment
        // of the request.
        final HeapInfo heapInfo = new HeapInfo(maxBytes, usedBytes, memoryInfo);
        File file = ActivityRefWatcher.createHprofFile();
        if (ProcessExecutor.getInstance().dumpHprof(file.getAbsolutePath())) {
            if (!file.exists() || file.length() <= 0L) {
                MonitorLog.logInfo("dumpHprof file empty");
                return;
            }
            final File zipFile = new File(file.getAbsolutePath() + ".zip");
            // The zip sits next to the hprof under the same name plus .zip, and a partial zip is
            // removed if compression fails.
            if (!FileUploader.compress(file.getAbsolutePath(), zipFile.getAbsolutePath())) {
                MonitorLog.printDebug("dumpHprof compress failed");
                FileUtils.deleteFile(zipFile.getAbsolutePath());
                return;
            }
            MonitorLog.printDebug("dumpHprof upload start");
            MssUploader.init(MemoryLeakMonitor.getInstance().getAppContext());
            MssUploader.getInstance().upload(zipFile, new UploadCallback() {
                @Override
                public void onSuccess() {
                    // Url is set before reportLeak because getLog appends it as the download link.
                    heapInfo.Url = "https://s3.storage.example/v1/BUCKET_ID_PLACEHOLDER/simple-perf/" + zipFile.getName();
                    MonitorLog.printDebug("dumpHprof upload success " + heapInfo.Url);
                    // allowUpload only gates the leak report; the file is uploaded either way.
                    if (allowUpload)
                        MemoryLeakMonitor.getInstance().reportLeak(heapInfo);
                    // The zip is deleted once the upload ends, whether it succeeded or failed.
                    FileUtils.deleteFile(zipFile.getAbsolutePath());
                }

                @Override
                public void onFailure() {
                    MonitorLog.logInfo("dumpHprof upload failed");
                    FileUtils.deleteFile(zipFile.getAbsolutePath());
                }
            });
            // Only the zip is passed to the uploader, so the raw hprof is removed as soon as the
            // upload is requested.
            FileUtils.deleteFile(file.getAbsolutePath());
        } else {
            MonitorLog.printDebug("heap dump failed");
        }
    }

    @SuppressLint("MissingPermission")
    private static boolean isWifiConnected(Context context) {
        // Any thrown error, a missing service or no active network is treated as not being on
        // Wi-Fi.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Keep
    static class HeapInfo extends LeakInfo {
        public long max;
        public long used;
        public long heapSizeThreshold;
        public Debug.MemoryInfo memoryInfo;
        public String page;
        public String Url;

        public HeapInfo(long max, long used, Debug.MemoryInfo memoryInfo) {
            this.max = max;
            this.used = used;
            this.heapSizeThreshold = MemoryLeakMonitor.getInstance().getConfig().getHeapThreshold();
            this.memoryInfo = memoryInfo;
            this.page = MemoryLeakMonitor.lastActivityName;
        }

        /**
         * Both the message and the last page are the activity name captured at construction.
         */
        @Override
        public String getMessage() {
            return page;
        }

        @Override
        public String getLastPage() {
            return page;
        }

        @Override
        public String getLeakType() {
            return "java_heap";
        }

        @Override
        public String getLog() {
            // Sizes are shown in kB by dividing the stored byte values by 1024. The memory stats
            // section is added only on API 23 and up, matching the log in dumpHeap.
            StringBuilder builder = new StringBuilder(page);
            builder.append("\n")
                    .append("\n")
                    .append("内存信息（单位：kB）: ")
                    .append("\nmaxMemory: ").append(max / 1024)
                    .append(", usedMemory: ").append(used / 1024)
                    .append(", 触顶阈值: ").append(heapSizeThreshold / 1024)
                    .append("\n");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.append("Debug.MemoryInfo：").append(GSON.toJson(memoryInfo.getMemoryStats()));
            }
            builder.append("\n内存镜像下载链接：").append(Url);
            return builder.toString();
        }
    }
}
