/*
 * Starts facing back at 1280x720 and 16:9. start and stop only flip the controller's preview flag,
 * and stop also calls the processor's onStop. destroy calls onRelease once and then drops the
 * processor. getPreviewer makes a new SurfacePreviewer on each call, and the privacy, bounds and
 * focus setters do nothing.
 */
package com.meituan.android.edfu.edfucamera.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.edfucamera.argorithm.ResultCallback;
import com.meituan.android.edfu.edfupreviewer.api.Previewer;
import com.meituan.android.edfu.edfupreviewer.surface.SurfacePreviewer;

/**
 * Stand-in for the edfu camera view (a camera device): a FrameLayout holding the previewer's view
 * and a CameraController stand-in. It keeps the settings it is given; with no camera, no frames
 * reach the data processor.
 */
public class EdfuCameraView extends FrameLayout {
    public static final int BACK = 0;
    public static final int FRONT = 1;

    private final CameraController controller = new CameraController();
    private ResultCallback processor;
    private Size previewSize = new Size(1280, 720);
    private AspectRatio aspectRatio = AspectRatio.of(16, 9);
    private int flash;
    private int facing = BACK;
    private boolean started;

    public EdfuCameraView(Context context) {
        this(context, null);
    }

    public EdfuCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdfuCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(getPreviewer(context).getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Previewer getPreviewer(Context context) {
        return new SurfacePreviewer(context);
    }

    public CameraController getCameraController() {
        return controller;
    }

    public void start() {
        started = true;
        controller.startPreview();
    }

    public void stop() {
        started = false;
        controller.stopPreview();
        if (processor != null) {
            processor.onStop();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void destroy() {
        stop();
        if (processor != null) {
            processor.onRelease();
            processor = null;
        }
    }

    public void setCameraDataProcessor(ResultCallback processor) {
        this.processor = processor;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.aspectRatio = ratio;
        controller.setAspectRatio(ratio);
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setPreviewSize(Size size) {
        this.previewSize = size;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void setPrivacyToken(String token) {
    }

    public void setAdjustViewBounds(boolean adjust) {
    }

    public void setFocusOptions(boolean autoFocus, boolean touchFocus) {
    }
}
