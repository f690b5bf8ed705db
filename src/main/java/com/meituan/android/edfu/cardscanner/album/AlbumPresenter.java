/*
 * Boundary between album handlers and recognition: handlers give decoded bitmaps to recognize, or
 * to recognizeMultiple with local algorithms and configs, and pass the final result to onResult,
 * while close ends the album page without one.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.util.List;

public interface AlbumPresenter {
    void recognize(Bitmap bitmap, RecognizeCallback callback);

    void recognizeMultiple(Bitmap bitmap,
                           List<LocalAlgorithm> algorithms,
                           List<AlgorithmConfig> algorithmConfigs,
                           InspectCallback callback);

    void close();

    void onResult(RecognizeResult result);
}
