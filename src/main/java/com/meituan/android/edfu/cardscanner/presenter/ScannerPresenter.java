/*
 * Base contract that the other presenter types here extend or implement. It covers camera setup
 * (crop rect, aspect ratio, preview and picture sizes, facing, flash, zoom), closing the page, and
 * recognizing a bitmap with results going to the presenter's own handling or to a caller's
 * callback.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.util.List;

public interface ScannerPresenter {

    void setCropRect(@NonNull Rect rect);

    void setAspectRatio(int widthRatio, int heightRatio);

    void addPreviewSize(@NonNull Size size);

    void setPreviewSize(@NonNull Size size);

    void setPictureSize(@NonNull Size size);

    void setFacing(int facing);

    void setFlash(boolean isOn);

    boolean isFlashOn();

    void close();

    float getMinZoom();

    float getMaxZoom();

    void setZoom(float zoom);

    List<Size> getPreviewSizes();

    List<Size> getPictureSizes();

    Size getPreviewSize();

    int getFacing();

    /**
     * Final result handler; BaseScannerPresenter forwards the result to CardScanner and then
     * finishes the activity.
     */
    void onRecognized(RecognizeResult result);

    void recognize(Bitmap bitmap);

    void recognizeWithCallback(Bitmap bitmap, RecognizeCallback callback);

    /**
     * Detector sensitivity as an int; the sub-interfaces add separate setSensitivityLevel methods.
     */
    void setSensitivity(int sensitivity);

}
