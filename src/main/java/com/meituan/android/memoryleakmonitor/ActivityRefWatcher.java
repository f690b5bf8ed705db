/*
 * Tracks destroyed activities through weak references and, on each GC signal, decides which
 * still-reachable ones to report as leaks, either directly or after dumping the heap and starting
 * analysis. onActivityDestroyed schedules watchActivity one second later on the main looper, which
 * adds a KeyedWeakReference to watchedRefs. scanForLeaks walks that list, counts scans per
 * reference, skips activities already reported by hash, and gathers LeakInfo entries. Those go to
 * postDumpHeapAndAnalyze when imgCheck is on, or else to reportLeak, which forwards to
 * MemoryLeakMonitor on the main thread. A five-minute cooldown held in heapDumpInProgress and
 * lastDumpTime keeps a successful dump from being followed quickly by another.
 */
package com.meituan.android.memoryleakmonitor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.memoryleakmonitor.analyzer.KeyedWeakReference;
import com.meituan.android.processfork.ProcessExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Used through the single shared INSTANCE, whose state is touched from the main thread and from
 * tasks handed to TaskRunner.
 */
@SuppressWarnings({"WeakerAccess", "rawtypes"})
public class ActivityRefWatcher {

    // Checked by every PatchProxy.isSupport guard below; when a guard reports support,
    // accessDispatch handles the call and the normal method body is skipped.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String HPROF_SUFFIX = ".hprof";
    private static final ActivityRefWatcher INSTANCE = new ActivityRefWatcher();
    // Set lazily by createHprofFile to the leakmonitor folder under the app cache directory, then
    // reused for later dumps.
    private static String dumpDirPath;
    // A copy-on-write list, so scans can iterate while removeClearedRefs and removeRetainedBefore
    // remove entries without a ConcurrentModificationException.
    private List<KeyedWeakReference> watchedRefs;
    // Passed to each new KeyedWeakReference and drained by removeClearedRefs to drop entries whose
    // activity has been collected.
    private ReferenceQueue<Object> refQueue;
    // Keyed by activity hashCode; entries are only added in scanForLeaks, so an activity is
    // reported at most once through that path.
    private Map<Integer, Boolean> reportedActivities;
    // Volatile because the cooldown flag is written by dump tasks run through TaskRunner and read
    // during scans and leak callbacks.
    private volatile boolean heapDumpInProgress;
    // Measured with elapsedRealtime, unlike the uptime stamps kept on the references.
    private volatile long lastDumpTime;
    // Bound to the main looper, so the delayed watchActivity call always runs on the main thread.
    private Handler mainHandler;

