/*
 * Watches this app's heap and decides when to hand work to LeakAnalysisManager. One of the start
 * or init methods must run first. It records the context, callback and broadcast action, reads the
 * per-app memory class, registers ResultReceiver and sets the threshold a fixed margin below that
 * limit. startMonitor then runs a MemorySampler thread that calls onMemoryUpdate and
 * onThresholdReached here. Without regression, crossing the threshold dumps the heap and stops the
 * sampler. With regression, each batch passed to onSamplesCollected is reduced to its valleys on a
 * worker thread and fitted by least squares, and analysis is scheduled only if the trend rises
 * past the threshold.
 */
package com.alletec.leaklink.analysis.monitor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alletec.core.CrashHandler;
import com.alletec.core.ProbeLog;
import com.alletec.core.ProbePrefs;
import com.alletec.core.perflib.GivenNameAnalyzer;
import com.alletec.leaklink.analysis.AnalysisCallback;
import com.alletec.leaklink.analysis.IResultListener;
import com.alletec.leaklink.analysis.LeakAnalysisManager;
import com.alletec.leaklink.analysis.LeakReportListener;
import com.alletec.leaklink.regression.LinearRegression;
import com.alletec.leaklink.regression.RegressionPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitors the memory usage of the app and decides whether to start a leak analysis.
 */
public class MemoryMonitorManager implements MonitorCallback {

    /**
     * RESULT_KEY and OTHER_RESULT_KEY name the Intent extras that ResultReceiver reads; they reach
     * onResult as its first and third arguments.
     */
    public static final String RESULT_KEY = "resultKey";
    public static final String RESULT_TRACE_TYPE = "result_trace_type";
    public static final String OTHER_RESULT_KEY = "otherResultKey";
    public static final String LEAK_ANALYSIS_TRACE = "leak_analysis_trace";
    /**
     * The broadcast action used by the deprecated init overload.
     */
    public static final String ANALYSIS_PACKAGE = "com.meituan.banma.analysis";

    /**
     * Replaced by each startMonitor call; onThresholdReached and onSamplesCollected dereference
     * it, so they rely on startMonitor having run.
     */
    private MemorySampler sampler;
    private Context context;
    private LinearRegression regression = null;
    /**
     * Holds a copy of the latest sample batch; the valley thread reads it, and runRegression
     * clears it after fitting.
     */
    private List<Float> memSizes;
    private List<Float> valleyMemSizes;
    private List<Integer> xIndexes;
    private int analysisNum = 100;
    /**
     * The x position of the last valley found; evaluateGrowth predicts memory at this x.
     */
    private int index;
    private float slope;
    private float defaultSlope = 0.0f;
    /**
     * Growth limit in MB, forwarded to LeakAnalysisManager when analysis starts or is scheduled.
     */
    public float minGrowth_M = 5.0f;
    private Thread analysisThread;
    private AnalysisCallback callback;
    /**
     * Per-app heap limit in MB, from getMemoryLimit.
     */
    private int memoryLimit;
    private boolean regressionEnabled = false;
    private ResultReceiver resultReceiver;
    /**
     * First set to the raw size at the threshold, then overwritten by the regression prediction;
     * read back only by buildDebugInfo.
     */
    private double predictedMemory;
    private String action;
    /**
     * MemorySampler reads the threshold through this shared instance, so only this instance's
     * threshold is checked.
     */
    private static MemoryMonitorManager INSTANCE = new MemoryMonitorManager();
    private float threshold;
    private final float minLimit = 10.0f;

    public static MemoryMonitorManager getInstance() {
        return INSTANCE;
    }

    @Deprecated
    public MemoryMonitorManager init(Context context, AnalysisCallback callback) {
        start(context, ANALYSIS_PACKAGE, callback);
        return this;
    }

