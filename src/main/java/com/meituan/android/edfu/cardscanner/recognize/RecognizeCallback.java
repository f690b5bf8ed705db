/*
 * Single-method listener that receives a RecognizeResult when recognition finishes.
 */
package com.meituan.android.edfu.cardscanner.recognize;

/**
 * 识别结果回调
 */
public interface RecognizeCallback {
    void onRecognized(RecognizeResult result);
}
