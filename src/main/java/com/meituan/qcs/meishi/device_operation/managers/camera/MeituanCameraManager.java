/*
 * Shows the preview of a camera run by a separate camera client. The client delivers frame data,
 * which goes to a MediaDecoder that draws it onto a SurfaceView's surface. setCameraId opens a
 * camera by sending a client command and arms an open timeout. Each rendered frame re-arms a frame
 * timeout, and the first frame after an open reports success and tells the listener. setFacing
 * closes the camera and clears the open state. Decoder errors, client errors and timeouts all go
 * through reportError, which closes the camera and then calls the listener's onRecordError.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera;

import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient.CameraCallback;
import com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient.CameraClient;
import com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient.CameraControl;
import com.meituan.qcs.meishi.device_operation.managers.camera.consts.CameraErrorCodes;
import com.meituan.qcs.meishi.device_operation.managers.camera.decoder.DecoderCallback;
import com.meituan.qcs.meishi.device_operation.managers.camera.decoder.MediaDecoder;
import com.meituan.qcs.meishi.device_operation.utils.ByteArrayUtils;
import com.meituan.qcs.meishi.device_operation.utils.MainHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MeituanCameraManager implements CameraController {

    private static final String TAG = "MeiShi-MeituanCameraManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true when the first frame after the current open is rendered, and setFacing resets
     * it; it is also passed to the error report to show whether frames had started.
     */
    private boolean started;
    /**
     * Set by setCameraId only when a client exists, and cleared by setFacing; frames are fed to
     * the decoder, and rendered frames are handled, only while it is true.
     */
    private boolean opened;
    private CameraControl cameraClient;
    private MediaDecoder decoder;
    private SurfaceHolder.Callback surfaceCallback;
    private CameraListener listener;
    /**
     * Id of the open camera, or -1 when none is open; incoming data tagged with any other id is
     * dropped.
     */
    private int cameraId;
    /**
     * Server time of the latest open, or -1 once that open has been reported or the camera closed,
     * so success is reported at most once per open.
     */
    private long openTime;
    /**
     * Kept as one Runnable instance so that removeCallback can find and cancel the timeout posted
     * earlier.
     */
    private Runnable timeoutTask;

    /**
     * Milliseconds allowed from an open to the first frame; it is static, so setTimeout on any
     * instance changes it for all instances.
     */
    private static long openTimeout = 10 * 1000;

    /**
     * Milliseconds allowed between rendered frames; static and shared like openTimeout, and
     * written by setRetryInterval.
     */
    private static long frameTimeout = 10 * 1000;

    public MeituanCameraManager() {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped; every method here opens with this same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d64b3efd8677761dbec279f210b7117d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d64b3efd8677761dbec279f210b7117d");
            return;
        }
        started = false;
        opened = false;
        cameraId = -1;
        openTime = -1;
        timeoutTask = this::onFrameTimeout;
        // Both decoder callbacks repost their work through MainHandler, so the state fields are
        // changed from the same handler as the timeout task.
        decoder = new MediaDecoder(new DecoderCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFrameRendered() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eab73d900cde4eedfcd35114c7fcda3e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eab73d900cde4eedfcd35114c7fcda3e");
                } else {
                    MainHandler.post(this::handleFrame);
                }
            }

            private void handleFrame() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d12bb8ec724f46a225481bed1107acf6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d12bb8ec724f46a225481bed1107acf6");
                    return;
                }
                // Frames rendered after a close are ignored and arm no timeout, so a closed camera
                // never raises a frame error.
                if (opened) {
                    if (!started && listener != null) {
                        int cameraId = MeituanCameraManager.this.cameraId;
                        // Example: openTime 1000 and the first frame at 3500 report 2500 ms;
                        // openTime then becomes -1, so later frames skip the report.
                        if (openTime > 0) {
                            CameraReporter.reportCameraRecordSuccess(cameraId, ServerClock.currentTimeMillis() - openTime);
                            openTime = -1;
                        }
                        listener.onCameraStateChanged(cameraId);
                        started = true;
                    }
                    // Every frame moves the deadline back by frameTimeout; if no further frame
                    // arrives within it, onFrameTimeout reports an error.
                    postTimeout(frameTimeout);
                }
            }

            private void reportDecodeError(final int errCode, final String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, "edf105f3ec9ade2754312179c9856c2c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, "edf105f3ec9ade2754312179c9856c2c");
                } else {
                    // Decoder errors carry no title or remark, so empty strings fill those slots.
                    reportError(errCode, "", errMsg, "");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, "6869fb329c34c58484c9210e61e0a5e5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, "6869fb329c34c58484c9210e61e0a5e5");
                } else {
                    MainHandler.post(() -> reportDecodeError(errCode, errMsg));
                }
            }
        });
        surfaceCallback = new SurfaceHolder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "11e9803959616c5c39420c2e894088c0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "11e9803959616c5c39420c2e894088c0");
                } else {
                    // Stopping first ensures a newly created surface replaces any decoder still
                    // bound to an earlier one.
                    decoder.stopDecoder();
                    decoder.startDecoder(holder.getSurface());
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format,
                                       int width,
                                       int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "c4ff6cd5d71516a0b5d06d65bf26e45b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "c4ff6cd5d71516a0b5d06d65bf26e45b");
                } else {
                    decoder.stopDecoder();
                }
            }
        };
    }

    /**
     * Runs when the open or frame deadline passes; the cameraId check skips the report if no
     * camera is open by then.
     */
    private void onFrameTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "910b2984e28561e7aa3ef555d7bb7b55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "910b2984e28561e7aa3ef555d7bb7b55");
            return;
        }
        if (cameraId >= 0) {
            reportError(CameraErrorCodes.FRAME_ERROR, "", "接收美视回传数据超时", "");
        }
    }

    @Override
    public void startPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39d7c8a5eb2ae09ab833f56456c8fa02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39d7c8a5eb2ae09ab833f56456c8fa02");
            return;
        }
        Logger.trace(TAG, "connectCameraServer");
        // Any existing client is stopped before its replacement starts; opened, cameraId and any
        // pending timeout are left as they are.
        CameraControl cameraClient = this.cameraClient;
        if (cameraClient != null) {
            cameraClient.stopWork();
        }
        this.cameraClient = new CameraClient(new CameraClientCallback());
        this.cameraClient.startWork();
    }

    @Override
    public void stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51249d98570aab720475c764ef09f673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51249d98570aab720475c764ef09f673");
            return;
        }
        Logger.trace(TAG, "disconnectCameraServer");
        // Command 3 is sent before stopWork; clearing the field afterwards makes setCameraId skip
        // opening, and setFacing skip sending commands, until startPreview runs again.
        if (this.cameraClient != null) {
            this.cameraClient.sendCommand(3);
            this.cameraClient.stopWork();
            this.cameraClient = null;
        }
    }

    @Override
    public void setCameraId(final int facingId) {

        if (PatchProxy.isSupport(new Object[]{facingId}, this, changeQuickRedirect, false, "93b4ae894512d5f6515ab482a3358e0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{facingId}, this, changeQuickRedirect, false, "93b4ae894512d5f6515ab482a3358e0c");
            return;
        }
        // A change of id restarts the decoder first, even when no client exists and nothing else
        // changes.
        if (facingId != cameraId) {
            decoder.restartDecoder();
        }
        // Without a client nothing is opened: opened, cameraId and openTime stay as they were and
        // no timeout is posted.
        CameraControl cameraClient = this.cameraClient;
        if (cameraClient != null) {
            Logger.trace(TAG, "openCamera :" + facingId);
            opened = true;
            cameraId = facingId;
            openTime = ServerClock.currentTimeMillis();
            CameraReporter.reportOpenCamera(facingId);
            // Id 1 sends command 4; any other id sends command 5.
            if (facingId == 1) {
                cameraClient.sendCommand(4);
            } else {

                cameraClient.sendCommand(5);
            }
            // Arms the open deadline; handleFrame replaces it with the frame deadline once frames
            // arrive.
            postTimeout(openTimeout);

        }
    }

    @Override
    public void setFacing(final int facing) {
        if (PatchProxy.isSupport(new Object[]{facing}, this, changeQuickRedirect, false, "24c5059b2b01b84434b06a0d8a68afb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{facing}, this, changeQuickRedirect, false, "24c5059b2b01b84434b06a0d8a68afb8");
            return;
        }
        Logger.trace(TAG, "closeCamera :" + facing);
        // State is cleared before the close command is sent, and the pending timeout is cancelled
        // even when there is no client.
        openTime = -1;
        cameraId = -1;
        opened = false;
        started = false;
        CameraReporter.reportCloseCamera(facing);
        if (cameraClient != null) {
            // Facing 1 sends command 8; any other value, including -1, sends command 9.
            if (facing == 1) {
                cameraClient.sendCommand(8);
            } else {
                cameraClient.sendCommand(9);
            }
        }
        cancelTimeout();
    }

    @Override
    public void setListener(CameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTimeout(long timeout) {
        // Only timeouts posted later use the new value; one already pending keeps its delay.
        openTimeout = timeout;
    }

    @Override
    public void setRetryInterval(long timeout) {
        // Sets the gap allowed between rendered frames, used by every later handleFrame.
        frameTimeout = timeout;
    }

    @Override
    public void setPreviewView(@NonNull SurfaceView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "35811f56d4b344d288a4f5dd5f46c4fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "35811f56d4b344d288a4f5dd5f46c4fc");
            return;
        }
        // The decoder starts only from surfaceCreated on this holder, so no frame is drawn until
        // the view's surface exists.
        view.getHolder().addCallback(surfaceCallback);
    }

    private void postTimeout(long timeout) {
        if (PatchProxy.isSupport(new Object[]{timeout}, this, changeQuickRedirect, false, "a5fbb1532b39a6f49434d2345213d425", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeout}, this, changeQuickRedirect, false, "a5fbb1532b39a6f49434d2345213d425");
            return;
        }
        // Removing the earlier post first keeps at most one pending timeout for this Runnable, so
        // each new deadline replaces the old one.
        MainHandler.removeCallback(timeoutTask);
        MainHandler.postDelayed(timeoutTask, timeout);
    }

    private void cancelTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ef0cf62d12cbc18118621d63cc98c93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ef0cf62d12cbc18118621d63cc98c93");
        } else {
            MainHandler.removeCallback(timeoutTask);
        }
    }

    /**
     * 通知错误
     */
    private void reportError(int code, String title, String msg, String remark) {
        if (PatchProxy.isSupport(new Object[]{code, title, msg, remark}, this, changeQuickRedirect, false, "189305c7236701d43e53cc2d5719d3e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, title, msg, remark}, this, changeQuickRedirect, false, "189305c7236701d43e53cc2d5719d3e5");
            return;
        }
        // The id and the started flag are read before setFacing resets them, so the report and the
        // listener both receive the camera that failed.
        int cameraId = this.cameraId;
        CameraReporter.reportCameraRecordError(started, cameraId, code, title, msg, remark);
        // Closing on every error also cancels the timeout; the failed id is passed as facing, so
        // the matching close command is chosen from it.
        setFacing(cameraId);
        CameraListener listener = this.listener;
        if (listener != null) {
            listener.onRecordError(cameraId, code, title, msg, remark);
        }
    }

    /**
     * 美视回传数据回调
     */
    private class CameraClientCallback implements CameraCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CameraClientCallback() {
            if (PatchProxy.isSupport(new Object[]{MeituanCameraManager.this}, this, changeQuickRedirect, false, "927d8cb60334565860c8eb0065bdf3d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MeituanCameraManager.this}, this, changeQuickRedirect, false, "927d8cb60334565860c8eb0065bdf3d2");
            }
        }

        /**
         * Runs on MainHandler after onCameraError reposts it, then forwards to the manager's
         * shared error path.
         */
        private void dispatchError(int code, String title, String msg, String subMsg) {
            if (PatchProxy.isSupport(new Object[]{code, title, msg, subMsg}, this, changeQuickRedirect, false, "5bd08e5bc96b99e9db8ea45a81aa0cd4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{code, title, msg, subMsg}, this, changeQuickRedirect, false, "5bd08e5bc96b99e9db8ea45a81aa0cd4");
            } else {
                reportError(code, title, msg, subMsg);
            }
        }

        @Override
        public void onCameraError(int cameraId, int code, String title, String msg, String subMsg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), new Integer(code), title, msg, subMsg}, this, changeQuickRedirect, false, "bf747ff35d394cf6e6415849cd3d7122", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), new Integer(code), title, msg, subMsg}, this, changeQuickRedirect, false, "bf747ff35d394cf6e6415849cd3d7122");
            } else {
                // The cameraId argument is not forwarded; reportError reports against the
                // manager's current cameraId.
                MainHandler.post(() -> dispatchError(code, title, msg, subMsg));
            }
        }

        private void logFrame(int cameraId, byte[] byteData) {
            if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), byteData}, this, changeQuickRedirect, false, "e79608adf19cc44b29196838aa3186e4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), byteData}, this, changeQuickRedirect, false, "e79608adf19cc44b29196838aa3186e4");
            } else {
                // Runs after a repost through MainHandler, so the open id shown is read at that
                // later time.
                Logger.trace(TAG, "yuv data , cameraId:" + cameraId + "openCameraId:" + MeituanCameraManager.this.cameraId + ", size: " + byteData.length);
            }
        }

        @Override
        public void onVideoData(final int cameraId, final byte[] byteData) {
            if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), byteData}, this, changeQuickRedirect, false, "6210ef8a5ed48c71d0f25e85888558fd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), byteData}, this, changeQuickRedirect, false, "6210ef8a5ed48c71d0f25e85888558fd");
                return;
            }
            // Only frames that pass ByteArrayUtils.isHashZero are traced, and the trace runs
            // through MainHandler.
            if (ByteArrayUtils.isHashZero(byteData)) {
                MainHandler.post(() -> logFrame(cameraId, byteData));
            }
            // Checked on the client's calling thread without a repost; with camera 1 open, data
            // tagged 0 is dropped.
            if (opened && cameraId == MeituanCameraManager.this.cameraId) {
                decoder.feedFrame(byteData);
            }
        }
    }
}
