/*
 * Lets a caller check or recognize a camera frame (RawImage) or a Bitmap. Inspection runs a list
 * of local algorithms and their configs over a crop rectangle and reports through an
 * InspectCallback, while recognition reports through a RecognizeCallback. The scan type can be
 * switched between calls, and resources are freed at the end.
 */
package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.List;

/**
 * 传递一帧或者一张静态图片来进行校验或者识别的检测接口。
 *
 * @see DetectorProcessorImpl
 */
public interface Detector {

    /**
     * 对预览图像或者bitmap图像进行校验
     */
    void inspect(Bitmap source, Rect cropRect, @NonNull List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, InspectCallback
            callback);

    /**
     * Same check as the Bitmap overload, but on a frame that is already a RawImage, so no
     * conversion step is needed.
     */
    void inspect(RawImage image, Rect cropRect, @NonNull List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, InspectCallback
            callback);

    /**
     * 对bitmap图像进行识别
     *
     * @param source   bitmap 图像
     * @param callback 识别结果的回调
     */
    void recognize(Bitmap source, RecognizeCallback callback);

    /**
     * Unlike the Bitmap overload, this one also takes a crop rectangle for the frame.
     */
    void recognize(RawImage source, Rect cropRect, RecognizeCallback callback);

    /**
     * 切换扫描类型
     *
     * @param scanType 扫描类型
     */
    void reset(int scanType);

    /**
     * 释放资源
     */
    void release();
}
