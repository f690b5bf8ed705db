/*
 * Shows a live camera preview through the base view's surface texture, records video with a
 * MediaRecorder, and takes still pictures through a CapturePictureManager. openCamera and
 * openCameraDevice open the legacy Camera, set video or picture parameters according to
 * shootingMode, and start a preview that writes into one reused buffer. Each preview frame goes to
 * an optional FrameCallback and is then handed back to the camera; drawing is skipped until the
 * first frame arrives. Recording needs an open camera, which prepareRecorder unlocks for the
 * recorder; stopAndRelease and onPause release the recorder before the camera. Most zoom,
 * exposure, flash and capture calls forward to a lazily built manager that is rebound to the
 * current camera on every access.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.dianping.util.ViewUtils;
import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.manager.CapturePictureManager;
import com.dianping.video.util.DeviceUtil;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.Rotation;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class DPVideoRecordView extends DPVideoBaseView implements Camera.PreviewCallback {

    private static final String TAG = "DPVideoRecordView";

    /**
     * Ids passed to Camera.open; switchCamera toggles between these two values.
     */
    public static final int BACK_CAMERA_ID = 0;
    public static final int FRONT_CAMERA_ID = 1;
    /**
     * Static, so shared by every instance; setVideoCameraParams overwrites both with the chosen
     * preview size, and getVideoWidth and getVideoHeight return them.
     */
    public static int videoWidth =  1280;
    public static int videoHeight = 720;

    /**
     * About 1.778; with the 0.2 tolerance in isRatioMatch, ratios between roughly 1.578 and 1.978
     * count as 16:9, so 16:10 (1.6) passes and 4:3 (1.333) does not.
     */
    private static final float ASPECT_RATIO_16_9 = 16f / 9f;
    /**
     * Built on demand by getCameraManager and dropped by releaseCamera, so the next access builds
     * a fresh one.
     */
    private CapturePictureManager cameraManager;

    private Size frontCameraMaxSize;

    /**
     * Receives the raw bytes of each preview frame from onPreviewFrame.
     */
    private FrameCallback previewCallback;

    protected Camera camera;
    /**
     * Result of the last open attempt; cleared by releaseCamera and checked by the picture, zoom,
     * exposure and flash methods.
     */
    private boolean cameraOpened;

    /**
     * Audio settings, passed to VideoUtils.prepareRecorder on each startRecording.
     */
    private int audioSampleRate = 44100;
    private int audioChannelCount = 1;
    /**
     * When a camera offers exactly this size, chooseBestSize returns it before any ratio search.
     */
    private int preferredWidth = 1280;
    private int preferredHeight = 720;
    /**
     * 0 selects setVideoCameraParams when the camera opens; any other value selects
     * setPictureCameraParams.
     */
    private int shootingMode = 0;

    protected int cameraId;
    protected int rotationDegree = 0;
    /**
     * 91 and 181 lie outside the valid ranges, so prepareRecorder skips setLocation until
     * setLocation supplies real coordinates.
     */
    protected float latitude = 91.0f;
    protected float longitude = 181.0f;
    private String recordVideoPath;
    /**
     * Applied in setPictureCameraParams only when the camera lists it as supported.
     */
    private String flashMode = "off";

    /**
     * Set to null by releaseRecorder; prepareRecorder builds a new one when needed.
     */
    private MediaRecorder mediaRecorder = new MediaRecorder();

    /**
     * Allocated only once, on the first successful open, at width*height*3/2 bytes of the preview
     * size; 1280x720 gives 1,382,400 bytes.
     */
    private byte[] previewBuffer;

    /**
     * Set by onPreviewFrame and cleared by releaseCamera; onDrawFrame skips drawing while it is
     * false.
     */
    private boolean hasPreviewFrame = false;

    public DPVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String videoPath) {
        // A null or empty path is ignored, and the previous path is kept.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        recordVideoPath = videoPath;
    }

    /**
     * Opens the camera when needed but ignores whether that worked; prepareRecorder returns false
     * without a camera. Any exception from preparing or starting leads to false.
     */
    public boolean startRecording() {
        if (!cameraOpened) {
            openCamera();
        }
        try {
            if (prepareRecorder()) {
                long time = System.currentTimeMillis();
                mediaRecorder.start();
                Log.d(TAG, " mMediaRecorder.start() cost=" + (System.currentTimeMillis() - time));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes effect at the next startRecording.
     */
    public void setAudioParams(int channelCount, int sampleRate) {
        audioChannelCount = channelCount;
        audioSampleRate = sampleRate;
    }

    /**
     * Used at the next camera open, when sizes are chosen.
     */
    public void setPreferredPreviewSize(final int width, final int height) {
        preferredWidth = width;
        preferredHeight = height;
    }

    /**
     * Out-of-range values are stored but never passed to the recorder.
     */
    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Listeners are cleared before stop; stop throws when nothing is recording (or after
     * releaseRecorder), which is caught and reported as false.
     */
    public boolean stopRecording() {
        try {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void stopAndRelease() {
        // Stops before releasing the recorder, and releases the recorder before the camera it
        // holds unlocked.
        stopRecording();
        releaseRecorder();
        releaseCamera();
    }

    public String getRecordVideoPath() {
        return recordVideoPath;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (camera != null || !cameraOpened) {
            // getCameraManager creates the manager when absent and binds the current camera before
            // the pending capture is cancelled.
            getCameraManager().cancelCapture();
        }
        // The recorder goes first because it may still be using the camera.
        releaseRecorder();
        VideoLogger.getInstance().log(DPVideoRecordView.class, TAG, "releaseCamera start");
        releaseCamera();
        VideoLogger.getInstance().log(DPVideoRecordView.class, TAG, "releaseCamera end");
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void startCamera() {
        openCamera();
    }

    public Size getFrontCameraMaxSize() {
        return frontCameraMaxSize;
    }

    private boolean openCamera() {
        // Rotation is updated before the device opens so the renderer matches the selected camera.
        updateRotation();
        // The context is cast to Activity here and in openCameraDevice, so this view must live in
        // an Activity or a ClassCastException follows.
        Log.d(TAG, " CameraDisplayOrientation = " + VideoUtils.getCameraDisplayOrientation((Activity) getContext(), cameraId));
        // 负责初始化camera
        VideoLogger.getInstance().log(DPVideoRecordView.class, TAG, "initCamera start");
        boolean ret;
        ret = openCameraDevice();
        VideoLogger.getInstance().log(DPVideoRecordView.class, TAG, "initCamera end ; result = " + ret);

        Log.d("initcamera", "old camera api    " + ret);
        // Stored even on failure, so later controls see the camera as closed.
        cameraOpened = ret;
        return ret;
    }


    public void switchCamera() {
        // Toggles 0 and 1; any other id becomes 0.
        cameraId = ((cameraId == 0) ? 1 : 0);
        Log.d(TAG, "switchCamera cameraId = " + cameraId);
        releaseCamera();
        updateRotation();

        // Front camera frames get setFlip(false, true), or setFlip(true, false) on a Nexus 6P; the
        // back camera clears both flags.
        if (cameraId == FRONT_CAMERA_ID) {
            if (DeviceUtil.isNexus6PModel()) {
                setFlip(true, false);
            } else {
                setFlip(false, true);
            }
        } else {
            setFlip(false, false);
        }

        // Reopens directly, without the logging in openCamera, and records the result in
        // cameraOpened.
        cameraOpened = openCameraDevice();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Updating the texture still consumes camera frames, so the queue keeps moving; update
        // failures are logged and the frame is dropped.
        if (!hasPreviewFrame) {   // 收到预览帧之前只更新纹理，不绘制
            try {
                surfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
                VideoLogger.getInstance().log(DPVideoRecordView.class, ExceptionUtils.getStackTrace(e));
            }
            return;
        }
        super.onDrawFrame(gl);
    }

    public int getCameraId() {
        return cameraId;
    }

    private void updateRotation() {
        // Back camera uses 90 degrees, or 270 on a Nexus 5X; the front camera uses 270. Any other
        // id leaves rotation unchanged.
        if (cameraId == BACK_CAMERA_ID) {
            rotation = Rotation.ROTATION_90;
            if (DeviceUtil.isNexus5XModel()) {
                rotation = Rotation.ROTATION_270;
            }
        } else if (cameraId == FRONT_CAMERA_ID) {
            rotation = Rotation.ROTATION_270;
        }
    }

    public boolean openCameraDevice() {
        VideoLogger.getInstance().log(DPVideoRecordView.class, TAG, "init camera");
        boolean init;
        try {
            // An existing camera is released first, because Camera.open fails while this process
            // still holds the device.
            if (camera != null) {
                releaseCamera();
            }
            camera = Camera.open(cameraId);
            // Without a surface texture, the camera stays open but unconfigured and false is
            // returned.
            if (camera != null && surfaceTexture != null) {
                if (shootingMode == 0) {
                    setVideoCameraParams();
                } else {
                    setPictureCameraParams();
                }
                camera.setDisplayOrientation(VideoUtils.getCameraDisplayOrientation((Activity) getContext(), cameraId));
                camera.setPreviewTexture(surfaceTexture);
                Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
                // Sized from the parameters just applied, but only if no buffer exists yet.
                if (previewBuffer == null && parameters != null) {
                    previewBuffer = new byte[parameters.getPreviewSize().width * parameters.getPreviewSize().height * 3 / 2];
                }
                // A single buffer is queued; onPreviewFrame must return it to the camera, or
                // frames stop after the first one.
                camera.addCallbackBuffer(previewBuffer);
                camera.setPreviewCallbackWithBuffer(this);
                camera.startPreview();
                init = true;
            } else {
                VideoLogger.getInstance().log(DPVideoRecordView.class, TAG, "status error ; camera is not null : " + (camera == null)
                        + " ; mSurfaceTexture is not null : " + (surfaceTexture == null));
                init = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = ExceptionUtils.getStackTrace(e);
            VideoLogger.getInstance().log(DPVideoRecordView.class, TAG, "e = " + msg);
            init = false;
        }

        return init;
    }


    /**
     * Logs the supported sizes and frame rates, then applies chosen preview and picture sizes and
     * a focus mode; the chosen preview size becomes the static video size.
     */
    private void setVideoCameraParams() {
        if (camera != null) {
            Camera.Parameters params = VideoUtils.getCameraParameters(camera);
            if (params == null) {
                VideoLogger.getInstance().logError(DPVideoRecordView.class, "setVideoCameraParams fail ,params is null");
                return;
            }
            List<Size> previewSizes = params.getSupportedPreviewSizes();

            for (Size cs : previewSizes) {
                Log.d("supportPreviewSize", "width :" + cs.width + "    height : " + cs.height + "    rate  :"
                        + (1f * cs.width / cs.height));
            }
            List<Size> pictureSizes = params.getSupportedPictureSizes();
            for (Size cs : pictureSizes) {
                Log.d("supportPictureSize", "width :" + cs.width + "    height : " + cs.height + "    rate  :"
                        + (1f * cs.width / cs.height));
            }
            List<Integer> frameRates = params.getSupportedPreviewFrameRates();
            for (int r : frameRates) {
                Log.d(TAG, "preview frame rate:" + r);
            }
            List<int[]> ranges = params.getSupportedPreviewFpsRange();
            for (int j  = 0; j < ranges.size(); j++) {
                int[] r = ranges.get(j);
                Log.d(TAG, "==============================");
                for (int i = 0; i < r.length; i++) {
                    Log.d(TAG, "preview fps:" + r[i]);
                }
            }
            // Both searches use 16:9 with a minimum width of 1280, and both sort their lists in
            // place.
            Size previewSize = chooseBestSize(previewSizes, ASPECT_RATIO_16_9, 1280);
            Size pictureSize = chooseBestSize(pictureSizes, ASPECT_RATIO_16_9, 1280);
            videoWidth = previewSize.width;
            videoHeight = previewSize.height;

            int outsideWidth = pictureSize.width;
            int outsideHeight = pictureSize.height;

            params.setPreviewSize(videoWidth, videoHeight);
            params.setPictureSize(outsideWidth, outsideHeight);
            Log.d(TAG, String.format("PreviewSize Width %dx Height %d", outsideWidth, outsideHeight));

            // Prefers continuous video focus, falls back to auto, and otherwise leaves focus
            // unchanged.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            VideoUtils.setCameraParameters(camera, params);
        }

    }

    /**
     * An exact preferredWidth x preferredHeight match wins. Otherwise the list is sorted by
     * ascending width, and the first size at least minWidth wide that is within 0.2 of ratio is
     * returned; with none, the narrowest size is returned. An empty list throws. Example: 640x480,
     * 1440x1080 and 1920x1080 with no exact match gives 1920x1080, because 1440x1080 is only
     * 1.333.
     */
    private Size chooseBestSize(List<Size> sizes, float ratio, int minWidth) {
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).width == preferredWidth && sizes.get(i).height == preferredHeight) {
                return sizes.get(i);
            }
        }
        Collections.sort(sizes, new WidthAscComparator());
        int index = 0;
        for (Size size : sizes) {
            if (size.width >= minWidth && isRatioMatch(size, ratio)) {
                break;
            }
            index++;
        }
        if (index == sizes.size()) {
            index = 0;
        }
        return sizes.get(index);
    }

    private boolean isRatioMatch(Size size, float ratio) {
        // 1920x1080 gives 1.778, a difference of 0 (match); 1920x1200 gives 1.6, a difference of
        // 0.178 (match); 1440x1080 gives 1.333, a difference of 0.444 (no match).
        return (Math.abs((float) size.width / (float) size.height - ratio) < 0.2);
    }



    /**
     * android.hardware.Camera.PreviewCallback#onPreviewFrame(byte[], Camera)
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The first frame switches onDrawFrame from texture-only updates to full drawing.
        hasPreviewFrame = true;

        if (previewCallback != null) {
            previewCallback.onFrame(data);
        }

        // Re-queues the buffer through the field, so no buffer is added once releaseCamera has
        // cleared the camera.
        if (this.camera != null) {
            this.camera.addCallbackBuffer(data);
        }
    }

    public void setPreviewCallback(FrameCallback callback) {
        this.previewCallback = callback;
    }

    public void setRotationDegree(int rotation) {
        this.rotationDegree = rotation;
    }

    /**
     * Returns false only when there is no camera; other errors come from the recorder setup and
     * propagate to startRecording.
     */
    private boolean prepareRecorder() throws IOException {
        if (camera == null) {
            return false;
        }
        try {
            // Unlocking lets MediaRecorder use the camera; a failure is printed and the setup goes
            // on.
            camera.unlock();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Rebuilds the recorder after releaseRecorder has cleared it.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        if (latitude <= 90 && latitude >= -90 &&
                longitude <= 180 && longitude >= -180) {
            mediaRecorder.setLocation(latitude, longitude);
        }
        VideoUtils.prepareRecorder(mediaRecorder, camera, recordVideoPath, rotationDegree,
                audioChannelCount, audioSampleRate, cameraId);

        return true;
    }

    /**
     * Stops preview, clears both callbacks, then releases the camera. cameraOpened is cleared even
     * when there was no camera.
     */
    public void releaseCamera() {

        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset here so the next session shows nothing until its first frame.
            hasPreviewFrame = false;
            try {
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            cameraManager = null;

            Log.d(TAG, "releaseCamera");
        }
        cameraOpened = false;

    }

    private void releaseRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        // After release the field is null, so a later startRecording creates a new recorder.
        mediaRecorder.setOnErrorListener(null);
        try {
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The array is the camera's single preview buffer, which is re-queued as soon as onFrame
     * returns, so a receiver that keeps the data must copy it.
     */
    public interface FrameCallback {
        void onFrame(byte[] frame);
    }

    /**
     * Orders sizes by width alone; Collections.sort is stable, so sizes of equal width keep their
     * listed order.
     */
    private class WidthAscComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            return compareWidth((Size) o1, (Size) o2);
        }

        public int compareWidth(Size lhs, Size rhs)
        {
            if (lhs.width == rhs.width)
                return 0;
            else if (lhs.width > rhs.width)
                return 1;
            else
                return -1;
        }
    }

    /**
     * Same width comparison reversed, so the widest sizes come first.
     */
    private class WidthDescComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            return compareWidth((Size) o1, (Size) o2);
        }

        public int compareWidth(Size lhs, Size rhs)
        {
            if (lhs.width == rhs.width)
                return 0;
            else if (lhs.width > rhs.width)
                return -1;
            else
                return 1;
        }
    }

    /**
     * Every call rebinds the current camera, screen size and camera id, so the manager follows
     * camera switches and reopenings.
     */
    public CapturePictureManager getCameraManager() {
        if (cameraManager == null) {
            cameraManager = new CapturePictureManager(getContext().getApplicationContext());
        }
        cameraManager.setCamera(this.camera);
        cameraManager.setViewSize(ViewUtils.getScreenWidth(getContext()), ViewUtils.getScreenHeight(getContext()));
        cameraManager.setCameraId(cameraId);
        return cameraManager;
    }


    public void takePicture(CapturePictureManager.CaptureParams params, CapturePictureManager.CaptureListener listener) {
        // Does nothing while no camera is open, and the listener is not called.
        if (camera == null || !cameraOpened) return;
        getCameraManager().takePicture(params, listener);
    }

    @Deprecated
    public void takePictureToPath(String path, CapturePictureManager.CaptureListener listener) {
        if (camera == null || !cameraOpened) return;
        getCameraManager().takePicture(path, listener);
    }

    @Deprecated
    public void takePictureWithName(String path,CapturePictureManager.CaptureListener captureListener,String name) {
        if (camera == null || !cameraOpened) return;
        getCameraManager().takePicture(path,captureListener,name);
    }

    @Deprecated
    public void takePictureWithNameAndScale(String path,CapturePictureManager.CaptureListener captureListener,String name, float scale) {
        if (camera == null || !cameraOpened) return;
        getCameraManager().takePicture(path,captureListener,name);
    }


    @Deprecated
    public void takePictureToFile(String path, String name, CapturePictureManager.CaptureListener listener) {
        if (camera == null || !cameraOpened) return;
        getCameraManager().takePicture(path, name, listener);
    }

    @Override
    public void onViewSizeChanged(int width, int height) {
        super.onViewSizeChanged(width, height);
    }

    public void setZoom(float percent) {
        if (camera == null || !cameraOpened) return;
        getCameraManager().setZoom(percent);
    }

    public float getZoom() {
        if (camera == null || !cameraOpened) return 0;
        return getCameraManager().getZoom();
    }

    /**
     * Clamps to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0.
     */
    public void setExposureCompensation(float exposureComponsation) {
        if (camera == null || !cameraOpened) return;
        if (exposureComponsation > 1) {
            exposureComponsation = 1f;
        } else if (exposureComponsation < 0) {
            exposureComponsation = 0;
        }
        getCameraManager().setExposureCompensation(exposureComponsation);
    }

    public float getExposureCommpensation() {
        // Returns 0 while the camera is closed, the same as getZoom.
        if (camera == null || !cameraOpened) return 0;
        return getCameraManager().getExposureCompensation();
    }

    public void setPicSizeRate(float sizeRate) {
        if (camera == null || !cameraOpened) return;
        getCameraManager().setAspectRatio(sizeRate);
    }

    public void setCropArea(int x, int y, int width, int height, int marginRight, int marginBottom) {
        if (camera == null || !cameraOpened) return;
        getCameraManager().setCropParams(x, y, width, height, marginRight, marginBottom);
    }

    /**
     * 设置拍摄照片的角度
     */
    public void setPictureRotationDegree(int rotationDegree) {
        // Has no open-camera check, so it may bind a null camera to a newly created manager.
        getCameraManager().setDisplayRotation(rotationDegree);
    }


    /**
     * Sorts the list by descending width and returns the widest size that matches ratio; with no
     * match, the widest size overall. Example: 4032x3024 (1.333) and 3840x2160 (1.778) gives
     * 3840x2160. The index counts sizes rejected before the first match.
     */
    private Size chooseSizeByRatio(List<Size> sizes, float ratio) {
        Collections.sort(sizes, new WidthDescComparator());
        Iterator iterator = sizes.iterator();
        int index = 0;
        while (iterator.hasNext() && !isRatioMatch((Size) iterator.next(), ratio)) {
            index++;
        }
        if (index == sizes.size()) {
            index = 0;
        }
        return sizes.get(index);
    }

    public void setPictureCameraParams() {
        if (camera != null) {
            Camera.Parameters params = VideoUtils.getCameraParameters(camera);
            if (params == null) {
                VideoLogger.getInstance().logError(DPVideoRecordView.class, "setPictureCameraParams fail ,params is null");
                return;
            }
            List<Size> previewSizes = params.getSupportedPreviewSizes();
            List<Size> pictureSizes = params.getSupportedPictureSizes();
            // The preview uses the same rule as video mode; the picture takes the widest 16:9 size
            // instead.
            Size previewSize = chooseBestSize(previewSizes, ASPECT_RATIO_16_9, 1280);
            Size pictureSize = chooseSizeByRatio(pictureSizes, ASPECT_RATIO_16_9);
            int outsideWidth = pictureSize.width;
            int outsideHeight = pictureSize.height;
            params.setPreviewSize(previewSize.width, previewSize.height);
            params.setPictureSize(outsideWidth, outsideHeight);
            Log.d(TAG, String.format("picture previewSize Width %d Height %d", outsideWidth, outsideHeight));

            // Prefers continuous picture focus, falls back to auto, and guards against a null mode
            // list.
            if (params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(flashMode)) {
                params.setFlashMode(flashMode);
            }

            VideoUtils.setCameraParameters(camera, params);

        }

    }

    /**
     * Reopens the camera so that the parameters for the new mode are applied; the same mode is a
     * no-op.
     */
    public void switchShootingMode(int mode) {
        if(shootingMode == mode) return;
        shootingMode = mode;
        releaseCamera();
        openCamera();
    }

    public void setShootingMode(int mode) {
        // Only changes which parameters the next camera open applies.
        shootingMode = mode;
    }

    public void setFlashMode(String flashMode) {
        // Stored even while closed, so the next picture-mode open applies it when supported.
        this.flashMode = flashMode;
        if (camera == null || !cameraOpened) return;
        getCameraManager().setFlashMode(flashMode);

    }

    public boolean isCameraOpened() {
        return cameraOpened;
    }
}
