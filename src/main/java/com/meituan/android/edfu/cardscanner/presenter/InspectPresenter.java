/*
 * Extends the scanner presenter contract with card checks on bitmaps: running local algorithms
 * with their configs, detecting a card through a listener, setting an integer sensitivity level,
 * and capturing a bitmap delivered through ResultCallback.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.detector.DetectorListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;

import java.util.List;

/**
 * 带Inspect的Presenter
 */
public interface InspectPresenter extends ScannerPresenter {
    /**
     * 检测成功时返回图片，失败时返回错误
     */
    interface ResultCallback {
        void onSuccess(Bitmap bitmap);

        void onError(Throwable error);
    }

    /**
     * algorithms and callback are marked non-null; configs carries no such mark.
     */
    void inspect(Bitmap bitmap, @NonNull List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, @NonNull InspectCallback callback);

    void detectCard(DetectorListener listener);

    void setSensitivityLevel(int sensitivityLevel);

    void captureBitmap(ResultCallback callback);
}