    /**
     * Adapts a LeakReportListener. Periodic updates become a ratio of the memoryLimit field, so
     * 128 MB of a 256 MB limit reports 0.5. The threshold callback divides by the limit it is
     * passed instead.
     */
    public MemoryMonitorManager init(Context context, String action, final LeakReportListener listener) {
        return start(context, action, new AnalysisCallback() {
            public void onResult(String oomInfo, String threadOomInfo, String givenNameInfo, String fdLinkInfo) {
                listener.onReport(oomInfo, threadOomInfo, givenNameInfo, fdLinkInfo);
            }

            public void onMemoryUpdate(float sizeMb) {
                listener.onHeapRatio(sizeMb / memoryLimit);
            }

            public void onThresholdReached(float sizeMb, int memoryLimitMb) {
                listener.onHeapRatio(sizeMb / memoryLimitMb);
            }
        });
    }

    /**
     * Only oomInfo and fdLinkInfo reach the IResultListener; heap and thread ratios are dropped.
     */
    public MemoryMonitorManager init(Context context, String action, final IResultListener listener) {
        return init(context, action, new LeakReportListener() {
            public void onReport(String oomInfo, String threadOomInfo, String givenNameInfo, String fdLinkInfo) {
                listener.onResult(oomInfo, fdLinkInfo);
            }

            public void onHeapRatio(float ratio) {
            }

            public void onThreadRatio(float ratio, int count) {
            }
        });
    }

    /**
     * Needs an earlier start(context, action, callback), because startMonitor uses the stored
     * context and action.
     */
    public void start() {
        startMonitor();
    }

    /**
     * Copies analysisNum, defaultSlope and growthLimit before starting, so the regression check
     * sees the configured values.
     */
    public MemoryMonitorManager initWithConfig(Context context, AnalysisConfig config, String leakTestReceiver, AnalysisCallback callback) {
        analysisNum = config.analysisNum;
        defaultSlope = config.defaultSlope;
        minGrowth_M = config.growthLimit;
        start(context, leakTestReceiver, callback);
        return this;
    }

    /**
     * The order matters. context must be set before getMemoryLimit, or the limit falls back to
     * 512. action must be set before registerResultReceiver builds its filter. memoryLimit must be
     * set before setThreshold derives the margin from it.
     */
    public MemoryMonitorManager start(Context context, String action, AnalysisCallback callback) {
        this.context = context;
        this.callback = callback;
        this.memoryLimit = getMemoryLimit();
        this.action = action;
        registerResultReceiver();
        CrashHandler.install(context);
        setThreshold(memoryLimit);
        return this;
    }

    public void watchName(String name) {
        GivenNameAnalyzer.getInstance().setReceiverName(name);
    }

    public void watchClass(Class clazz) {
        GivenNameAnalyzer.getInstance().setReceiverName(clazz.getName());
    }

    public MemoryMonitorManager enableRegression() {
        regressionEnabled = true;
        return this;
    }

    public void startMonitor() {
        // While an analysis is running, no sampler is started and stored results are not
        // delivered.
        if (LeakAnalysisManager.isAnalyzing()) {
            return;
        }
        sampler = new MemorySampler(context, this);
        sampler.start();


        /**
         * 启动的时候进行分析
         */
            if (LeakAnalysisManager.getInstance().shouldAnalyze(action)) {
                LeakAnalysisManager.getInstance().startAnalysis(context,minGrowth_M, action);
            }

        // Thread-OOM results stored in prefs are cleared before they are passed on, so each stored
        // value is reported at most once.
        String result = ProbePrefs.getThreadOomStack(context);
        if (!TextUtils.isEmpty(result) && callback != null) {
            ProbePrefs.saveThreadOomStack(context, "");
            callback.onResult("", result, "", "");
        }

        String fileLink = ProbePrefs.getThreadOomFileLink(context);
        if (!TextUtils.isEmpty(fileLink) && callback != null) {
            ProbePrefs.saveThreadOomFileLink(context, "");
            callback.onResult("", "", "", fileLink);
        }
    }

    /**
     * Returns the memory class in MB, or the large memory class when the app declares largeHeap.
     * It returns 512 when there is no context or no ActivityManager.
     */
    public int getMemoryLimit() {
        if (context == null) {
            return 512;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 512;
        }
        boolean isLarge = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        return isLarge ? am.getLargeMemoryClass() : am.getMemoryClass();
    }

