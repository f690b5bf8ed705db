/*
 * MediaDecoder's listener for rendered output buffers and CameraErrorCodes errors.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.decoder;

public interface DecoderCallback {

    void onFrameRendered();

    void onError(int error, String message);
}