    public ActivityRefWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78e29557d53a6359d39af9d2145e51be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78e29557d53a6359d39af9d2145e51be");
            return;
        }
        watchedRefs = new CopyOnWriteArrayList<>();
        refQueue = new ReferenceQueue<>();
        reportedActivities = new ConcurrentHashMap<>(32);
        heapDumpInProgress = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ActivityRefWatcher getInstance() {
        return INSTANCE;
    }

    private void watchActivity(WeakReference<Activity> weakReference) {
        if (PatchProxy.isSupport(new Object[]{weakReference}, this, changeQuickRedirect, false, "186d402bd5de038bf0322b366c520705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{weakReference}, this, changeQuickRedirect, false, "186d402bd5de038bf0322b366c520705");
            return;
        }
        // The activity may already be collected by the time the one-second delay ends; in that
        // case nothing is watched.
        Activity activity = weakReference.get();
        if (activity == null) {
            return;
        }
        // Purges references the GC has already enqueued before adding a new one, so the list does
        // not grow with dead entries.
        removeClearedRefs();
        // A random UUID gives each watch a unique key, even for repeated instances of the same
        // activity class; the class name becomes the description used by countByDescription.
        String key = UUID.randomUUID().toString();
        KeyedWeakReference ref = new KeyedWeakReference(activity, key, activity.getClass().getName(), SystemClock.uptimeMillis(), refQueue);
        watchedRefs.add(ref);
        ref.setRetainedUptimeMillis(SystemClock.uptimeMillis());
    }

    /**
     * 清理已经被回收的弱引用
     */
    private void removeClearedRefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f534e83c83681e093194e416fc54cf4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f534e83c83681e093194e416fc54cf4b");
            return;
        }
        KeyedWeakReference clearedRef;
        // poll never blocks, so the loop removes only the references enqueued so far and then
        // ends.
        while ((clearedRef = (KeyedWeakReference) refQueue.poll()) != null) {
            watchedRefs.remove(clearedRef);
        }
    }

    /**
     * 清理指定uptime时间有关的弱引用
     */
    private void removeRetainedBefore(long uptimeMillis) {
        if (PatchProxy.isSupport(new Object[]{uptimeMillis}, this, changeQuickRedirect, false, "f60b09addb9e427c38c0c99c7366f4b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uptimeMillis}, this, changeQuickRedirect, false, "f60b09addb9e427c38c0c99c7366f4b5");
            return;
        }
        // Example: with a dump starting at uptime 5000, references stamped 4000 and 5000 are
        // removed and one stamped 5200 stays; removal during the loop is allowed because the list
        // iterates over a snapshot.
        for (KeyedWeakReference ref : watchedRefs) {
            if (ref.getWatchUptimeMillis() <= uptimeMillis) {
                watchedRefs.remove(ref);
            }
        }
    }

    /**
     * gc后才触发检测，经过设置的gc次数>=0，才上报泄漏
     */
    public void scanForLeaks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "975262e8f0dd99d42bf74b44a98bbe64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "975262e8f0dd99d42bf74b44a98bbe64");
            return;
        }
        // Purging first means this scan only visits references that have not been enqueued yet.
        removeClearedRefs();
        // Read once, so every reference in this scan sees the same cooldown answer.
        boolean coolingDown = isCoolingDown();

        List<LeakInfo> leakInfoList = new ArrayList<>();

        for (KeyedWeakReference reference : watchedRefs) {
            Activity activity = (Activity) reference.get();
            if (activity == null) {
                continue;
            }
            // The counter grows on every scan while the activity is reachable, including
            // activities already reported or held back by the cooldown.
            reference.setAfterGcCount(reference.getAfterGcCount() + 1);
            int activityHash = activity.hashCode();

            if (reportedActivities.containsKey(activityHash)) { //通过hash去重
                continue;
            }

            int gcCount = MemoryLeakMonitor.getInstance().getConfig().gcCount;
            // A zero or negative gcCount becomes 0, so a reachable reference qualifies on its
            // first scan; with gcCount 2, the first scan counts 1 and skips it, and the second
            // counts 2 and qualifies.
            if (gcCount <= 0) {
                gcCount = 0;
            }

            if (reference.getAfterGcCount() >= gcCount) {
                // During cooldown a qualifying reference is neither listed nor marked reported, so
                // a later scan after the cooldown can still pick it up.
                if (!coolingDown) {
                    leakInfoList.add(new LeakInfo(reference.getKey(), reference.getDescription(), ""));
                    reportedActivities.put(activityHash, true);
                }
            }
        }

        MonitorConfig config = MemoryLeakMonitor.getInstance().getConfig();
        // With imgCheck off, leaks found here are reported directly, without a heap file.
        if (!leakInfoList.isEmpty() && config.imgCheck) {
            postDumpHeapAndAnalyze(leakInfoList);
        } else {
            // An empty list makes this loop do nothing, so a scan that finds no leaks reports
            // nothing.
            for (LeakInfo leakInfo : leakInfoList) {
                reportLeak(leakInfo);
            }
        }
    }

    /**
     * dump堆并分析泄漏
     */
    private void dumpHeapAndAnalyze(List<LeakInfo> leakInfoList) {

        if (PatchProxy.isSupport(new Object[]{leakInfoList}, this, changeQuickRedirect, false, "4e3d9fde86cf1e66176d2addae6054ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{leakInfoList}, this, changeQuickRedirect, false, "4e3d9fde86cf1e66176d2addae6054ab");
            return;
        }

        // Runs inside the TaskRunner task from postDumpHeapAndAnalyze. It dumps the heap to a new
        // file and, if the file has content, starts analysis with the leak keys and objects, then
        // starts the cooldown.
        MonitorLog.logInfo("childProcessDump leak size " + leakInfoList.size());

        File hprofFile = createHprofFile();
        long startDumpTime = SystemClock.uptimeMillis();
        // Overwrites the stamp that postDumpHeapAndAnalyze set just before this call, so the later
        // uptime is the one kept.
        KeyedWeakReference.setHeapDumpUptimeMillis(startDumpTime);

        boolean dumpSuc = ProcessExecutor.getInstance().dumpHprof(hprofFile.getAbsolutePath());
        if (dumpSuc) {
            // A missing or empty file returns early without starting analysis or the cooldown.
            if (!hprofFile.exists() || hprofFile.length() <= 0) {
                MonitorLog.logInfo("dumpHprof file empty");
                return;
            }
            // Drops references watched at or before the dump start, so later scans only consider
            // references added after this dump began.
            removeRetainedBefore(startDumpTime);
            // Parallel lists: index i of both comes from the same LeakInfo.
            ArrayList<String> leakKeyList = new ArrayList<>();
            ArrayList<String> leakObjList = new ArrayList<>();

            for (LeakInfo leakInfo : leakInfoList) {
                leakKeyList.add(leakInfo.getLeakKey());
                leakObjList.add(leakInfo.getLeakObj());
            }

            // javaHeapCheck selects the analysis entry that also takes the configured delayMs.
            if (MemoryLeakMonitor.getInstance().getConfig().javaHeapCheck) {
                AnalyzeService.startHeapAnalysisWithBuildNum(MemoryLeakMonitor.getInstance().getAppContext(), hprofFile.getAbsolutePath(), leakKeyList, leakObjList, MemoryLeakMonitor.getInstance().getConfig().delayMs);
            } else {
                AnalyzeService.startHeapAnalysis(MemoryLeakMonitor.getInstance().getAppContext(), hprofFile.getAbsolutePath(), leakKeyList, leakObjList);
            }
            // The cooldown starts only once analysis has been started; a failed dump leaves it
            // untouched.
            lastDumpTime = SystemClock.elapsedRealtime();
            heapDumpInProgress = true;
        } else {
            MonitorLog.printDebug("heap dump failed");
        }
    }

    /**
     * 创建hprof文件
     */
    public static File createHprofFile() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6db3c9e2af5f213390e86c9ec66af3e4", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6db3c9e2af5f213390e86c9ec66af3e4");
        }
        // Only the first call builds the path; later calls reuse the static value.
        if (TextUtils.isEmpty(dumpDirPath)) {
            dumpDirPath = MemoryLeakMonitor.getInstance().getAppContext().getCacheDir().getAbsolutePath() + File.separator + "leakmonitor";
        }
        File dumpDirFile = new File(dumpDirPath);
        ensureDirWritable(dumpDirFile);
        // The name is java-heap_ followed by the current wall-clock milliseconds and .hprof, so
        // each dump in a different millisecond gets its own file.
        File hprofFile = new File(dumpDirFile, "java-heap_" + System.currentTimeMillis() + HPROF_SUFFIX);
        return hprofFile;
    }

    /**
     * 保证目录存在且可写
     */
    private static boolean ensureDirWritable(File dir) {

        if (PatchProxy.isSupport(new Object[]{dir}, null, changeQuickRedirect, true, "f50616bdca92ee9851e83ca25160e19d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{dir}, null, changeQuickRedirect, true, "f50616bdca92ee9851e83ca25160e19d");
        }
        // mkdirs returns false when the directory already exists, so exists() keeps that case from
        // counting as a failure.
        if (!(dir.mkdirs() || dir.exists())) {
            return false;
        }
        return dir.canWrite();
    }

    // Counts still-reachable watched activities per description and skips cleared references; two
    // live instances of one activity class give that class name a count of 2.
    public Map<String, Integer> countByDescription() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cb719f2cd9b6ad3d29d280a91cce1a3", 4611686018427387904L)) {
            return (Map<String, Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cb719f2cd9b6ad3d29d280a91cce1a3");
        }
        Map<String, Integer> counts = new HashMap<>(watchedRefs.size());
        for (KeyedWeakReference reference : watchedRefs) {
            Activity activity = (Activity) reference.get();
            if (activity == null) {
                continue;
            }
            String description = reference.getDescription();
            Integer count = counts.get(description);
            if (count == null) {
                count = 0;
            }
            counts.put(description, count + 1);
        }
        return counts;
    }

    /**
     * 当activity destroy后开始检测泄漏
     */
    public void onActivityDestroyed(final Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "180e75672f13dcd99ada5f8556dc68a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "180e75672f13dcd99ada5f8556dc68a0");
            return;
        }
        // Starts two checks: a delayed weak-reference watch used by scanForLeaks and, when
        // activityCheck is on, a LeakWatcher watch with its own callback.
        MonitorLog.logInfo("ActivityRefWatcher " + activity.getClass().getName() + " onActivityDestroyed");
        // Only this weak reference is captured by the delayed runnable, so the one-second wait
        // does not itself keep the activity reachable.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        mainHandler.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3eb85fc186e9ed404e863b44e5df3c04", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3eb85fc186e9ed404e863b44e5df3c04");
                    return;
                }
                watchActivity(weakReference);
            }
        }, 1000);

        MonitorConfig config = MemoryLeakMonitor.getInstance().getConfig();
        if (config.activityCheck) {

            // The callback applies the same imgCheck and cooldown choice as scanForLeaks, but
            // dumps with a single-element list.
            LeakWatcher.getInstance().watch(activity, new LeakWatcher.LeakCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLeak(LeakInfo leakInfo) {

                    if (PatchProxy.isSupport(new Object[]{leakInfo}, this, changeQuickRedirect, false, "7c15b70bc217fe7f39e96eca54d95a3d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{leakInfo}, this, changeQuickRedirect, false, "7c15b70bc217fe7f39e96eca54d95a3d");
                        return;
                    }
                    // The cooldown is checked when the leak callback fires, not when the activity
                    // is destroyed.
                    if (config.imgCheck && !isCoolingDown()) {
                        postDumpHeapAndAnalyze(Collections.singletonList(leakInfo));
                    } else {
                        reportLeak(leakInfo);
                    }
                }
            });

        }
    }


    // Moves the dump and analysis onto TaskRunner.execute instead of the caller's thread, which
    // for a scan posted by GcWatcher is the main thread.
    private void postDumpHeapAndAnalyze(final List<LeakInfo> leakInfoList) {

        if (PatchProxy.isSupport(new Object[]{leakInfoList}, this, changeQuickRedirect, false, "539617433300139e78ca967fe411a3f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{leakInfoList}, this, changeQuickRedirect, false, "539617433300139e78ca967fe411a3f1");
            return;
        }
        MonitorLog.logInfo("ActivityRefWatcher start dumpHprofAndAnalyze");
        TaskRunner.getInstance().execute(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "177268846c9639b77c6dbfb493081f94", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "177268846c9639b77c6dbfb493081f94");
                    return;
                }
                KeyedWeakReference.setHeapDumpUptimeMillis(SystemClock.uptimeMillis());
                dumpHeapAndAnalyze(leakInfoList);
            }
        });
    }

    /**
     * 防止重复dump上报，一次dump,以后五分钟不再dump，防止多次频繁分析泄漏
     */
    private boolean isCoolingDown() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f327512ae2e2b2bd5f9c6492d708edc1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f327512ae2e2b2bd5f9c6492d708edc1");
        }
        // Returns true only while the flag is set and less than 5 * 60 * 1000 = 300000 ms have
        // passed. A dump at 1000000 ms still cools at 1200000, but at 1300000 the flag and time
        // are cleared and false is returned; a zero lastDumpTime also clears the flag.
        if (heapDumpInProgress) {
            long now = SystemClock.elapsedRealtime();
            if (lastDumpTime == 0 || (now - lastDumpTime) >= 5 * 60 * 1000) {
                heapDumpInProgress = false;
                lastDumpTime = 0;
            }
        }
        return heapDumpInProgress;
    }


    // Clears only the flag; lastDumpTime keeps its value until the next successful dump overwrites
    // it.
    public void resetCooldown() {
        heapDumpInProgress = false;
    }

    // Logs on the calling thread, then posts the handoff to MemoryLeakMonitor.reportLeak to the
    // main thread.
    public void reportLeak(final LeakInfo leakInfo) {

        if (PatchProxy.isSupport(new Object[]{leakInfo}, this, changeQuickRedirect, false, "b8b14d44821c19c35d4e9a319ade773b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{leakInfo}, this, changeQuickRedirect, false, "b8b14d44821c19c35d4e9a319ade773b");
            return;
        }
        MonitorLog.logInfo("ActivityRefWatcher start reportLeak");
        System.out.println("LeakWatcher reference " + leakInfo.getLeakObj() + " leak");
        TaskRunner.getInstance().postToMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16d704a65d910b8de695c54ae0192d09", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16d704a65d910b8de695c54ae0192d09");
                    return;
                }
                MemoryLeakMonitor.getInstance().reportLeak(leakInfo);
            }
        });
    }

}
