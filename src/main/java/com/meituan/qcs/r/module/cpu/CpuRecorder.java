/*
 * sample() reads per-thread CPU time and also refreshes threadNames; checkAndReport diffs that
 * sample against lastJiffies, applies the limits and the report throttle, then ranks threads by
 * usage and attaches the stacks that findTrace matches. start must come before any check, because
 * until then running is false and every check returns false. The setters may be called at any
 * time, while start, stop and checkAndReport are synchronized on the instance.
 */
package com.meituan.qcs.r.module.cpu;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.cpu.utis.CpuUtils;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the CPU jiffies (utime + stime from /proc/self/task/<tid>/stat) of this process's threads.
 * Each check compares them with the previous sample; when the whole process went over
 * allIntervalJiffiesLimit or one thread over singleIntervalJiffiesLimit, the busiest threads (at most
 * traceCountLimit) are reported with their stack traces, at most once per reportIntervalMillis.
 */
public class CpuRecorder {
    private static final String CATEGORY = "cpu_monitor";

    private int allIntervalJiffiesLimit;
    private int singleIntervalJiffiesLimit;
    private int reportIntervalMillis;
    private int traceCountLimit;
    /**
     * Only used for the sinceStart figure in a report; left at 0, sinceStart prints the raw
     * current time in millis.
     */
    private long startTime;
    /**
     * 0 means no report has been written since start, so the throttle does not apply yet.
     */
    private long lastReportTime;
    private boolean running;
    private Map<String, Long> lastJiffies = new HashMap<>();
    /**
     * Kernel thread name by tid, filled by sample(); entries stay across samples and across stop.
     */
    private final Map<String, String> threadNames = new HashMap<>();

    public void setAllIntervalJiffiesLimit(int allIntervalJiffiesLimit) {
        this.allIntervalJiffiesLimit = allIntervalJiffiesLimit;
    }

    public void setSingleIntervalJiffiesLimit(int singleIntervalJiffiesLimit) {
        this.singleIntervalJiffiesLimit = singleIntervalJiffiesLimit;
    }

    public void setReportIntervalMillis(int reportIntervalMillis) {
        this.reportIntervalMillis = reportIntervalMillis;
    }

    public void setTraceCountLimit(int traceCountLimit) {
        this.traceCountLimit = traceCountLimit;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public synchronized void start() {
        running = true;
        // Reset so the first report after start is never throttled.
        lastReportTime = 0;
        // Baseline sample, so the first check measures only time spent since start.
        lastJiffies = sample();
    }

    public synchronized void stop() {
        running = false;
        lastJiffies.clear();
    }

    /** Returns true when a report was written. */
    public synchronized boolean checkAndReport(HashMap<String, String> params) {
        if (!running) {
            return false;
        }
        Map<String, Long> now = sample();
        final Map<String, Long> delta = new HashMap<>();
        long total = 0;
        boolean singleOver = false;
        for (Map.Entry<String, Long> entry : now.entrySet()) {
            // A thread that is new since the last sample counts all its jiffies from creation,
            // e.g. before null and now 40 gives 40; threads that have exited are missing from now
            // and count for nothing.
            Long before = lastJiffies.get(entry.getKey());
            long used = entry.getValue() - (before == null ? 0 : before);
            delta.put(entry.getKey(), used);
            total += used;
            // The check is strictly greater than the limit and is made for every thread.
            singleOver |= used > singleIntervalJiffiesLimit;
        }
        // The baseline moves on even when no report follows, so each check covers only the
        // interval since the previous check.
        lastJiffies = now;
        long nowMillis = System.currentTimeMillis();
        // Example with limits all=100, single=30 and interval 60000: total 80 with the busiest
        // thread at 20 gives no report; total 80 with one thread at 35 reports, unless the last
        // report was under 60 s ago.
        if ((total <= allIntervalJiffiesLimit && !singleOver)
                || (lastReportTime != 0 && nowMillis - lastReportTime < reportIntervalMillis)) {
            return false;
        }
        lastReportTime = nowMillis;
        List<String> tids = new ArrayList<>(delta.keySet());
        // Sorts descending by this interval's jiffies, so the busiest threads come first.
        Collections.sort(tids, (a, b) -> Long.compare(delta.get(b), delta.get(a)));
        // One snapshot of all Java threads serves the whole report.
        Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
        StringBuilder content = new StringBuilder();
        content.append(params).append(" totalJiffies: ").append(total)
                .append(" sinceStart: ").append(nowMillis - startTime).append("\n");
        // A traceCountLimit of 0 leaves only the header line.
        for (int i = 0; i < tids.size() && i < traceCountLimit; i++) {
            String tid = tids.get(i);
            String name = threadNames.get(tid);
            content.append("tid: ").append(tid).append(" name: ").append(name)
                    .append(" jiffies: ").append(delta.get(tid)).append("\n");
            // Null when no single Java thread matches; the tid line is then written without a
            // stack.
            StackTraceElement[] trace = findTrace(tid, name, traces);
            if (trace != null) {
                content.append(CpuUtils.formatStackTrace(trace));
            }
        }
        // The params entry "type" is the event name here.
        CarrierLogger.logEventDefault(CATEGORY, params.get("type"), content.toString());
        return true;
    }

    /** Stack trace of the Java thread behind tid, or null when it cannot be told apart. */
    private static StackTraceElement[] findTrace(String tid, String name,
                                                 Map<Thread, StackTraceElement[]> traces) {
        // The main thread's tid equals the process id, so it maps to the main looper's thread.
        if (tid.equals(String.valueOf(android.os.Process.myPid()))) {
            return traces.get(Looper.getMainLooper().getThread());
        }
        if (name == null) {
            return null;
        }
        StackTraceElement[] found = null;
        for (Map.Entry<Thread, StackTraceElement[]> entry : traces.entrySet()) {
            String javaName = entry.getKey().getName();
            // The kernel keeps at most 15 chars of a thread name, taken from its start or end.
            if (javaName.equals(name) || (name.length() == 15
                    && (javaName.startsWith(name) || javaName.endsWith(name)))) {
                // A second match makes the stack ambiguous, so null is returned rather than either
                // one.
                if (found != null) {
                    return null;
                }
                found = entry.getValue();
            }
        }
        return found;
    }

    /** tid to utime + stime of each thread of this process. */
    Map<String, Long> sample() {
        Map<String, Long> jiffies = new HashMap<>();
        File[] tasks = new File("/proc/self/task").listFiles();
        // An unreadable task directory gives an empty map, so the next check sees no usage.
        if (tasks == null) {
            return jiffies;
        }
        for (File task : tasks) {
            String stat = CpuUtils.readFirstLine(new File(task, "stat").getPath());
            // "tid (name) state ppid ...": utime and stime are fields 14 and 15.
            int open = stat == null ? -1 : stat.indexOf('(');
            // lastIndexOf, because the name itself may contain ')' or spaces.
            int close = stat == null ? -1 : stat.lastIndexOf(')');
            if (open < 0 || close < open) {
                continue;
            }
            // The text after ") " starts at the state field, so index 11 is utime and index 12 is
            // stime.
            String[] fields = stat.substring(close + 2).split(" ");
            if (fields.length < 13) {
                continue;
            }
            threadNames.put(task.getName(), stat.substring(open + 1, close));
            // Values that fail to parse count as 0.
            jiffies.put(task.getName(), CpuUtils.parseLongOrDefault(fields[11], 0)
                    + CpuUtils.parseLongOrDefault(fields[12], 0));
        }
        return jiffies;
    }
}
