/*
 * Declares the camera operations the card scanner works through, with no implementation here.
 * Callers register state, frame, preview and picture callbacks, set facing, aspect ratio, picture
 * and preview sizes, focus, white balance, exposure, color effect, zoom and display rotation, then
 * start, pause, resume or stop the preview and take pictures. The matching getters and the
 * isCameraOpened and isPreviewActive checks let callers read the current settings and state.
 * Supported sizes come back as a List and supported ratios as a Set, so each ratio appears once.
 */
package com.meituan.android.edfu.camerainterface.cameraDevice;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;

import java.util.List;
import java.util.Set;

/**
 * Camera operations used by the scanner. Picture and preview sizes are passed and returned as
 * Size values, and aspect ratios as AspectRatio values.
 */
public interface CameraDevice {
    void addPictureCallback(CameraCallbacks.PictureCallback pictureCallback);

    AspectRatio getAspectRatio();

    int getFacing();

    int getFlashMode();

    int getMaxZoom();

    int getOrientation();

    Size getPictureSize();

    Size getPreviewSize();

    Set<AspectRatio> getSupportedAspectRatios();

    List<Size> getSupportedPictureSizes();

    List<Size> getSupportedPreviewSizes();

    float getZoom();

    boolean isAutoFocus();

    boolean isCameraOpened();

    boolean isFlashAvailable();

    boolean isPreviewActive();

    void release();

    void resumePreview();

    boolean setAspectRatio(AspectRatio aspectRatio);

    void setAutoFocus(boolean z);

    void setAutoWhiteBalance(boolean z);

    void setCameraFacing(int i);

    void setCaptureDelay(long j);

    void setCaptureOptions(boolean z, boolean z1);

    void setColorEffect(String str);

    void setDisplayOrientation(int i);

    void setDisplayRotation(int i);

    void setExposureCompensation(float f);

    void setFocusMode(int i);

    void setFrameCallback(CameraCallbacks.FrameCallback frameCallback);

    void setPictureCallback(CameraCallbacks.PictureCallback pictureCallback);

    void setPictureSize(Size size);

    void setPictureSizeOnly(Size size);

    void setPreviewCallback(CameraCallbacks.PreviewCallback previewCallback);

    void setPreviewSize(Size size);

    void setStateCallback(CameraCallbacks.StateCallback stateCallback);

    void setTag(Object obj);

    void setZoom(float f);

    void startPreview();

    void stopPreview();

    void takePicture();

    void pausePreview();

    void focusAt(float f, float f2, int width, int height);
}
