package com.meituan.android.edfu.edfucamera.argorithm;

/**
 * Takes the camera's preview frames and hands them, as RawImages, to a ResultCallback.
 */
public interface FrameSource {
    void start(ResultCallback callback);

    void stop();

    void onFrame(byte[] data, int width, int height, int stride, int rotation, int orientation, int format, boolean mirror);
}
