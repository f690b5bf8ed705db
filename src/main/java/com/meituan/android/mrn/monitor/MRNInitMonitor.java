/*
 * Collects named initialization timings in a shared, insertion-ordered map and reports them with a
 * total cost as one metric. putDetail records a value under a class-level lock and returns the
 * instance so calls can be chained. report copies the map under the same lock, puts each entry and
 * the CPU ABI as tags on MonitorReporter, logs them, then sends the total as "MRNInitializeCost".
 * Each public method first asks PatchProxy whether a redirect handles the call and, if so, returns
 * through it instead.
 */
package com.meituan.android.mrn.monitor;

import android.os.Build;

import com.meituan.android.mrn.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MRNInitMonitor {
    public static ChangeQuickRedirect redirect;
    private static volatile MRNInitMonitor instance;
    /**
     * Static, so every instance shares it; a repeated key overwrites its value but keeps its first
     * position.
     */
    private static LinkedHashMap<String, String> details = new LinkedHashMap<>();

    public static MRNInitMonitor getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, redirect, true, "9b02d7b768799d4f455a0e7bbcf98ec1", 4611686018427387904L)) {
            return (MRNInitMonitor) PatchProxy.accessDispatch(objArr, null, redirect, true, "9b02d7b768799d4f455a0e7bbcf98ec1");
        }
        // Double-checked locking; volatile on instance makes the fully built object visible to
        // other threads.
        if (instance == null) {
            synchronized (MRNInitMonitor.class) {
                if (instance == null) {
                    instance = new MRNInitMonitor();
                }
            }
        }
        return instance;
    }

    public MRNInitMonitor putDetail(String str, long j) {
        Object[] objArr = {str, new Long(j)};
        if (PatchProxy.isSupport(objArr, this, redirect, false, "868bb1d8e7720b5cefe6cb41214dc725", 4611686018427387904L)) {
            return (MRNInitMonitor) PatchProxy.accessDispatch(objArr, this, redirect, false, "868bb1d8e7720b5cefe6cb41214dc725");
        }
        synchronized (MRNInitMonitor.class) {
            details.put(str, String.valueOf(j));
        }
        return this;
    }

    public void report(long j) {
        Object[] objArr = {new Long(j)};
        if (PatchProxy.isSupport(objArr, this, redirect, false, "49251da9a6debf0e8441c592fe53de4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "49251da9a6debf0e8441c592fe53de4b");
            return;
        }
        try {
            LinkedHashMap<String, String> snapshot;
            synchronized (MRNInitMonitor.class) {
                // Copying lets tags be sent without holding the lock; details is never cleared, so
                // later reports resend the same entries.
                snapshot = new LinkedHashMap<>(details);
            }
            Iterator<Map.Entry<String, String>> it = snapshot.entrySet().iterator();
            MonitorReporter reporter = MonitorReporter.getInstance();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                reporter.putTag(next.getKey(), next.getValue());
            }
            reporter.putTag("cpu_abi", Build.CPU_ABI);
            LogUtil.log("[MRNInitMonitor@report]", "total=", Long.valueOf(j), "details=", snapshot.toString());
            reporter.sendMetric("MRNInitializeCost", j);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
