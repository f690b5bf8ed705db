/*
 * Shared base for card-scanner presenters that wraps an EdfuCameraView: flash, zoom, aspect ratio,
 * sizes, facing and crop area go straight to the view or its camera controller. It owns a detector
 * that recognizes bitmaps. Each detector result first goes through reportStatistics, which
 * measures time since the constructor's startTime, and then to the attached view or a caller's
 * callback. close and onRecognized notify the CardScanner singleton before finishing the activity
 * on the UI thread. Subclasses supply the uploader through createUploader; the constructor starts
 * one and release stops one.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.detector.Detector;
import com.meituan.android.edfu.cardscanner.detector.DetectorProcessorImpl;
import com.meituan.android.edfu.cardscanner.maskview.MaskView;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.upload.Uploader;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;

import java.util.HashMap;
import java.util.List;

/**
 * 基本Presenter
 */
public abstract class BaseScannerPresenter<T extends MaskView> implements ScannerPresenter {
    /**
     * Built in the constructor from detectorType; recognize, recognizeWithCallback and
     * setSensitivity all go through it, and release frees it.
     */
    protected Detector detector;

    protected FragmentActivity activity;
    protected EdfuCameraView cameraView;
    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    protected String tag;
    /**
     * Last rect passed to setCropRect; null until that is called.
     */
    protected Rect cropRect;

    /**
     * Mask view attached with setView; recognize hands results to it, so it must be set before
     * recognize is used.
     */
    protected T view;
    protected int detectorType;
    /**
     * Scan start time given by the caller; reportStatistics subtracts it from
     * System.currentTimeMillis, so it must be in epoch milliseconds.
     */
    protected long startTime;

    /**
     * Creates the detector and starts an uploader, so both are active as soon as the presenter
     * exists.
     */
    public BaseScannerPresenter(FragmentActivity activity, EdfuCameraView cameraView, int detectorType, long startTime) {
        tag =  getClass().getSimpleName();
        this.cameraView = cameraView;
        this.activity = activity;
        this.detectorType = detectorType;
        this.startTime = startTime;
        detector = new DetectorProcessorImpl(detectorType);
        Uploader uploader = createUploader();
        uploader.start();
    }

    public void setView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    @Override
    public void setFlash(boolean isOn) {
        // 2: torch, 0: off
        cameraView.setFlash(isOn ? 2 : 0);
    }

    /**
     * Only the torch value counts as on; any other flash value the view reports returns false.
     */
    @Override
    public boolean isFlashOn() {
        return cameraView.getFlash() == 2;
    }


    /**
     * Reports error 1007 with its message to CardScanner, then finishes the activity through
     * runOnUiThread, so the caller need not be on the UI thread.
     */
    @Override
    public void close() {
        Logger.logInfo(tag, "close page");
        CardScanner.getInstance().onError(1007, ErrorMessages.getMessage(1007));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }


    /**
     * Sizes and shifts the camera view to the rect: for example, (0, 200, 1080, 880) gives width
     * 1080, height 680 and top margin 200; rect.left only affects the width. The view's layout
     * params must be FrameLayout.LayoutParams, or the cast throws ClassCastException.
     */
    @Override
    public void setCropRect(@NonNull Rect rect) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        lp.height = rect.bottom - rect.top;
        lp.width = rect.right - rect.left;
        lp.topMargin = rect.top;
        cameraView.setLayoutParams(lp);
        cropRect = rect;
    }

    /**
     * Hands the result to CardScanner before finishing the activity on the UI thread, so one
     * delivered result ends the page.
     */
    @Override
    public void onRecognized(RecognizeResult result) {
        CardScanner.getInstance().onRecognized(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }


    @Override
    public void setZoom(float zoom) {
        cameraView.getCameraController().setZoom(zoom);
    }

    /**
     * The zoom range comes from the camera controller; setZoom passes its value through without
     * clamping here.
     */
    @Override
    public float getMinZoom() {
        return cameraView.getCameraController().getMinZoom();
    }

    @Override
    public float getMaxZoom() {
        return cameraView.getCameraController().getMaxZoom();
    }


    /**
     * Wraps the two integers, for example 4 and 3, in an AspectRatio for the controller.
     */
    @Override
    public void setAspectRatio(int ratioWidth, int ratioHeight) {
        cameraView.getCameraController().setAspectRatio(AspectRatio.of(ratioWidth, ratioHeight));
    }


    @Override
    public List<Size> getPreviewSizes() {
        return cameraView.getCameraController().getPreviewSizes();
    }

    @Override
    public void addPreviewSize(@NonNull Size size) {
        cameraView.getCameraController().addPreviewSize(size);

    }

    @Override
    public List<Size> getPictureSizes() {
        return cameraView.getCameraController().getPictureSizes();
    }

    @Override
    public void setPictureSize(@NonNull Size size) {
        cameraView.getCameraController().setPictureSize(size);
    }

    /**
     * The preview size is set and read on the view itself, while the preview size list and picture
     * sizes go through its camera controller.
     */
    @Override
    public void setPreviewSize(@NonNull Size size) {
        cameraView.setPreviewSize(size);
    }

    @Override
    public Size getPreviewSize() {
        return cameraView.getPreviewSize();
    }

    @Override
    public void setFacing(int facing) {
        cameraView.setFacing(facing);

    }

    @Override
    public int getFacing() {
        return cameraView.getFacing();
    }

    /**
     * Every result, success or not, is reported to statistics before the view gets it; if setView
     * was never called, the callback throws NullPointerException.
     */
    @Override
    public void recognize(Bitmap bitmap) {
        detector.recognize(bitmap, new RecognizeCallback() {
            @Override
            public void onRecognized(RecognizeResult result) {
                reportStatistics(result);
                view.onRecognized(result);
            }
        });


    }

    /**
     * Same path as recognize, except the result goes to the given callback instead of the view.
     */
    @Override
    public void recognizeWithCallback(Bitmap bitmap, final RecognizeCallback callback) {
        detector.recognize(bitmap, new RecognizeCallback() {
            @Override
            public void onRecognized(RecognizeResult result) {
                reportStatistics(result);
                callback.onRecognized(result);
            }
        });
    }

    @Override
    public void setSensitivity(int sensitivity) {
        detector.reset(sensitivity);
    }

    /**
     * Sends one cardscanner_total_time metric in milliseconds since startTime, tagged SUCCEED "1"
     * when result.code is 0 and "0" otherwise, plus DETECT_CAPABILITY holding the configured card
     * side. For example, a start at 1000 and a report at 3500 with code 0 sends 2500 with
     * SUCCEED=1. Later results measure from the same start.
     */
    public void reportStatistics(RecognizeResult result) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("SUCCEED", result.code == 0 ? "1" : "0");
        tags.put("DETECT_CAPABILITY", String.valueOf(CardScanner.getInstance().getConfig().getCardSide()));
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_total_time", System.currentTimeMillis() - startTime, tags);
    }

    /**
     * Frees the detector, then calls createUploader again and stops the uploader it returns.
     */
    public void release() {
        detector.release();
        Uploader uploader = createUploader();
        uploader.stop();
    }


    /**
     * Called once from this constructor, before the subclass constructor body runs, so overrides
     * must not depend on fields that body sets; release calls it again.
     */
    public abstract Uploader<?> createUploader();

}
