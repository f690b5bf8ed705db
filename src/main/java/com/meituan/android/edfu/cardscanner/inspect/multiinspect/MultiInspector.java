/*
 * Runs combined card inspection through JNICardInspect: createNativeHandle builds the native
 * instance from the inherited model path and type, inspect goes through inspectFrame to hand the
 * frame image, crop box, algorithms and configs to native code, and freeNative releases it. The
 * inspector field is only set in createNativeHandle, so that must run first.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.detector.jni.JNICardInspect;
import com.meituan.android.edfu.cardscanner.inspect.AlgorithmWrapper;
import com.meituan.android.edfu.cardscanner.inspect.BaseInspectTask;
import com.meituan.android.edfu.cardscanner.inspect.ExtraInfo;
import com.meituan.android.edfu.cardscanner.inspect.ResultConverter;

import java.util.List;

/**
 * 综合检测任务
 */
public class MultiInspector extends BaseInspectTask {
    private JNICardInspect inspector;

    public MultiInspector(int taskType,
                          @NonNull ResultConverter resultConverter,
                          @NonNull InspectCallback inspectCallback) {
        super(taskType, resultConverter, inspectCallback);
    }

    /**
     * The instance is kept in a field because inspectFrame and freeNative reuse it together with the
     * returned handle.
     */
    @Override
    public long createNativeHandle() {
        inspector = new JNICardInspect();
        return inspector.createInstance(modelPath, type);
    }

    @Override
    public Object inspect() {
        return inspectFrame();
    }

    public MultiInspectResult inspectFrame() {
        ExtraInfo extraInfo = new ExtraInfo();
        // The frame's crop rectangle is passed on as the scan box.
        extraInfo.scanBox = frame.cropRect;
        return inspector.inspect(nativeHandle,
                frame.image,
                new AlgorithmWrapper(algorithms, configs,false),
                extraInfo);
    }

    @Override
    public void freeNative() {
        // The null check covers a task whose handle was never created.
        if (inspector != null) {
            inspector.release(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * Maps each LocalAlgorithm to its getValue(), keeping list order; an empty list yields a
     * zero-length array.
     */
    private int[] toAlgorithmIds(@NonNull List<LocalAlgorithm> list) {
        if (list.size() == 0) {
            return new int[]{};
        }

        int size = list.size();
        int[] algorithms = new int[list.size()];
        for (int i = 0; i < size; i++) {
            algorithms[i] = list.get(i).getValue();
        }
        return algorithms;
    }
}
