package com.alletec.leaklink.analysis;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.util.Log;

import com.alletec.core.ProbeLog;
import com.alletec.core.ProbePrefs;
import com.alletec.core.perflib.GivenNameAnalyzer;
import com.alletec.leaklink.analysis.monitor.MemoryMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Dumps the heap under a name (an action or a process name) and later reports each dump to the
 * receiver registered for that action, with the leak analysis text.
 */
public class LeakAnalysisManager {
    private static volatile boolean analyzing;
    private static final LeakAnalysisManager INSTANCE = new LeakAnalysisManager();

    private final Set<String> dumped = new HashSet<>();
    private final Set<String> analysed = new HashSet<>();

    public static LeakAnalysisManager getInstance() {
        return INSTANCE;
    }

    public static boolean isAnalyzing() {
        return analyzing;
    }

    /**
     * The name in /proc/<pid>/cmdline, or null when it can't be read.
     */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static File dumpFile(String name) {
        return new File(new File(System.getProperty("java.io.tmpdir"), "probe"), name + ".hprof");
    }

    public synchronized boolean hasDumped(String name) {
        return dumped.contains(name);
    }

    public synchronized boolean isAnalysed(String name) {
        return analysed.contains(name);
    }

    public synchronized void markAnalysed(String name) {
        analysed.add(name);
    }

    /**
     * Writes the heap to the dump file of this name; a dump stays until it has been analysed.
     */
    public void dumpHeap(String name) {
        synchronized (this) {
            dumped.add(name);
        }
        File file = dumpFile(name);
        try {
            file.getParentFile().mkdirs();
            Debug.dumpHprofData(file.getAbsolutePath());
        } catch (Throwable e) {
            Log.e(ProbeLog.TAG, "dump failed " + e);
        }
    }

    /**
     * A dump for this action is waiting to be analysed (left by the last run or by dumpHeap).
     */
    public boolean shouldAnalyze(String action) {
        return action != null && dumpFile(action).exists();
    }

    /**
     * Dumps now and analyses the dump.
     */
    public void scheduleAnalysis(Context context, float minGrowthMb, String action) {
        dumpHeap(action);
        startAnalysis(context, minGrowthMb, action);
    }

    /**
     * Analyses the action's dump off the caller's thread and broadcasts the report to the
     * action's receiver: RESULT_KEY carries the report, OTHER_RESULT_KEY the dump file. The dump
     * is deleted afterwards.
     */
    public void startAnalysis(final Context context, final float minGrowthMb, final String action) {
        analyzing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = dumpFile(action);
                    ProbePrefs.incrementAnalysisTimes(context);
                    StringBuilder report = new StringBuilder();
                    report.append("used memory: ").append(ProbeLog.getUsedMemoryMb()).append(" MB\n");
                    report.append("min growth: ").append(minGrowthMb).append(" MB\n");
                    report.append("dump size: ").append(file.length()).append('\n');
                    if (ProbePrefs.isBroadReceiverException(context)) {
                        report.append("regist too many Broadcast Receivers\n");
                    }
                    report.append(GivenNameAnalyzer.getInstance().getReport());
                    Intent intent = new Intent(action);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra(MemoryMonitorManager.RESULT_KEY, report.toString());
                    intent.putExtra(MemoryMonitorManager.OTHER_RESULT_KEY, file.getAbsolutePath());
                    context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent result) {
                            file.delete();
                        }
                    }, null, Activity.RESULT_OK, null, null);
                    markAnalysed(action);
                } finally {
                    analyzing = false;
                }
            }
        }, "probe-analysis").start();
    }
}
