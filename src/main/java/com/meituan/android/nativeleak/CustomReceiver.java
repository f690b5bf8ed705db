/*
 * Receives a broadcast carrying a "cmd" string extra and runs the matching memory diagnostic on a
 * new worker thread. Commands can trim window caches, release stopped activity instances, dump the
 * Java heap, print process map summaries, drive native allocation tracking, or log per-engine JS
 * memory through the nested reporter. Native commands rely on the watcher's `init(context)` before
 * bridge calls that use its data directory. Every method first checks for a registered patch and,
 * if one accepts the call, forwards to it and returns without running its own body.
 */
package com.meituan.android.nativeleak;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.memoryleakmonitor.JavaHeapMonitor;
import com.meituan.android.memoryleakmonitor.MemoryLeakMonitor;
import com.meituan.android.memoryleakmonitor.MonitorLog;
import com.meituan.android.mrn.engine.MRNInstanceHelper;
import com.meituan.android.mrn.utils.Callback;
import com.meituan.android.util.HiddenApiHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.lang.reflect.Method;
import java.util.Map;

public class CustomReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect patchRedirect;
    public static final String MEMLEAK_ACTION = "com.sankuai.meituan.memleak.CustomReceiver";

    /**
     * Public entry point for the reflective window-memory trim, used by the "trim-memory" command
     * and reachable by other callers.
     */
    public static void trimMemory() {
        trimWindowMemory();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // When the patch check succeeds, the call is forwarded and the rest of this method is
        // skipped, so no command is read or run.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect,
                false, "56df55409c3f74bfc044047a44c75a0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false,
                    "56df55409c3f74bfc044047a44c75a0d");
            return;
        }

        final String cmd = intent.getStringExtra("cmd");
        MonitorLog.printDebug("cmd " + cmd);
        // Null or empty commands stop here, before any thread is created.
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        // Commands run on a fresh named thread so heap dumps, file reads and reflection stay off
        // the thread that delivered the broadcast. `cmd` and `context` are captured as finals for
        // use inside it.
        TaskExecutor.newThread("MemoryLeak-CMD", new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this,
                        patchRedirect, false, "65b9a5342fbfdc71ac6a77e5f60bd92d",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "65b9a5342fbfdc71ac6a77e5f60bd92d");
                    return;
                }

                // Any `Throwable` from a command is caught and logged with the command name, so a
                // failing command ends quietly instead of killing the worker thread.
                try {
                    switch (cmd) {
                        case "trim-memory":
                            trimMemory();
                            MonitorLog.printDebug("trimMemoryComplete");
                            break;
                        case "trim-activity":
                            MemoryLeakMonitor.getInstance().releaseStoppedActivityInstances();
                            MonitorLog.printDebug("trim activity finished");
                            break;
                        case "java-dump":
                            // Passes the maximum heap size and the current used heap, computed as
                            // total minus free. For example, 256 MB total with 64 MB free gives
                            // 192 MB used.
                            JavaHeapMonitor.dumpHeap(Runtime.getRuntime().
                                    maxMemory(), Runtime.getRuntime().totalMemory() - Runtime.getRuntime().
                                    freeMemory(), false);
                            break;
                        case "proc-maps":
                            // The summary is only printed on API 24 and above; on older releases
                            // this command does nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                MonitorLog.printDebug("VmSize " +
                                        NativeMemoryLeakWatcher.readNativeVmSize() +
                                        "kB, Proc Maps:\n" + NativeMemoryAnalyzer.getMemorySummary("/proc/self/maps"));
                            }
                            break;
                        case "raphael-start":
                            // The watcher is initialised first so that `getDataDir()` returns a
                            // directory for the native tracker to use.
                            NativeMemoryLeakWatcher.getInstance().init(context);
                            LancerJNIBridge.getInstance().startRaphael(NativeMemoryLeakWatcher.getInstance().getDataDir());
                            break;
                        case "raphael-stop":
                            LancerJNIBridge.stopRaphael();
                            break;
                        case "raphael-print":
                            LancerJNIBridge.printRaphael();
                            break;
                        case "native-start":
                            NativeMemoryLeakWatcher.getInstance().init(context);
                            // Stopping before restarting makes each "native-start" begin a new
                            // recording rather than adding to one already running.
                            LancerJNIBridge.getInstance().stopMallocRecord();
                            LancerJNIBridge.getInstance().restartMallocRecord();
                            break;
                        case "native-stop":
                            // Analysis runs while recording is still active; recording stops only
                            // afterwards.
                            NativeMemoryLeakWatcher.getInstance().analyzeNativeMemory();
                            LancerJNIBridge.getInstance().stopMallocRecord();
                            break;
                        case "mrn-memory":
                            new MrnMemoryReporter().report();
                            break;
                        default:
                            MonitorLog.printDebug("unknown cmd");
                            break;
                    }
                } catch (Throwable t) {
                    MonitorLog.printDebug(cmd + " failed " + Log.getStackTraceString(t));
                }
            }
        }).start();
    }

    /**
     * Logs the JS engine memory use that the MRN helper reports, one line per named engine.
     */
    static class MrnMemoryReporter {
        public static ChangeQuickRedirect patchRedirect;

        public MrnMemoryReporter() {
        }

        public void report() {
            if (PatchProxy.isSupport(new Object[]{}, this,
                    patchRedirect, false, "f574f5d45cc19425bef6195b65215395",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "f574f5d45cc19425bef6195b65215395");
                return;
            }

            // Results arrive asynchronously through the callback, so `report()` returns before
            // anything is logged.
            MRNInstanceHelper.getAllJSEMemoryUsage(new Callback<Map<String, Long>>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(Map<String, Long> map) {
                    if (PatchProxy.isSupport(new Object[]{map}, this,
                            patchRedirect, false, "fee65d753f05f79d12dc74b9a9ae2dc2",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false,
                                "fee65d753f05f79d12dc74b9a9ae2dc2");
                        return;
                    }

                    // A null or empty result logs nothing.
                    if (map == null || map.size() <= 0) {
                        return;
                    }

                    for (Map.Entry<String, Long> entry : map.entrySet()) {
                        long value = entry.getValue();
                        String key = entry.getKey();
                        // Entries with an empty key or a non-positive value are skipped.
                        if (!TextUtils.isEmpty(key)) {
                            if (value > 0L) {
                                // Converts bytes to kB by integer division and prints the result
                                // with digit grouping. For example, 5,242,880 becomes "5,120kB".
                                // Values under 1024 pass the check above but print as 0kB.
                                MonitorLog.printDebug(String.format(key + " : %,dkB", value / 1024));
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this,
                            patchRedirect, false, "e36f207036eccfb4a47ef3eff8898c39",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false,
                                "e36f207036eccfb4a47ef3eff8898c39");
                        return;
                    }

                    MonitorLog.logThrowable("printMrnMemory", throwable);
                }
            });
        }
    }

    /**
     * Uses reflection to ask the framework's window manager to drop cached memory, without needing
     * an activity or window.
     */
    private static void trimWindowMemory() {
        if (PatchProxy.isSupport(new Object[0], null,
                patchRedirect, true, "8c49700524977ffdc95f9e0775e9f17c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "8c49700524977ffdc95f9e0775e9f17c");
            return;
        }

        try {
            // Unsealing comes first so the reflective lookups below are not blocked by hidden-API
            // restrictions.
            HiddenApiHelper.unseal();
            // Ask the hidden WindowManagerGlobal singleton to drop its caches.
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Object obj = clazz.getMethod("getInstance").invoke(null);
            // The method is looked up on the runtime class of the returned instance and called
            // with the most aggressive trim level.
            Method trimMethod = obj.getClass().getMethod("trimMemory", int.class);
            trimMethod.invoke(obj, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        } catch (Throwable t) {
            // Errors are printed and swallowed, so `trimMemory()` never throws to its caller.
            t.printStackTrace();
        }
    }
}
