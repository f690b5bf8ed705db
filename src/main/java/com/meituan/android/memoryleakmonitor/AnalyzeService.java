/*
 * Runs memory-leak analysis in a background service for two kinds of input: a heap dump, analyzed
 * with the shark HeapAnalyzer, and a pair of native malloc and maps files, analyzed with
 * NativeMemoryAnalyzer. Callers use the static start methods, which pack file paths and a
 * ResultReceiver into an Intent, and onHandleIntent picks a branch by the Intent action. Heap jobs
 * go to a dedicated executor and send back leaking class names, leak traces and reference keys as
 * three parallel string lists, which the receiver filters and passes to ActivityRefWatcher. Native
 * jobs run on the service's worker thread, write a report file and send back its path, which the
 * receiver stores on the caller's NativeMemoryReport before notifying NativeMemoryLeakWatcher.
 * Every method first checks PatchProxy.isSupport and, when it returns true, hands the call to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.memoryleakmonitor;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.meituan.android.nativeleak.NativeMemoryAnalyzer;
import com.meituan.android.nativeleak.NativeMemoryLeakWatcher;
import com.meituan.android.nativeleak.NativeMemoryReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.ServiceForegroundHelper;
import com.sankuai.common.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import shark.AndroidMetadataExtractor;
import shark.AndroidObjectInspectors;
import shark.AndroidReferenceMatchers;
import shark.ApplicationLeak;
import shark.HeapAnalysis;
import shark.HeapAnalysisFailure;
import shark.HeapAnalysisSuccess;
import shark.HeapAnalyzer;
import shark.IgnoredReferenceMatcher;
import shark.KeyedWeakReferenceFinder;
import shark.LeakTraceObject;
import shark.LibraryLeakReferenceMatcher;
import shark.OnAnalysisProgressListener;
import shark.ProguardMapping;
import shark.ProguardMappingReader;
import shark.ReferenceMatcher;

public class AnalyzeService extends IntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result codes shared by the service side, which passes them to ResultReceiver.send, and the
     * receivers, which compare them with resultCode; any code other than resultSuccess is ignored
     * by both receivers.
     */
    public static final int resultSuccess = 1001;
    public static final int resultFailure = 1002;
    /**
     * Bundle keys for the three lists sent on heap success; the lists are index-aligned, so entry
     * i of each describes the same leak.
     */
    public static final String leakStackListKey = "leakStackList";
    public static final String leakObjListKey = "leakObjList";
    public static final String leakKeyListKey = "leakKeyList";
    /**
     * Prepended to every leak trace string in leakStackList, so each stored trace begins with this
     * line.
     */
    public static final String referenceUnderlineHint = "References underlined with \"~~~\" are likely causes.\n";
    public static final String resultFileName = "result.txt";

    /**
     * Intent actions that onHandleIntent compares with equals; an Intent with any other action, or
     * no action, does nothing.
     */
    private static final String heapAnalysisAction = "com.meituan.android.memoryleakmonitor.analyzer.action.heap_analysis";
    private static final String nativeAnalysisAction = "com.meituan.android.memoryleakmonitor.analyzer.action.native_analysis";
    private static final String resultReceiverExtra = "com.meituan.android.memoryleakmonitor.analyzer.extra.result_receiver";
    private static final String hprofFileExtra = "com.meituan.android.memoryleakmonitor.analyzer.extra.hprof_file";
    private static final String refKeysExtra = "com.meituan.android.memoryleakmonitor.analyzer.extra.ref_keys";
    private static final String refNamesExtra = "com.meituan.android.memoryleakmonitor.analyzer.extra.ref_names";
    /**
     * Read back with getLongExtra and a default of -1, so a missing extra acts like a call that
     * gave no build number.
     */
    private static final String buildNumExtra = "com.meituan.android.memoryleakmonitor.analyzer.extra.build_num";

    // native内存泄漏上报
    private static final String nativeMallocDirExtra = "com.meituan.android.memoryleakmonitor.analyzer.action.native_malloc_dir";
    /**
     * These extras use the action prefix rather than the extra prefix; only the string values
     * matter, because the sender and onHandleIntent refer to the same constants.
     */
    private static final String nativeMallocExtra = "com.meituan.android.memoryleakmonitor.analyzer.action.native_malloc";
    private static final String nativeMapsExtra = "com.meituan.android.memoryleakmonitor.analyzer.action.native_maps";
    /**
     * Bundle key under which analyzeNative returns the path of the written report file, not the
     * report text itself.
     */
    private static final String soMallocKeysExtra = "com.meituan.android.memoryleakmonitor.analyzer.extra.so_malloc_keys";
    /**
     * Runs heap analyses off the IntentService worker thread; it is created once per service
     * instance and used for every heap job.
     */
    private ExecutorService executor;

    public AnalyzeService() {
        super("AnalyzeService");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbe894dc1bed4ff33dcdaf311e89029d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbe894dc1bed4ff33dcdaf311e89029d");
        } else {
            // Created only on the non-dispatched path, so the executor exists only when the
            // constructor body itself runs.
            executor = TaskExecutor.newExecutor("heapAnalyseService");
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ec5114d363ca7db1f3710e8c3022949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ec5114d363ca7db1f3710e8c3022949");
        } else {
            super.onCreate();
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "66fb70a047824fdda6793e0fb8fa0a7c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "66fb70a047824fdda6793e0fb8fa0a7c");
        }
        // Runs on each start request, before the base class queues the Intent for onHandleIntent.
        ServiceForegroundHelper.startForeground(this);
        return super.onStartCommand(intent, flags, startId);
    }

    private void analyzeHeapDump(String hprofFile, ResultReceiver resultReceiver, long buildNum) {
        if (PatchProxy.isSupport(new Object[]{hprofFile, resultReceiver, new Long(buildNum)}, this, changeQuickRedirect, false, "c95e0921721721548bfa3b77b87d5918", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hprofFile, resultReceiver, new Long(buildNum)}, this, changeQuickRedirect, false, "c95e0921721721548bfa3b77b87d5918");
            return;
        }
        MonitorLog.logInfo("startActionHeapAnalysisByShark hprofFile " + hprofFile + " buildNum " + buildNum);

        // The progress listener only logs each analysis step; it does not affect the result.
        HeapAnalyzer heapAnalyzer = new HeapAnalyzer(new OnAnalysisProgressListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnalysisProgress(OnAnalysisProgressListener.Step step) {
                if (PatchProxy.isSupport(new Object[]{step}, this, changeQuickRedirect, false, "5aacb62f0c1a0772475b1ae117ca080f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{step}, this, changeQuickRedirect, false, "5aacb62f0c1a0772475b1ae117ca080f");
                    return;
                }
                MonitorLog.logInfo("onAnalysisProgress " + step);
            }
        });

        ProguardMapping proguardMapping = null;
        // Zero and negative build numbers skip the mapping, so startHeapAnalysis, which passes -1,
        // always analyzes without one.
        if (buildNum > 0) {
            try {
                // Mapping文件读取
                ByteArrayInputStream inputStream = new ByteArrayInputStream(readProguardMapping(buildNum));
                // Any failure in fetching or parsing the mapping is printed and swallowed, leaving
                // proguardMapping null so the analysis still runs unmapped.
                proguardMapping = new ProguardMappingReader(inputStream).readProguardMapping();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        MonitorLog.logInfo("startActionHeapAnalysisByShark proguardMapping " + proguardMapping);

        // elapsedRealtime is monotonic, so the logged cost is the wall time of analyze alone,
        // unaffected by clock changes.
        long beginTime = SystemClock.elapsedRealtime();
        File hprofFileLocal = new File(hprofFile);
        // Leaks are found through KeyedWeakReferenceFinder; the fourth argument, false, is the
        // computeRetainedHeapSize flag. The reference matchers first pass through
        // convertReferenceList, so known library-leak patterns are ignored rather than reported
        // separately.
        HeapAnalysis heapAnalysis = heapAnalyzer.analyze(hprofFileLocal,
                KeyedWeakReferenceFinder.INSTANCE,
                convertReferenceList(AndroidReferenceMatchers.Companion.getAppDefaults()),
                false,
                AndroidObjectInspectors.Companion.getAppDefaults(),
                AndroidMetadataExtractor.INSTANCE,
                proguardMapping);

        MonitorLog.logInfo("heapAnalyzer.analyze cost " + (SystemClock.elapsedRealtime() - beginTime));
        if (heapAnalysis instanceof HeapAnalysisFailure) {
            MonitorLog.logInfo("heapAnalyzer.analyze failed");
            // Failure carries no bundle; the receiver only reads data when the code is
            // resultSuccess.
            resultReceiver.send(resultFailure, null);
        } else if (heapAnalysis instanceof HeapAnalysisSuccess) {
            HeapAnalysisSuccess heapAnalysisSuccess = (HeapAnalysisSuccess) heapAnalysis;
            if (heapAnalysisSuccess.getApplicationLeaks() != null) {
                MonitorLog.logInfo("heapAnalyzer.analyze Success " + heapAnalysisSuccess.getApplicationLeaks().size());
                // Nothing is sent on this branch when the leak list is empty or null, so the
                // receiver is not called for a clean dump.
                if (heapAnalysisSuccess.getApplicationLeaks().size() > 0) {
                    ArrayList<String> leakObjList = new ArrayList<>(heapAnalysisSuccess.getApplicationLeaks().size());
                    ArrayList<String> leakStackList = new ArrayList<>(heapAnalysisSuccess.getApplicationLeaks().size());
                    ArrayList<String> leakKeyList = new ArrayList<>(heapAnalysisSuccess.getApplicationLeaks().size());
                    for (ApplicationLeak leak : heapAnalysisSuccess.getApplicationLeaks()) {
                        // A leak with no trace has no leaking object to name, so it is skipped and
                        // adds nothing to any of the three lists.
                        if (leak.getLeakTraces() == null || leak.getLeakTraces().size() <= 0) {
                            continue;
                        }

                        // Only the first trace's leaking object is used, even when several traces
                        // share this leak.
                        LeakTraceObject leakingObject = leak.getLeakTraces().get(0).getLeakingObject();
                        leakObjList.add(leakingObject.getClassName());

                        // 从标签中取出 "key = " 之后的内容
                        String key = "";
                        // Labels are scanned in order without stopping, so when several contain
                        // the marker the last one wins; with none, the key stays the empty string
                        // but is still added to keep the lists aligned.
                        if (leakingObject.getLabels() != null && leakingObject.getLabels().size() > 0) {
                            for (String label : leakingObject.getLabels()) {
                                if (label.contains("key = ")) {
                                    // The offset 6 is the length of "key = ". Example: for the
                                    // label "key = 3f2a" indexOf returns 0, substring starts at 6
                                    // and the key is "3f2a"; for "ref key = 3f2a" it starts at 4 +
                                    // 6 = 10, again giving "3f2a".
                                    key = label.substring(label.indexOf("key = ") + 6);
                                }
                            }
                        }
                        leakKeyList.add(key);

                        // leak.toString() supplies the printable trace, so each entry is the hint
                        // line followed by the full trace.
                        String content = referenceUnderlineHint + leak.toString();
                        leakStackList.add(content);
                    }
                    // Each loop pass adds to all three lists together, so their sizes match; the
                    // list ends up empty only when every leak was skipped for lacking a trace, and
                    // that case is sent as a failure.
                    if (leakObjList.size() != leakStackList.size() || leakObjList.size() <= 0) {
                        resultReceiver.send(resultFailure, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList(leakObjListKey, leakObjList);
                        bundle.putStringArrayList(leakStackListKey, leakStackList);
                        bundle.putStringArrayList(leakKeyListKey, leakKeyList);
                        resultReceiver.send(resultSuccess, bundle);
                    }
                }
            }
        }

        try {
            // The dump is deleted after every path above, success or failure, so the same file
            // cannot be analyzed twice.
            hprofFileLocal.delete();
        } catch (Throwable ignored) {

        }
    }

    /**
     * Returns the input itself when it is null or empty. Otherwise it builds a new list in the
     * same order, where each library-leak entry is replaced by an ignored matcher built from that entry's pattern.
     */
    private static List<ReferenceMatcher> convertReferenceList(List<ReferenceMatcher> referenceList) {
        if (PatchProxy.isSupport(new Object[]{referenceList}, null, changeQuickRedirect, true, "fc69705c96bf7a7313b809bd8731d44b", 4611686018427387904L)) {
            return (List<ReferenceMatcher>) PatchProxy.accessDispatch(new Object[]{referenceList}, null, changeQuickRedirect, true, "fc69705c96bf7a7313b809bd8731d44b");
        }
        // The result aliases the input until a non-empty list forces a new copy, so the caller's
        // list is never changed.
        List<ReferenceMatcher> finalReferenceList = referenceList;
        if (referenceList != null && referenceList.size() > 0) {
            finalReferenceList = new ArrayList<>();
            for (ReferenceMatcher reference : referenceList) {
                if (reference instanceof LibraryLeakReferenceMatcher) {
                    IgnoredReferenceMatcher reflectReference = new IgnoredReferenceMatcher(reference.getPattern());
                    finalReferenceList.add(reflectReference);
                } else {
                    finalReferenceList.add(reference);
                }
            }
        }
        return finalReferenceList;
    }

    /**
     * Same as startHeapAnalysisWithBuildNum with buildNum -1, which means no mapping lookup.
     */
    public static void startHeapAnalysis(Context context, String hprofFile, ArrayList<String> refKeys, ArrayList<String> refNames) {
        if (PatchProxy.isSupport(new Object[]{context, hprofFile, refKeys, refNames}, null, changeQuickRedirect, true, "32c18791c9b2d15c84615b2e894cc506", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, hprofFile, refKeys, refNames}, null, changeQuickRedirect, true, "32c18791c9b2d15c84615b2e894cc506");
        } else {
            startHeapAnalysisWithBuildNum(context, hprofFile, refKeys, refNames, -1);
        }
    }

    /**
     * Builds the heap-analysis Intent and a receiver that filters the results. An empty or null
     * refNames reports every leak; otherwise only leaks whose class name is in refNames are
     * reported. refKeys is put on the Intent, but onHandleIntent does not read it back.
     */
    public static void startHeapAnalysisWithBuildNum(Context context, String hprofFile, ArrayList<String> refKeys, ArrayList<String> refNames, long buildNum) {
        if (PatchProxy.isSupport(new Object[]{context, hprofFile, refKeys, refNames, new Long(buildNum)}, null, changeQuickRedirect, true, "324f939296fa30ad19bce1781b5d2e7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, hprofFile, refKeys, refNames, new Long(buildNum)}, null, changeQuickRedirect, true, "324f939296fa30ad19bce1781b5d2e7d");
            return;
        }
        MonitorLog.logInfo("startActionHeapAnalysis hprofFile " + hprofFile);
        Intent intent = new Intent(context, AnalyzeService.class);
        intent.setAction(heapAnalysisAction);
        intent.putExtra(hprofFileExtra, hprofFile);
        intent.putStringArrayListExtra(refKeysExtra, refKeys);
        intent.putStringArrayListExtra(refNamesExtra, refNames);
        intent.putExtra(buildNumExtra, buildNum);
        // With a null Handler, onReceiveResult is not posted to any looper; it runs on the thread
        // that delivers the result.
        ResultReceiver resultReceiver = new ResultReceiver(null) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), resultData}, this, changeQuickRedirect, false, "88eb4c46d7ceb67fee550be3db22d16d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), resultData}, this, changeQuickRedirect, false, "88eb4c46d7ceb67fee550be3db22d16d");
                    return;
                }

                super.onReceiveResult(resultCode, resultData);
                // The cooldown is reset on any result code, so a failed or empty analysis still
                // clears it.
                ActivityRefWatcher.getInstance().resetCooldown();
                if (AnalyzeService.resultSuccess == resultCode) {
                    ArrayList<String> leakKeyList = resultData.getStringArrayList(leakKeyListKey);
                    ArrayList<String> leakObjList = resultData.getStringArrayList(leakObjListKey);
                    ArrayList<String> leakStackList = resultData.getStringArrayList(leakStackListKey);

                    // A success bundle from analyzeHeapDump always holds all three lists; this
                    // guard only stops a bundle that lacks one of them.
                    if (leakKeyList == null || leakObjList == null || leakStackList == null) {
                        return;
                    }

                    // The loop is bounded by leakObjList and indexes the other two lists at the
                    // same position, so it depends on the three lists being equal in length and
                    // order as built in analyzeHeapDump.
                    for (int index = 0; index < leakObjList.size(); index++) {
                        String leakKey = leakKeyList.get(index);
                        String leakObj = leakObjList.get(index);
                        String leakStack = leakStackList.get(index);

                        // 未指定监控对象，或对象在监控注册的对象范围内时上报
                        if (CollectionUtils.isEmpty(refNames) || refNames.contains(leakObj)) {
                            LeakInfo leakInfo = new LeakInfo(leakKey, leakObj, leakStack);
                            ActivityRefWatcher.getInstance().reportLeak(leakInfo);
                        }
                    }
                }
            }
        };
        // The receiver goes into the Intent as a Parcelable, and onHandleIntent reads it back with
        // getParcelableExtra under the same key.
        intent.putExtra(resultReceiverExtra, resultReceiver);
        ServiceForegroundHelper.startService(context, intent);
    }

    // Native内存分析
    public static void startNativeAnalysis(Context context, String malloc, String maps, final NativeMemoryReport nativeMemoryReport) {
        if (PatchProxy.isSupport(new Object[]{context, malloc, maps, nativeMemoryReport}, null, changeQuickRedirect, true, "f0127b28f2c4200d05684f604a281af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, malloc, maps, nativeMemoryReport}, null, changeQuickRedirect, true, "f0127b28f2c4200d05684f604a281af1");
            return;
        }

        // The report's tag travels as the directory extra, so analyzeNative writes result.txt into
        // the directory that nativeMemoryReport.tag names.
        MonitorLog.logInfo("startParseNativeAnalysis mallocFile " + malloc);
        Intent intent = new Intent(context, AnalyzeService.class);
        intent.setAction(nativeAnalysisAction);
        intent.putExtra(nativeMallocDirExtra, nativeMemoryReport.tag);
        intent.putExtra(nativeMallocExtra, malloc);
        intent.putExtra(nativeMapsExtra, maps);

        // On success the caller's own report object is updated and passed on; on failure nothing
        // is called, so the watcher hears only about successful analyses.
        ResultReceiver resultReceiver = new ResultReceiver(null) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), resultData}, this, changeQuickRedirect, false, "6ce5f39a98fd30ddc2ce6f04df72dee8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), resultData}, this, changeQuickRedirect, false, "6ce5f39a98fd30ddc2ce6f04df72dee8");
                    return;
                }
                super.onReceiveResult(resultCode, resultData);
                if (AnalyzeService.resultSuccess == resultCode) {

                    // The value is the path of result.txt from analyzeNative; the default ""
                    // applies only when the key is absent.
                    String mallocKeys = resultData.getString(soMallocKeysExtra, "");

                    // 告知监控类分析结果
                    nativeMemoryReport.summary = mallocKeys;
                    // summary is set before onLeakResult so the watcher sees the report path when
                    // it handles the report.
                    NativeMemoryLeakWatcher.getInstance().onLeakResult(nativeMemoryReport);
                }
            }
        };
        intent.putExtra(resultReceiverExtra, resultReceiver);
        context.startService(intent);
    }

    /**
     * Parses the maps and malloc files, groups the allocated sizes by library through
     * buildSoMemoryMap and writes a formatted report to mallocDir. An empty or null map sends a
     * failure with no bundle and writes nothing.
     */
    private void analyzeNative(String mallocDir, String mallocFile, String mapsFile, ResultReceiver resultReceiver) {
        if (PatchProxy.isSupport(new Object[]{mallocDir, mallocFile, mapsFile, resultReceiver}, this, changeQuickRedirect, false, "64ffb0942756ae2977f9585f776f971f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mallocDir, mallocFile, mapsFile, resultReceiver}, this, changeQuickRedirect, false, "64ffb0942756ae2977f9585f776f971f");
            return;
        }
        MonitorLog.logInfo("start nativeAnalysis");
        // The maps models are parsed once and used both to build the library map and, on newer
        // releases, through the path again for the memory summary.
        List<NativeMemoryAnalyzer.MapsModel> mapsModels = NativeMemoryAnalyzer.parseMapsModels(mapsFile);
        Map<String, Long> soMap = NativeMemoryAnalyzer.buildSoMemoryMap(NativeMemoryAnalyzer.parseMallocModels(mallocFile), mapsModels, false);
        if (soMap == null || soMap.size() <= 0) {
            MonitorLog.logInfo("nativeAnalysis failed");
            resultReceiver.send(resultFailure, null);
            return;
        }
        MonitorLog.logInfo("nativeAnalysis success");
        NativeMemoryReport report = new NativeMemoryReport(true);
        // The memory summary is filled only on API 24 and above; below that the report is written
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            report.setMemoryMap(NativeMemoryAnalyzer.getMemorySummary(mapsFile));
        }

        ArrayList<String> soNameList = new ArrayList<>();
        ArrayList<Integer> sizeList = new ArrayList<>();
        // The two lists are filled in one pass over the map, so position i of sizeList belongs to
        // position i of soNameList.
        for (Map.Entry<String, Long> entry : soMap.entrySet()) {
            soNameList.add(entry.getKey());
            // Each value is divided by 1024 and cast to int, dropping the remainder: 5000 becomes
            // 4, and any value under 1024 becomes 0.
            sizeList.add((int) (entry.getValue() / 1024));
        }
        report.formatSoSummary(soNameList, sizeList);

        // Overwrites result.txt in mallocDir each time, because writeToPath is called with append
        // set to false.
        String soMallocKeysPath = mallocDir + File.separator + resultFileName;
        FileUtils.writeToPath(soMallocKeysPath, report.toString(), false);

        // Only the file path is sent, so the report text itself never travels in the Bundle.
        Bundle resultBundle = new Bundle();
        resultBundle.putString(soMallocKeysExtra, soMallocKeysPath);
        resultReceiver.send(resultSuccess, resultBundle);
    }

    /**
     * Runs on the IntentService worker thread. Heap jobs are handed to the executor, so this call
     * returns as soon as the job is queued; native jobs run here to completion before the next
     * queued Intent is handled.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "67003ba6dad9e3a3ffd6871d59729ab9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "67003ba6dad9e3a3ffd6871d59729ab9");
            return;
        }
        MonitorLog.logInfo("HeapAnalysis start pid:" + android.os.Process.myPid());
        // A null Intent, or one whose action matches neither constant, is only logged.
        if (intent != null) {
            final String action = intent.getAction();
            if (heapAnalysisAction.equals(action)) {
                final String hprofFile = intent.getStringExtra(hprofFileExtra);
                final ResultReceiver resultReceiver = intent.getParcelableExtra(resultReceiverExtra);
                // The default -1 matches what startHeapAnalysis passes, so a missing extra also
                // means no mapping.
                final long buildNum = intent.getLongExtra(buildNumExtra, -1);
                executor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c945d0bc54eb20875869d4b62ec52e45", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c945d0bc54eb20875869d4b62ec52e45");
                            return;
                        }
                        // A throw from analyzeHeapDump removes the dump file and sends
                        // resultFailure for that dump.
                        try {
                            analyzeHeapDump(hprofFile, resultReceiver, buildNum);
                        } catch (Throwable e) {
                            MonitorLog.logInfo("heapAnalyzer.analyze error " + e);
                            try {
                                // The dump is deleted here as well, because a throw inside
                                // analyzeHeapDump skips the delete at its end.
                                new File(hprofFile).delete();
                            } catch (Throwable ignored) {
                            }
                            resultReceiver.send(resultFailure, null);
                        }
                    }
                });
            } else if (nativeAnalysisAction.equals(action)) {
                // The native branch does not catch exceptions, so a throw from the analyzer
                // propagates out of onHandleIntent and no result is sent.
                String mallocDir = intent.getStringExtra(nativeMallocDirExtra);
                String mallocFile = intent.getStringExtra(nativeMallocExtra);
                String mapsFile = intent.getStringExtra(nativeMapsExtra);
                ResultReceiver resultReceiver = intent.getParcelableExtra(resultReceiverExtra);
                analyzeNative(mallocDir, mallocFile, mapsFile, resultReceiver);
            }
        }
    }

    /**
     * Returns the mapping bytes for this app's package and the given build; a throw or a null
     * result surfaces inside the try block of analyzeHeapDump, which then analyzes without a
     * mapping.
     */
    private byte[] readProguardMapping(long buildNum) {
        if (PatchProxy.isSupport(new Object[]{new Long(buildNum)}, this, changeQuickRedirect, false, "38adc1579cc47e88028d155579eaadc1", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Long(buildNum)}, this, changeQuickRedirect, false, "38adc1579cc47e88028d155579eaadc1");
        }
        return MappingDownloader.fetchMappingBytes(getPackageName(), buildNum);
    }


}
