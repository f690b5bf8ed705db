/*
 * Presenter contract for RawImage camera frames instead of bitmaps. It adds start and stop,
 * sensitivity as either a SensitiveLevel or an int, and raw-frame recognition through the
 * presenter's own path or a given callback. It also adds inspection with local algorithms and a
 * frame rect.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Rect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.sensor.SensitiveLevel;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.List;

/**
 * 基于RawImage的Presenter
 */
public interface RawImagePresenter extends ScannerPresenter {
    void stop();

    void start();

    void setSensitiveLevel(SensitiveLevel sensitiveLevel);

    void recognizeRaw(RawImage rawImage);

    void recognizeWithCallback(RawImage rawImage, final RecognizeCallback callback);

    /**
     * Unlike the bitmap inspect in InspectPresenter, this one takes a forceUpload flag and marks
     * no argument non-null.
     */
    void inspect(RawImage rawImage, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, boolean forceUpload, InspectCallback callback);

    void setFrameRect(Rect frameRect);

    void setSensitivityLevel(int sensitivityLevel);
}
