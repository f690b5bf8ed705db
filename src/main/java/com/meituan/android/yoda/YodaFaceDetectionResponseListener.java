package com.meituan.android.yoda;

import com.meituan.android.yoda.model.DetectedFace;

/**
 * Hears how a face verification ended: success, failure (with the SDK's code and message), or the
 * detection's raw answer.
 */
public interface YodaFaceDetectionResponseListener {

    void onFaceDetSuccess();

    void onFaceDeFail();

    void onFaceDeFail(int code, String message);

    void onFaceDetectionResponse(DetectedFace[] info);
}
