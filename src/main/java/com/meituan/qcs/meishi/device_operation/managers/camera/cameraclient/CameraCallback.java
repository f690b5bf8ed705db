/*
 * Receives video frames and camera error reports from the client, each tagged with a cameraId.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient;

public interface CameraCallback {
    void onVideoData(int cameraId, byte[] data);

    void onCameraError(int cameraId, int errLevel, String errCode, String errMsg, String inner);
}
