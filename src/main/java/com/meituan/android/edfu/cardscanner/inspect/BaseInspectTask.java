/*
 * Base for a task that runs one inspection per run() on a native handle and delivers the converted
 * result to a callback. The caller loads the model, which asks the subclass for the handle, then
 * supplies frames with setFrame and algorithms with setAlgorithmsAndConfigs; release frees the
 * handle. setFrame copies the image into a cache the task owns, so run works on that copy rather
 * than the caller's buffer. The callback is held weakly and is skipped once collected.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseInspectTask<RESULT> implements Runnable {
    protected int type;
    protected String tag;
    /**
     * Zero means no handle; run then skips inspect and hands null to the converter.
     */
    protected volatile long nativeHandle;
    /**
     * Volatile so isInspecting sees the latest value written by the thread executing run.
     */
    private volatile boolean inspecting;

    private ResultConverter<RESULT> converter;
    private WeakReference<InspectCallback> listener;
    private FrameCache frameCache;

    protected InspectFrame frame;

    protected List<LocalAlgorithm> algorithms;
    protected List<AlgorithmConfig> configs;
    protected String modelPath;

    public BaseInspectTask(int type, @NonNull ResultConverter<RESULT> converter, @NonNull InspectCallback listener) {
        tag = getClass().getSimpleName();

        this.type = type;
        this.converter = converter;
        this.listener = new WeakReference<>(listener);
        frameCache = new FrameCache();
        frame = new InspectFrame();
    }

    public void loadModel(String modelPath) {
        this.modelPath = modelPath;
        long t1 = System.currentTimeMillis();
        nativeHandle = createNativeHandle();
        long t2 = System.currentTimeMillis();

        // A zero handle counts as a failed load; the load time is reported under either metric.
        String metricName = nativeHandle != 0L ? "cardscanner_model_loadsuccess_cost" : "cardscanner_model_loadfailed_cost";
        CardScannerMonitor.getInstance().reportMetric(metricName, t2 - t1);
        Logger.logInfo(tag, "initNative loadmodel costTime " + (t2 - t1));
    }

    public abstract long createNativeHandle();

    public abstract RESULT inspect();

    public abstract void freeNative();

    @Override
    public void run() {
        inspecting = true;
        Logger.logInfo(tag, "start to inspect");

        RESULT detect = null;
        if (nativeHandle != 0) {
            detect = inspect();
        }

        Logger.logInfo(tag, "algorithm finished");
        MultiInspectResult result = converter.convert(detect);
        // The task type is stamped on every converted result, whichever converter produced it.
        result.type = type;

        // Cleared before the callback, so isInspecting already reads false when onInspect runs.
        inspecting = false;
        InspectCallback callback = listener.get();
        if (callback != null) {
            callback.onInspect(result);
        }
        Logger.logInfo(tag, "finish to inspect");
    }

    public void release() {
        Logger.logInfo(tag, "release handle");
        freeNative();
        nativeHandle = 0;
        frame = null;
    }

    public void setFrame(InspectFrame frame) {
        frameCache.copyFrom(frame.image);
        this.frame.image = frameCache.getImage();
        this.frame.cropRect = frame.cropRect;
    }

    public void setAlgorithmsAndConfigs(List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs) {
        this.algorithms = algorithms;
        this.configs = configs;
    }

    public boolean isInspecting() {
        return inspecting;
    }
}
