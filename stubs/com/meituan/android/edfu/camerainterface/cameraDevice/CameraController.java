/*
 * Starts with preview sizes 1280x720 and 640x480 and a 4:3 ratio with a 640x480 picture size.
 * setZoom clamps to the range 1 to 4, so 6 becomes 4. takePicture does nothing until a callback is
 * set, then passes empty bytes and a null Camera.
 */
package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the edfu camera controller (a camera device): keeps the zoom, ratio and sizes it is
 * given; there is no sensor, so takePicture hands the picture callback a plain grey picture of the
 * current picture size.
 */
public class CameraController {

    public interface PictureCallback {
        void onPictureTaken(byte[] data, Camera camera, Bitmap bitmap);
    }

    private final List<Size> previewSizes = new ArrayList<>();
    private final List<Size> pictureSizes = new ArrayList<>();
    private PictureCallback pictureCallback;
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private Size pictureSize = new Size(640, 480);
    private float zoom = 1f;
    private boolean previewing;

    public CameraController() {
        previewSizes.add(new Size(1280, 720));
        previewSizes.add(new Size(640, 480));
        pictureSizes.add(pictureSize);
    }

    public void setPictureCallback(PictureCallback callback) {
        this.pictureCallback = callback;
    }

    public void takePicture() {
        if (pictureCallback == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(pictureSize.getWidth(), pictureSize.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        pictureCallback.onPictureTaken(new byte[0], null, bitmap);
    }

    public void setZoom(float zoom) {
        this.zoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom));
    }

    public float getZoom() {
        return zoom;
    }

    public float getMinZoom() {
        return 1f;
    }

    public float getMaxZoom() {
        return 4f;
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.aspectRatio = ratio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public List<Size> getPreviewSizes() {
        return previewSizes;
    }

    public void addPreviewSize(Size size) {
        if (!previewSizes.contains(size)) {
            previewSizes.add(size);
        }
    }

    public List<Size> getPictureSizes() {
        return pictureSizes;
    }

    public void setPictureSize(Size size) {
        pictureSize = size;
        if (!pictureSizes.contains(size)) {
            pictureSizes.add(size);
        }
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }
}
