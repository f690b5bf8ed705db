/*
 * Declares the contract a vehicle-checker presenter fulfils: lifecycle control (start, stop,
 * retry, release), callbacks for the scanner's recognition results, raw frames and multi-inspect
 * results, setup from a JSON parameter string, and torch switching.
 */
package com.meituan.qcs.r.module.vehicle.checker.presenter;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public interface CheckerPresenter {

    void start();

    void onRecognized(RecognizeResult result);

    void onFrame(RawImage rawImage);

    void onInspected(RawImage rawImage, MultiInspectResult result);

    void initParams(String jsonParam);

    void setTorchEnabled(boolean enabled);

    void stop();

    void release();

    void retry();
}
