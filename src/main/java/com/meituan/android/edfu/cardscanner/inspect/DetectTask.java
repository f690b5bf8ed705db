/*
 * Runs the card detector through native calls. The handle is created from the model path and type,
 * with this task passed along. Each inspect sends the cached frame, the algorithm set and a
 * five-value feature array, and freeNative frees the handle. Stage timings from the detector
 * arrive in onStateChange and are reported as metrics.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.ScannerContext;
import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.detector.jni.JNICardDetect;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.android.edfu.cardscanner.utils.Logger;

public class DetectTask extends BaseInspectTask<DetectResult> {
    private static final String TAG = "DetectTask";

    public DetectTask(int type, @NonNull ResultConverter<DetectResult> converter, @NonNull InspectCallback listener) {
        super(type, converter, listener);
    }

    @Override
    public long createNativeHandle() {
        return JNICardDetect.objInit(modelPath, type, this);
    }

    @Override
    public DetectResult inspect() {
        DetectResult result = null;
        // Detection runs only with a live handle and a frame holding pixel data; otherwise null is
        // returned and the converter reports code -1.
        if (nativeHandle != 0 && frame.image != null && frame.image.m_jDataObj != null) {
            ExtraInfo info = new ExtraInfo();
            if (frame.cropRect != null) {
                info.fData = extractFeatures(frame.cropRect);
            } else {
                // Without a crop rect all five features are -1, matching what extractFeatures
                // gives for null.
                float[] empty = new float[5];
                for (int i = 0; i < 5; ++i) {
                    empty[i] = -1;
                }
                info.fData = empty;
            }
            // Shortcut is always disabled here, and a new wrapper copies the current lists on each
            // call.
            result = JNICardDetect.detect(nativeHandle, frame.image, new AlgorithmWrapper(algorithms, configs, false), info);
        }
        return result;
    }

    // Invoked by the native detector with the time spent in each stage.
    @Keep
    public void onStateChange(int state, int cost) {
        // Zero or negative costs are dropped without logging.
        if (cost <= 0) return;

        Logger.logInfo(TAG, "onStateChange code: " + state + " cost: " + cost);
        String metricName = null;
        // States other than 0, 1 and 2 are logged but report no metric.
        switch (state) {
            case 0:
                metricName = "cardscanner_frame_detect_time";
                break;
            case 1:
                metricName = "cardscanner_frame_reflect_time";
                break;
            case 2:
                metricName = "cardscanner_frame_blur_time";
                break;
        }

        if (metricName != null) {
            CardScannerMonitor.getInstance().reportMetric(metricName, cost);
        }
    }

    @Override
    public void freeNative() {
        releaseNativeHandle();
    }

    private void releaseNativeHandle() {
        Logger.logRaw(TAG, "objFree nativeHandler: " + nativeHandle);
        // The guard plus zeroing makes a second free a no-op.
        if (nativeHandle != 0) {
            JNICardDetect.objFree(nativeHandle);
            nativeHandle = 0;
        }
    }

    // Slot 0: height/width ratio of the crop rect, slot 1: its top relative to the screen height; the rest are -1.
    private float[] extractFeatures(Rect bound) {
        float[] fs = new float[5];
        if (bound == null) {
            for (int i = 0; i < 5; ++i) {
                fs[i] = -1;
            }
            return fs;
        }
        // Example: a 1000 wide, 600 high rect with top 400 on a 2000-pixel-high screen gives 0.6
        // and 0.2.
        float l = (1.0f * bound.height()) / bound.width();
        float t = (1.0f * bound.top) / DisplayUtils.getScreenSize(ScannerContext.appContext).y;

        fs[0] = l;
        fs[1] = t;
        for (int i = 2; i < 5; ++i) {
            fs[i] = -1;
        }
        return fs;
    }
}
