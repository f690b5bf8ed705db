package com.meituan.qcs.r.module.face.yoda;

/**
 * Hears the end of a face verification: the page path for the face type and the result code
 * (2000 success, 10000 + the SDK's code on failure).
 */
public interface FaceDetectCallback {

    void onResult(String url, int code);
}
