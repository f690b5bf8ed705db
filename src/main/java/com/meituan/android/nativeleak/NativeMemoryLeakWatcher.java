/*
 * Watches this process's native memory and builds leak reports from it. A task re-posted every 10
 * seconds reads the size from /proc/<pid>/statm; when the size passes an ABI-dependent threshold
 * or grows fast, uploadNativeLeak writes and uploads a report, at most once per 10 minutes. init
 * must run first: it fills context, dataDir and mapsFilePath, starts native recording through
 * LancerJNIBridge into a per-launch directory, and schedules the check. analyzeNativeMemory
 * flushes that recording, snapshots /proc/self/maps and hands both to AnalyzeService, while
 * parseStackFrames symbolizes the recorded stacks on a worker thread. onLeakResult merges stacks
 * into a result and then either uploads and cleans up an earlier session or passes the result to
 * the listener.
 */
package com.meituan.android.nativeleak;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.memoryleakmonitor.AnalyzeService;
import com.meituan.android.memoryleakmonitor.MemoryLeakMonitor;
import com.meituan.android.memoryleakmonitor.TaskRunner;
import com.meituan.android.memoryleakmonitor.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.shadowsong.mss.MssUploader;
import com.meituan.shadowsong.mss.UploadCallback;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class NativeMemoryLeakWatcher {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Source for every maps snapshot; copyFile reads it line by line into the session directory.
     */
    public static final String procMapsPath = "/proc/self/maps";
    public static final String leakMonitorDirName = "leakmonitor";
    public static final String mapsFileName = "maps.txt";
    public static final String mallocFileName = "malloc.txt";
    public static final String stackFrameFileName = "stack_frame.txt";
    public static final String mallocDirPrefix = "native_malloc_";
    /**
     * Used both as the marker file's name and as its content, written into a session directory by
     * reportLastFile.
     */
    public static final String NOT_DELETE_MARK = "not_delete";
    /**
     * Delay before the first size check and between later checks, in milliseconds (10 seconds).
     */
    private static final int CHECK_INTERVAL_MS = 10 * 1000;
    /**
     * Built eagerly when the class loads, so the constructor's main-looper Handler exists before
     * init is called.
     */
    private static final NativeMemoryLeakWatcher INSTANCE = new NativeMemoryLeakWatcher();

    /**
     * Guards init against running twice and makes analyzeNativeMemory a no-op before init;
     * volatile so a set from one thread is seen by others.
     */
    private volatile boolean initialized;
    private Handler mainHandler;
    private Context context;
    private String packageName;
    /**
     * Per-launch directory from createDataDir; holds malloc.txt, maps.txt, maps_init.txt,
     * stack_frame.txt and the result files, and onLeakResult never deletes it.
     */
    private String dataDir;
    private String mapsFilePath;
    private LeakCallback listener;
    /**
     * elapsedRealtime of the last report uploadNativeLeak accepted; 0 means none yet, so the first
     * report is never suppressed.
     */
    private long lastReportTime;

    /**
     * Previous size sample; Integer.MAX_VALUE means no sample has been taken yet, which also
     * switches off the two-interval rule.
     */
    private int lastVmSize;
    /**
     * Change between the last two samples, used by the two-interval growth rule; its starting
     * value is never read because that rule is off until lastVmSize holds a real sample.
     */
    private int vmSizeDelta;

    private Runnable vmCheckTask;

    public NativeMemoryLeakWatcher() {
        // Each method first asks PatchProxy.isSupport; when it returns true, the call and its
        // arguments go to accessDispatch, whose result (if any) is returned, and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0c46c39e690751cac17132a574dc77d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0c46c39e690751cac17132a574dc77d9");
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        lastVmSize = Integer.MAX_VALUE;
        vmSizeDelta = Integer.MIN_VALUE;
        // Periodic check. Each run compares the current size with the threshold and with earlier
        // samples, stores the new sample and re-posts itself through TaskRunner, so once init has
        // started it the check repeats for the life of the process.
        vmCheckTask = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            // Computed lazily on the first run rather than in the constructor, because is64Bit may
            // need context, which init only sets later in the same call.
            public int threshold = 0;

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8171556fe60fb8ff77bdf1cd716fe4a0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8171556fe60fb8ff77bdf1cd716fe4a0");
                    return;
                }
                if (threshold == 0) {
                    String cpuAbi = getCpuAbis();
                    // 16,000,000 for a 64-bit process; otherwise 3,600,000 if any supported ABI
                    // name contains "64", else 2,700,000. Units are those of readNativeVmSize.
                    threshold = is64Bit() ? 16 * 1000 * 1000 : cpuAbi.contains("64") ? 3600000 : 2700000;
                }
                int vmSize = readNativeVmSize();
                boolean isNativeMemoryHigh = vmSize > threshold;
                // Over the threshold, the growth tests are skipped; the same report reason can
                // recur every 10 seconds, but uploadNativeLeak drops all but one per 10 minutes.
                if (isNativeMemoryHigh) {
                    MonitorLog.logInfo("vmSize " + vmSize + " isNativeMemoryHigh " + isNativeMemoryHigh);
                    uploadNativeLeak("vm_over_threshold", vmSize);
                } else {
                    // Fires on growth over 300,000 since the last sample, or over 500,000 across
                    // the last two intervals. For example, samples 1,000,000, then 1,250,000, then
                    // 1,510,000 give 260,000 + 250,000 = 510,000 and trigger. On the first run,
                    // vmSize - MAX_VALUE is negative. On the second run, the stored delta is also
                    // about -2.1e9, so the two-interval test can first fire on the third sample.
                    boolean vmSizeIncreaseRapidly = vmSize - lastVmSize > 300000 ||
                            (lastVmSize != Integer.MAX_VALUE && vmSize - lastVmSize + vmSizeDelta > 500000);
                    if (vmSizeIncreaseRapidly) {
                        MonitorLog.logInfo("vmSize " + vmSize + " increase_rapidly " + vmSizeIncreaseRapidly);
                        uploadNativeLeak("increase_rapidly", vmSize);
                    }
                }
                // Update order matters: the delta must use the old lastVmSize before it is
                // overwritten. A read failure (-1) is stored like any other sample.
                vmSizeDelta = vmSize - lastVmSize;
                lastVmSize = vmSize;
                TaskRunner.getInstance().executeDelayed(this, CHECK_INTERVAL_MS);
            }
        };
    }

    /**
     * From API 23 it asks Process.is64Bit. Before that, it reflects into ClassLoader.findLibrary
     * and reports 64-bit when the resolved path of the "art" library contains "lib64". Any
     * failure, including a null context before init, ends in the catch and gives false.
     */
    public boolean is64Bit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b507d252fa7d3b0b626b493d889c7344", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b507d252fa7d3b0b626b493d889c7344");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }

        try {
            ClassLoader loader = context.getClassLoader();
            Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            findLibrary.setAccessible(true);
            String res = (String) findLibrary.invoke(loader, "art");
            if (res != null) {
                return res.contains("lib64");
            }
        } catch (Exception ignore) {
        }

        return false;
    }

    /**
     * Returns the single eagerly built instance. The public constructor can still make others,
     * which would have their own state and check task.
     */
    public static NativeMemoryLeakWatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Safe to call more than once; only the first call does anything. The flag is set before the
     * fields are filled, so another thread can see initialized true while dataDir is still null.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "92fdf84dedc651a6f5aced4be7225712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "92fdf84dedc651a6f5aced4be7225712");
            return;
        }
        if (initialized) {
            return;
        }
        MonitorLog.logInfo("NativeMemoryLeakWatcher init");
        initialized = true;

        // Scheduled before context and dataDir are assigned. The 10-second delay gives the rest of
        // init time to finish before the task reads them.
        TaskRunner.getInstance().executeDelayed(vmCheckTask, CHECK_INTERVAL_MS);

        // Taken from the caller's context, while the stored context is the application context, so
        // that holding it does not keep a shorter-lived context alive.
        packageName = context.getPackageName();
        dataDir = createDataDir(context);
        mapsFilePath = dataDir + File.separator + mapsFileName;
        this.context = context.getApplicationContext();
        // Native malloc recording starts writing into malloc.txt under this launch's directory.
        // analyzeNativeMemory and parseStackFrames later read it through recordPath.
        LancerJNIBridge.getInstance().start(context, dataDir + File.separator + mallocFileName);
        LancerJNIBridge.getInstance().startRaphael(dataDir);

        // The baseline copy of /proc/self/maps runs off the calling thread, so init does not block
        // on file I/O.
        TaskRunner.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a49dae137dddd2ac26c321f51a514413", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a49dae137dddd2ac26c321f51a514413");
                    return;
                }
                copyFile(procMapsPath, dataDir + File.separator + "maps_init.txt", false);
            }
        });

    }

    public String getDataDir() {
        return dataDir;
    }

    /**
     * Builds cacheDir/leakmonitor/native_malloc_YYYY-MM-DD-HH-MM-SS from the current local time.
     * Calendar.MONTH is zero-based, hence the +1. Two launches in the same second share one
     * directory, and the result of mkdirs is not checked.
     */
    private String createDataDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "5e08348d049c976cd62a69b9872e7d6c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "5e08348d049c976cd62a69b9872e7d6c");
        }
        Date date = new Date();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        DecimalFormat df = new DecimalFormat("00");
        DecimalFormat yearDf = new DecimalFormat("0000");

        String fileSuffix = mallocDirPrefix + yearDf.format(gregorianCalendar.get(Calendar.YEAR)) + "-"
                + df.format(gregorianCalendar.get(Calendar.MONTH) + 1) + "-"
                + df.format(gregorianCalendar.get(Calendar.DATE)) + "-"
                + df.format(gregorianCalendar.get(Calendar.HOUR_OF_DAY)) + "-"
                + df.format(gregorianCalendar.get(Calendar.MINUTE)) + "-"
                + df.format(gregorianCalendar.get(Calendar.SECOND));

        String fileRoot = context.getCacheDir().getAbsolutePath() + File.separator + leakMonitorDirName + File.separator + fileSuffix;

        File file = new File(fileRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Comma-joined ABI list: Build.SUPPORTED_ABIS from API 21, otherwise CPU_ABI, with CPU_ABI2
     * appended when it is not empty.
     */
    public static String getCpuAbis() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5cbe1da8844335c73e6c7ba753d3798f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "5cbe1da8844335c73e6c7ba753d3798f");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        }

        String cpuAbi1 = Build.CPU_ABI;
        String cpuAbi2 = Build.CPU_ABI2;
        if (TextUtils.isEmpty(cpuAbi2)) {
            return cpuAbi1;
        }
        return cpuAbi1 + "," + cpuAbi2;
    }

    /**
     * 读取native内存使用
     */
    public static int readNativeVmSize() {
        // Parses the first space-separated field of /proc/<pid>/statm (total program size in
        // pages) and multiplies it by 4. It returns 0 for an empty file and -1 on any error, with
        // the finally block closing both streams in every case.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d6cf05cf9a5b88de56592163afa3a6be", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d6cf05cf9a5b88de56592163afa3a6be");
        }
        InputStream is = null;
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + Process.myPid() + "/statm");
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            if ((line = reader.readLine()) != null) {
                return Integer.parseInt(line.split(" ")[0]) * 4;
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Re-analyzes an earlier session directory. An empty name or directory is ignored. The marker
     * file is written first, then its malloc.txt and maps.txt go to AnalyzeService with a report
     * whose tag is the directory and whose title is putFile. onLeakResult uses both tag and title
     * when that report is enabled.
     */
    public static void reportLastFile(Context context, String putFile, String fileDir) {
        if (PatchProxy.isSupport(new Object[]{context, putFile, fileDir}, null, patchRedirect, true, "f8743da4bfbd3875784e6ea5d61b6f93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, putFile, fileDir}, null, patchRedirect, true, "f8743da4bfbd3875784e6ea5d61b6f93");
            return;
        }
        MonitorLog.logInfo("reportLastFile putFile " + putFile + " fileDir " + fileDir);
        if (TextUtils.isEmpty(putFile) || TextUtils.isEmpty(fileDir)) {
            return;
        }

        NativeMemoryReport nativeLeakMessage = new NativeMemoryReport(true);
        FileUtils.writeToPath(fileDir + File.separator + NOT_DELETE_MARK, NOT_DELETE_MARK, false);
        nativeLeakMessage.tag = fileDir;
        nativeLeakMessage.title = putFile;
        AnalyzeService.startNativeAnalysis(context, fileDir + File.separator + mallocFileName, fileDir + File.separator + mapsFileName, nativeLeakMessage);
    }

    public void setListener(LeakCallback listener) {
        this.listener = listener;
    }

    public void stopMallocRecord() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a3bc156785265dd0ba732598c465153a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a3bc156785265dd0ba732598c465153a");
            return;
        }
        LancerJNIBridge.getInstance().stopMallocRecord();
    }

    public void flushLogFile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "48a004e3962f6f460a8e23c513e59d8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "48a004e3962f6f460a8e23c513e59d8b");
            return;
        }
        LancerJNIBridge.getInstance().logFileFlush();
    }

    /**
     * Symbolizes recorded allocation stacks on a named worker thread. No parsed records, or no
     * addresses, means no further output and no upload.
     */
    private void parseStackFrames(NativeMemoryReport nativeLeakMessage) {
        if (PatchProxy.isSupport(new Object[]{nativeLeakMessage}, this, patchRedirect, false, "4e0ccb12fbacbaa295312d0b0cd83a6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nativeLeakMessage}, this, patchRedirect, false, "4e0ccb12fbacbaa295312d0b0cd83a6d");
            return;
        }
        TaskExecutor.newTask("parseStackFrame", new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "743c4fe1822044b69474a97ee5c22e33", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "743c4fe1822044b69474a97ee5c22e33");
                    return;
                }
                List parseMallocModels = NativeMemoryAnalyzer.parseMallocModels(LancerJNIBridge.getInstance().recordPath);
                if (CollectionUtils.isEmpty(parseMallocModels)) {
                    return;
                }

                Set<Long> stackAddresses = NativeMemoryAnalyzer.collectStackAddresses(parseMallocModels);
                if (stackAddresses != null && stackAddresses.size() > 0) {
                    // Copies the set of unique addresses into a primitive array for the native
                    // call; the set's iteration order decides the array order.
                    long[] addresses = new long[stackAddresses.size()];
                    int index = 0;
                    for (long address : stackAddresses) {
                        addresses[index++] = address;
                    }
                    MonitorLog.logInfo("nativeParseStack start " + addresses.length);
                    // Blocks until the native side has written the frames file, which the next
                    // step reads back.
                    LancerJNIBridge.getInstance().parseStackFrame(addresses, dataDir + File.separator + stackFrameFileName);
                    MonitorLog.logInfo("nativeParseStack finish");

                    // Combines the parsed records with the frames just written into one text block
                    // for the report.
                    String stackContent = NativeMemoryAnalyzer.buildMallocStackReport(parseMallocModels, dataDir + File.separator + stackFrameFileName);
                    MonitorLog.logInfo("parseMallocWithStack finish");
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "427ef395175e2354ccd1161796bd4b80", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "427ef395175e2354ccd1161796bd4b80");
                                return;
                            }
                            MonitorLog.showToast("Native调用栈反解完成", -1);
                        }
                    });
                    // Sets group on the same object that analyzeNativeMemory also passed to
                    // AnalyzeService. reportMallocWithStack writes nothing until rawReport is set
                    // as well, which onLeakResult does.
                    NativeMemoryReport nativeMemoryReport = nativeLeakMessage;
                    nativeMemoryReport.group = stackContent;
                    reportMallocWithStack(nativeMemoryReport);
                }
            }
        }).start();
    }

    /**
     * Needs both group (stack text) and rawReport. It writes malloc_result_<millis>.txt by
     * splicing the stacks in just before the "Memory Map:" section. For example, rawReport
     * "A\nMemory Map:\nB" becomes "A\n", then group, then "\n", then "Memory Map:\nB". If the
     * marker is missing, substring throws before anything is written, and the catch ends the
     * method.
     */
    private void reportMallocWithStack(NativeMemoryReport nativeLeakMessage) {
        if (PatchProxy.isSupport(new Object[]{nativeLeakMessage}, this, patchRedirect, false, "1cac5fccfd6b22ae95cec05d949b6a3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nativeLeakMessage}, this, patchRedirect, false, "1cac5fccfd6b22ae95cec05d949b6a3f");
            return;
        }
        if (TextUtils.isEmpty(nativeLeakMessage.group) || TextUtils.isEmpty(nativeLeakMessage.rawReport)) {
            return;
        }
        try {
            String fileName = "malloc_result_" + System.currentTimeMillis() + ".txt";
            File file = new File(dataDir + File.separator + fileName);
            FileUtils.writeToFile(file, nativeLeakMessage.rawReport.substring(0, nativeLeakMessage.rawReport.indexOf("Memory Map:")), false);
            FileUtils.writeToFile(file, nativeLeakMessage.group, true);
            FileUtils.writeToFile(file, "\n", true);
            FileUtils.writeToFile(file, nativeLeakMessage.rawReport.substring(nativeLeakMessage.rawReport.indexOf("Memory Map:")), true);
            MonitorLog.printDebug("malloc with stack result " + file.getAbsolutePath());

            MssUploader.init(context);
            MssUploader.getInstance().upload(file, new UploadCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "928f2f5bdb366fc807c1eb0c2860c3be", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "928f2f5bdb366fc807c1eb0c2860c3be");
                        return;
                    }
                    // The link is built from the same fileName that was uploaded, so the two must
                    // stay in step.
                    String url = "https://s3plus.storage.example/v1/MSS_BUCKET_PLACEHOLDER/simple-perf/" + fileName;
                    MonitorLog.printDebug("reportNativeLeakMessage upload success " + url);
                    // Puts the link on the clipboard, then shows the toast through mainHandler so
                    // it appears on the main thread.
                    final ClipboardManager manager = (ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    manager.setText(url);
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "970a64a76b9e1be80eaaa3c6c5da1b91", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "970a64a76b9e1be80eaaa3c6c5da1b91");
                                return;
                            }
                            MonitorLog.showToast("上传成功，分析结果链接已经复制到剪贴板", Toast.LENGTH_SHORT);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2e2ad8da54791afacdddae0c8187495e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2e2ad8da54791afacdddae0c8187495e");
                        return;
                    }
                    // On failure nothing is retried, and the local result file stays in dataDir.
                    System.out.println("MemoryLeakMonitor reportNativeLeakMessage upload failure");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies text line by line and ends every line with '\n', including the last. append chooses
     * between overwrite and append. Errors are printed and swallowed, which can leave a partial
     * copy; the finally block closes the writer and both readers on all paths.
     */
    private static void copyFile(String from, String to, boolean append) {
        if (PatchProxy.isSupport(new Object[]{from, to, new Byte(append ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "a4b0528d109835d858caafdd1cb8ccf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{from, to, new Byte(append ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "a4b0528d109835d858caafdd1cb8ccf8");
            return;
        }
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        FileWriter writer = null;
        try {
            reader = new FileReader(from);
            bufferedReader = new BufferedReader(reader);
            writer = new FileWriter(to, append);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                writer.write(str);
                writer.write('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(writer);
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * A directory is first emptied or removed with deleteDirectory, and deleteFile is then called
     * on the same path in both cases. Errors are printed and swallowed.
     */
    public static void deleteFile(String rawReportPath) {
        if (PatchProxy.isSupport(new Object[]{rawReportPath}, null, patchRedirect, true, "af55a19fd6819970d02ff9f75d5694ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rawReportPath}, null, patchRedirect, true, "af55a19fd6819970d02ff9f75d5694ae");
            return;
        }
        try {
            File file = new File(rawReportPath);
            if (file.isDirectory()) {
                FileUtils.deleteDirectory(file.getAbsolutePath());
            }
            FileUtils.deleteFile(file.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites maps.txt with the current /proc/self/maps, so the analysis sees the address
     * layout at report time rather than at init.
     */
    private void snapshotMaps() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b1367834a1496d38a58479d82b582ca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b1367834a1496d38a58479d82b582ca8");
            return;
        }
        copyFile(procMapsPath, mapsFilePath, false);
    }

    /**
     * Does nothing before init. Otherwise it runs on the caller's thread and performs file I/O
     * there; only the toast is posted to the main thread.
     */
    public void analyzeNativeMemory() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be203df87cd9024ec6dbb9ce5b4d986b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "be203df87cd9024ec6dbb9ce5b4d986b");
            return;
        }
        if (!initialized) {
            MonitorLog.logInfo("NativeMemoryLeakWatcher no init");
            return;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2768739b4cde57b8962a8903c06f84bb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2768739b4cde57b8962a8903c06f84bb");
                    return;
                }
                MonitorLog.showToast("开始分析内存数据", Toast.LENGTH_SHORT);
            }
        });
        MonitorLog.logInfo("onVmSizeThreshold");
        // Flushes the native log so that recordPath is complete on disk before it is parsed below
        // and in AnalyzeService.
        flushLogFile();
        snapshotMaps();

        // The last activity name is passed to setMapsPath. tag is set to this launch's directory,
        // which onLeakResult never deletes.
        NativeMemoryReport nativeMemoryReport = new NativeMemoryReport(packageName);
        nativeMemoryReport.setMapsPath(MemoryLeakMonitor.lastActivityName);
        nativeMemoryReport.tag = dataDir;
        nativeMemoryReport.setVmSize(readNativeVmSize());

        // Stack symbolizing runs on its own thread while analysis starts at once; both work on the
        // same report object.
        parseStackFrames(nativeMemoryReport);
        AnalyzeService.startNativeAnalysis(context, LancerJNIBridge.getInstance().recordPath, mapsFilePath, nativeMemoryReport);
    }

    /**
     * summary is treated as a file path. Its contents become rawReport so reportMallocWithStack
     * can merge stacks. Enabled results, as from reportLastFile, are uploaded by title and
     * summary, and their tag directory is deleted unless it is this launch's. Other results go to
     * the listener, if one is set.
     */
    public void onLeakResult(NativeMemoryReport leakMessage) {
        if (PatchProxy.isSupport(new Object[]{leakMessage}, this, patchRedirect, false, "5be96ebafb003a911e393cfbc3f4dad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{leakMessage}, this, patchRedirect, false, "5be96ebafb003a911e393cfbc3f4dad7");
            return;

        }
        MonitorLog.logInfo("leakMessage result " + leakMessage.summary);
        if (!TextUtils.isEmpty(leakMessage.summary)) {
            leakMessage.rawReport = FileUtils.readFile(leakMessage.summary);
            reportMallocWithStack(leakMessage);
        }
        if (leakMessage.enabled) {
            MonitorLog.logInfo("reportLastFile finished leakMessage result " + FileUploader.uploadFile(leakMessage.title, leakMessage.summary) + " leakMessage:\n" + leakMessage);
            if (!TextUtils.equals(dataDir, leakMessage.tag)) {
                deleteFile(leakMessage.tag);
            }
        } else if (listener != null) {
            listener.onResult(leakMessage);
        }
    }

    /**
     * Writes, uploads and reports one native-leak report, dropping calls that come within 10
     * minutes of the last accepted one.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void uploadNativeLeak(String reason, int vmSize) {
        if (PatchProxy.isSupport(new Object[]{reason, new Integer(vmSize)}, this, patchRedirect, false, "c87f5955668d4cdc59da46b183e30efc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason, new Integer(vmSize)}, this, patchRedirect, false, "c87f5955668d4cdc59da46b183e30efc");
            return;
        }
        long statTime = SystemClock.elapsedRealtime();
        if (lastReportTime > 0 &&
                statTime - lastReportTime < 10 * 60 * 1000) {
            return;
        }
        // Updated before any work, so an upload that fails still suppresses reports for the next
        // 10 minutes.
        lastReportTime = statTime;
        // The native dump is expected at dataDir/report, the path parseMapsFile reads on the next
        // lines.
        LancerJNIBridge.printRaphael();
        String reportPath = dataDir + "/report";
        MemoryMapAnalyzer.AnalysisResult analysis = MemoryMapAnalyzer.parseMapsFile(reportPath);

        // The timestamp suffix keeps each raw report file distinct. If the write fails, the upload
        // below still runs with whatever file exists.
        String rawReportFile = reportPath + "_" + System.currentTimeMillis() + ".txt";
        try {
            IOUtils.writeToFile(analysis.details, rawReportFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        final File rawReport = new File(rawReportFile);

        MonitorLog.printDebug("nativeLeak File upload start");
        // Refreshes maps.txt so the smaps summary (top 10 entries) below reflects the current
        // layout.
        snapshotMaps();

        final NativeLeakReport report = new NativeLeakReport(MemoryLeakMonitor.lastActivityName, reason, vmSize,
                NativeMemoryAnalyzer.getSmapsSummary(mapsFilePath, 10));
        report.summary = analysis.summary;

        MssUploader.init(context);
        MssUploader.getInstance().upload(rawReport, new UploadCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d309d962eba4289bceb980d53b7f615", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d309d962eba4289bceb980d53b7f615");
                    return;
                }
                // The link is built from the uploaded file's name. It is sent with reportLeak, and
                // only after a successful upload is the local raw file deleted.
                report.url = "https://s3plus.storage.example/v1/MSS_BUCKET_PLACEHOLDER/simple-perf/" + rawReport.getName();
                MonitorLog.printDebug("nativeLeak File upload success " + report.url);
                MemoryLeakMonitor.getInstance().reportLeak(report);
                FileUtils.deleteFile(rawReport.getAbsolutePath());
            }

            @Override
            public void onFailure() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5aa252b70aaa4fda0e6f6c729eef9e33", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5aa252b70aaa4fda0e6f6c729eef9e33");
                    return;
                }
                // On failure the raw report file remains in dataDir and nothing is retried.
                MonitorLog.logInfo("nativeLeak File upload failed");
            }
        });
    }
}