    @Override
    public void onMemoryUpdate(float sizeMb) {
        if (callback != null) {
            callback.onMemoryUpdate(sizeMb);
        }
    }

    @Override
    public void onThresholdReached(float sizeMb) {
        // When reach the threshold, GC first.
        System.gc();
        if (callback != null) {
            callback.onThresholdReached(sizeMb, memoryLimit);
        }

        // Without regression this stays the raw sample; evaluateGrowth replaces it when regression
        // runs.
        predictedMemory = sizeMb;
        Log.e("Probe", "enableRegression:" + regressionEnabled);
        // Without regression, the first crossing dumps the heap and ends the sampler loop for
        // good. With regression, nothing more happens here, because the fitted trend decides.
        if (!regressionEnabled) {
            //下一步就dump
            Log.e("Probe", "dump " + ProbeLog.getUsedMemoryMb());
            LeakAnalysisManager.getInstance().dumpHeap(action);
            sampler.stopSampling();
        }
    }

    @Override
    public void onSamplesCollected(List<Float> samples) {
        if (memSizes == null) {
            memSizes = new ArrayList<>();
        }
        // Each batch replaces the previous one rather than adding to it.
        memSizes.clear();
        memSizes.addAll(samples);
        if (regressionEnabled) {
            // Pausing makes the sampler skip threshold checks while the worker thread fits.
            // runRegression or evaluateGrowth resumes sampling unless analysis gets scheduled.
            sampler.pauseSampling();
            startValleyThread();
        }
    }

//  1.LinearRegression regression : 初始化线性回归的一些计算参数
//  2.X轴数据添加 ： 这样可以知道是第几条数据 例如第9条数据是谷底值
//  3.如果检测到第9条数据是谷底值 index=9 那么就把这个值添加的回归计算中
    private void runRegression(List<Float> samples) {
        // With fewer than three valleys there is too little to fit, so sampling just resumes.
        if (samples.size() < 3) {
            sampler.resumeSampling();
            return;
        }
        // A fresh model per batch, so earlier batches never affect the slope.
        regression = new LinearRegression();
        if (xIndexes == null) {
            xIndexes = new ArrayList<>();
        }
        xIndexes.clear();
        int pos = 0;
        for (Float entry : samples) {
            // x is the valley's position in memSizes, found by scanning for the next sample lower
            // than the one before it. Example: memSizes [50, 48, 52, 49] gives valleys 48 and
            // 49 at x 1 and 3.
            do {
                pos++;
            } while (!(memSizes.get(pos) < memSizes.get(pos - 1)));
            // After the loop, index holds the x of the last valley.
            index = pos;
            xIndexes.add(index);
            if (index > 0) {
                regression.addPoint(new RegressionPoint(index, entry));
            }
        }
        // The batch is cleared once it has been evaluated.
        evaluateGrowth();
        if (memSizes != null) {
            memSizes.clear();
        }
    }


/*    判断斜率大于defaultSlope && 预测值不小于阈值 threshold 就启动leak分析，否则恢复采样 */

    private void evaluateGrowth() {
        if (regression != null) {
            slope = regression.getSlope();
            float intercept = regression.getIntercept();
            // Extrapolates to the last valley's x. For example, a slope of 0.5, an intercept of
            // 100 and an index of 40 give 120 MB.
            predictedMemory = index * slope + intercept;

            // Both the slope and the prediction must pass. With a 256 MB limit, analysis is
            // scheduled for a slope of 0.2 predicting 250, but not for one predicting 200. In that
            // case sampling resumes, while after scheduling it stays paused.
            if (slope > defaultSlope && predictedMemory >= getThreshold()) {
                LeakAnalysisManager.getInstance().scheduleAnalysis(context, minGrowth_M, action);
            } else {
                sampler.resumeSampling();
            }
        }
    }

