package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.camerainterface.camera.CameraManager2;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.util.List;

/**
 * Camera, crop and recognition controls used by the scanner pages.
 */
public interface ScannerPresenter {

    /**
     * In BaseScannerPresenter the rect sets the camera view's width, height and top margin.
     */
    void setCropRect(@NonNull Rect rect);

    void setAspectRatio(int widthRatio, int heightRatio);

    void addPreviewSize(@NonNull CameraManager2 size);

    void setPreviewSize(@NonNull CameraManager2 size);

    void setPictureSize(@NonNull CameraManager2 size);

    void setFacing(int facing);

    void setFlash(boolean isOn);

    boolean isFlashOn();

    /**
     * In BaseScannerPresenter closing is reported as error 1007 and then the page is finished.
     */
    void close();

    float getMinZoom();

    float getMaxZoom();

    void setZoom(float zoom);

    List<CameraManager2> getPreviewSizes();

    List<CameraManager2> getPictureSizes();

    CameraManager2 getPreviewSize();

    int getFacing();

    void onRecognized(RecognizeResult result);

    void recognize(Bitmap bitmap);

    void recognizeWithCallback(Bitmap bitmap, RecognizeCallback callback);

    void setSensitivity(int sensitivity);

}
