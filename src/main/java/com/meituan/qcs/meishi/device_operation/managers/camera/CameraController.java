/*
 * Declares a camera preview controller: setters for camera id, facing, preview surface, retry
 * interval and timeout, start and stop calls, and a listener for state changes and record errors.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera;

import android.view.SurfaceView;

public interface CameraController {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;

    public interface CameraListener {
        void onCameraStateChanged(int state);

        void onRecordError(int cameraId, int code, String rawCode, String message, String rawMsg);
    }

    void setCameraId(int cameraId);

    void setFacing(int facing);

    void setListener(CameraListener cameraListener);

    void setPreviewView(SurfaceView surfaceView);

    void setRetryInterval(long intervalMs);

    void setTimeout(long timeoutMs);

    void startPreview();

    void stopPreview();
}
