package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the cameraview library's preview view. There is no camera device here: start()
 * "opens" the camera and tells the callbacks, stop() closes it, and takePicture() hands the
 * callbacks a JPEG of the frame last fed in with {@link #feedFrame(Bitmap)} (a test's input), or
 * else of what the view itself shows.
 */
public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final List<Callback> callbacks = new ArrayList<>();
    private final Set<AspectRatio> supportedRatios = new LinkedHashSet<>();
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private boolean opened;
    private int facing = FACING_BACK;
    private int flash;
    private Bitmap frame;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The supported ratios are fixed at 4:3 and 16:9 in this stub, while the library lists the
        // ratios of the opened camera's preview sizes.
        supportedRatios.add(AspectRatio.of(4, 3));
        supportedRatios.add(AspectRatio.of(16, 9));
        setBackgroundColor(Color.DKGRAY);
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        opened = true;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (!opened) {
            return;
        }
        opened = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    /** The picture the lens would see next. */
    public void feedFrame(Bitmap frame) {
        this.frame = frame;
    }

    public void takePicture() {
        // Before start(), this stub quietly does nothing, while the library throws an
        // IllegalStateException that asks for start() first.
        if (!opened) {
            return;
        }
        Bitmap picture = frame;
        if (picture == null) {
            picture = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(picture));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onPictureTaken(this, data);
        }
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return Collections.unmodifiableSet(supportedRatios);
    }

    public void setAspectRatio(AspectRatio ratio) {
        // An unsupported ratio is quietly ignored in this stub, while the library throws
        // UnsupportedOperationException when the camera is open.
        if (ratio != null && supportedRatios.contains(ratio)) {
            aspectRatio = ratio;
        }
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }
}
