/*
 * Lets a caller start and stop a camera client and send it numeric commands.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient;

/**
 * 针对每路视频源，都有自己的音视频录制命令集合
 */
public interface CameraControl {
    void startWork();

    void stopWork();

    void sendCommand(int command);
}