    /**
     * Collects the regression inputs and outputs into one text block.
     */
    private String buildDebugInfo() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("main process mem will be: " + predictedMemory + "\n");
        stringBuffer.append("memoryLimit: " + memoryLimit + "\n");
        stringBuffer.append("memAnalysisNum: " + analysisNum + "\n");
        stringBuffer.append("defaultSlope: " + defaultSlope + "\n");
        stringBuffer.append("slope: " + slope + "\n");
        stringBuffer.append("MemSizes: " + memSizes.toString() + "\n");
        stringBuffer.append("X index: " + xIndexes.toString() + "\n");
        stringBuffer.append("VallyMemSizes: " + valleyMemSizes.toString() + "\n");
        return stringBuffer.toString();
    }

    /**
     * Keeps every sample that is lower than the one before it. For example, [50, 48, 52, 49, 47]
     * gives [48, 49, 47], and an empty or one-item list gives none.
     */
    private List<Float> findValleys(List<Float> samples) {
        List<Float> valleys = new ArrayList<>();
        int nPoint = samples.size();
        for (int i = 0; i < nPoint - 1; i++) {
            if (samples.get(i + 1) < samples.get(i)) {
                valleys.add(samples.get(i + 1));
            }
        }
        return valleys;
    }

    public float getThreshold() {
        return threshold;
    }


    /**
     * For example, a 256 MB limit gives a threshold of 246.
     */
    public void setThreshold(float memoryLimit) {
        this.threshold = memoryLimit - computeMinThreshold();
    }

    private void startValleyThread() {
        // A new thread per batch. It shares memSizes, valleyMemSizes, index and regression with
        // this object and uses no locking.
        analysisThread = new Thread(new Runnable() {
            public void run() {  // 1. 收集数据的谷底数据 2.谷底数据回归增长情况
                valleyMemSizes = findValleys(memSizes);
                runRegression(valleyMemSizes);
            }
        });
        analysisThread.start();
    }

    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for the configured action, so start must set action first.
        intentFilter.addAction(action);
        resultReceiver = new ResultReceiver();
        registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * Registration errors are swallowed, so a failed registration means no results arrive and
     * nothing is thrown.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }

    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }

    }

    private void unregisterResultReceiver() {
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }

    /**
     * Plain holder of tuning values; initWithConfig copies analysisNum, defaultSlope and
     * growthLimit from it.
     */
    public static final class AnalysisConfig {

        public static final int DEFAULT_ANALYSIS_NUM = 50;
        public static final float DEFAULT_SLOPE = 0.00f;
        public static final int DEFAULT_INTERVAL = 20;
        public static final float DEFAULT_GROWTH = 1;

        public int analysisNum = 100;
        public int minMemory = 35;
        public float defaultSlope = 0.0f;
        public float growthLimit = 5.0f;

        public AnalysisConfig(int minMemory) {
            this.minMemory = minMemory;
        }

        public AnalysisConfig(int minMemory, float defaultSlope) {
            this.minMemory = minMemory;
            this.defaultSlope = defaultSlope;
        }

        public AnalysisConfig(int analysisNum, int minMemory, float defaultSlope) {
            this.analysisNum = analysisNum;
            this.minMemory = minMemory;
            this.defaultSlope = defaultSlope;
        }

        public AnalysisConfig(int analysisNum, int minMemory, float defaultSlope, float growthLimit) {
            this.analysisNum = analysisNum;
            this.minMemory = minMemory;
            this.defaultSlope = defaultSlope;
            this.growthLimit = growthLimit;
        }
    }

    private float computeMinThreshold() {
        // f is a tenth of the limit, for example 25.6 for 256 MB; the value returned is the margin
        // that setThreshold subtracts.
        float f = ((float) memoryLimit) * 0.1f;
        return (f >= minLimit && f < minLimit) ? f : minLimit;
    }

    /**
     * Non-static so it can reach callback. It passes the RESULT_KEY extra first and the
     * OTHER_RESULT_KEY extra third, with the thread-OOM and fd-link slots empty.
     */
    public class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String fileLink = intent.getStringExtra(RESULT_KEY);
            String dumpfile = intent.getStringExtra(OTHER_RESULT_KEY);
            Log.e("Probe", "ResultReceiver receive");
            if (callback != null) {
                callback.onResult(fileLink, "", dumpfile, "");
                Log.e("Probe", "callback.onResult");
            }
        }
    }
}
