package com.meituan.android.yoda.model;

/**
 * One face found by the face detection, as handed to
 * {@link com.meituan.android.yoda.YodaFaceDetectionResponseListener#onFaceDetectionResponse}.
 */
public class DetectedFace {
}
