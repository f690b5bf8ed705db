package com.meituan.android.edfu.camerainterface.cameraDevice;

/**
 * The listeners that a {@link CameraDevice} takes: of its pictures (as the camera controller hands
 * them on), its frames, its preview and its state.
 */
public final class CameraCallbacks {
    private CameraCallbacks() {
    }

    public interface PictureCallback extends CameraController.PictureCallback {
    }

    public interface FrameCallback {
    }

    public interface PreviewCallback {
    }

    public interface StateCallback {
    }
}
