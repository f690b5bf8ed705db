/*
 * Captures a still picture from an android.hardware.Camera and saves it as JPEG files, with
 * optional rotation, cropping and a named filter. A takePicture call stores the listener and
 * CaptureParams and asks the camera for a picture; the camera hands the JPEG bytes to
 * pictureCallback, which starts a CaptureTask. The task stops the preview and sets the shared
 * capturing flag, decodes, rotates, resizes or crops and writes the files on a background thread,
 * then clears the flag, reports through CaptureListener and may restart the preview. setCamera and
 * setCameraId must come before any capture, and the zoom, flash and exposure setters change the
 * camera's parameters through VideoUtils at once.
 */
package com.dianping.video.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.util.FileUtils;
import com.dianping.util.exception.ExceptionUtils;
import com.dianping.util.image.ImageUtils;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.util.DeviceUtil;
import com.dianping.video.util.FileUtils2;
import com.dianping.video.util.FilterManager;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.FilterEffect;
import com.dianping.video.videofilter.gpuimage.GPUImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The camera setters and every takePicture overload use the camera field, and the background task
 * reads cameraId, so both must be set before capturing; nothing here opens or releases the camera.
 */
public class CapturePictureManager {

    /**
     * When PatchProxy.isSupport returns true for a method, the call is handed to
     * PatchProxy.accessDispatch with the same arguments and that method's own body is skipped; the
     * same guard opens most methods below.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "CapturePictureManager";

    /**
     * Used to create the filter and GPUImage, and, when it is an Activity, to compute the
     * back-camera rotation in the background task.
     */
    private Context context;

    /**
     * Set to true only in CaptureTask.onPreExecute and back to false in onPostExecute, onCancelled
     * or a failed takePicture(CaptureParams, ...); while it is true, new capture requests and late
     * picture callbacks are ignored.
     */
    private boolean capturing;

    private Camera camera;

    private CaptureParams captureParams;

    private CaptureTask captureTask;

    /**
     * Read from the camera on the first setZoom and then cached; 0 or less means it has not been
     * read yet.
     */
    private int maxZoom;

    private CaptureListener listener;

    /**
     * Passed to Camera.getCameraInfo in the background task to choose the rotation and the
     * left-right flip of the decoded picture.
     */
    private int cameraId;

    /**
     * Width divided by height of the saved picture; any value above 0 takes precedence over the
     * crop rectangle from setCropParams.
     */
    private float aspectRatio;
    /**
     * Turned on by setCropParams and never turned off here; consulted only when aspectRatio is 0
     * or below.
     */
    private boolean cropEnabled;

    /**
     * Size of the preview area that the crop rectangle is measured in; used to scale preview
     * coordinates to bitmap pixels.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * As assigned in setCropParams, cropX holds roiTop, cropY holds roiBottom, cropWidth holds
     * outterLeft and cropHeight holds outterRight; the crop math in CaptureTask reads them with
     * those meanings.
     */
    private int cropHeight;
    private int cropWidth;
    private int cropY;
    private int cropX;

    /**
     * Only 90, 180 and 270 rotate the cropped picture further; any other value leaves the cut as
     * it is.
     */
    private int displayRotation;
    private int viewHeight;
    private int viewWidth;

    /**
     * Exposure compensation range cached on first use and kept for later calls, including after
     * setCamera; both being 0 is taken as not yet loaded, so a camera reporting 0..0 is queried
     * again on every call.
     */
    private int minExposure;
    private int maxExposure;
    private int pendingCameraId = -1;

    public CapturePictureManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "ae73b054f398c12e326a71cf52cad877", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "ae73b054f398c12e326a71cf52cad877");
            return;
        }
        this.context = context;
    }

    /**
     * Given as the raw-data callback so that stage does nothing; only the JPEG bytes delivered to
     * pictureCallback are processed.
     */
    private Camera.PictureCallback emptyCallback = new Camera.PictureCallback() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    /**
     * JPEG callback: starts one CaptureTask with the delivered bytes and the captureParams current
     * at delivery time, unless a running task has already set capturing.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (PatchProxy.isSupport(new Object[]{data, camera}, this, patchRedirect, false, "0a539f5eb0fe4129bfd2d65f1c187bb7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data, camera}, this, patchRedirect, false, "0a539f5eb0fe4129bfd2d65f1c187bb7");
                return;
            }
            if (capturing) {
                return;
            }

            // The task reads the manager's listener, camera, crop and rotation fields when it
            // runs, so changes made through the setters before then affect this capture.
            captureTask = new CaptureTask(data, captureParams);
            captureTask.execute();
        }
    };

    /**
     * 设置相机实例
     *
     * @param camera
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * 设置相机该位置在view中的显示大小
     *
     * @param width
     * @param height
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * 设置camera id
     *
     * @param cameraId
     */
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * 设置camera Zoom
     *
     * @param zoom
     */
    public void setZoom(float zoom) {
        // zoom is a fraction of the camera's maximum zoom index, truncated: with getMaxZoom 30,
        // 0.5 gives index 15 and 0.99 gives 29. The maximum stays cached in maxZoom and is not
        // read again when setCamera changes the camera.
        if (PatchProxy.isSupport(new Object[]{new Float(zoom)}, this, patchRedirect, false, "95fe013353fd1d7772916da28dea5373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zoom)}, this, patchRedirect, false, "95fe013353fd1d7772916da28dea5373");
            return;
        }
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters != null) {
            if (maxZoom <= 0) {
                maxZoom = parameters.getMaxZoom();
            }
            parameters.setZoom((int) (zoom * maxZoom));
            VideoUtils.setCameraParameters(camera, parameters);
        }
    }

    /**
     * 获取camera zoom
     *
     * @return camera zoom
     */
    public float getZoom() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c25a08df2197f39325a466f2eb8bbee", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7c25a08df2197f39325a466f2eb8bbee");
        }
        // Inverse of setZoom using a fresh getMaxZoom: index 15 of 30 gives 0.5; returns 0 when no
        // parameters can be read.
        float ret = 0;
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters != null) {
            ret = (float) parameters.getZoom() / (float) parameters.getMaxZoom();
        }
        return ret;
    }

    /**
     * 设置闪光灯模式
     *
     * @param flashMode Camera.Parameters.setFlashMode
     */
    public void setFlashMode(String flashMode) {
        // The mode is applied only if the camera lists it in getSupportedFlashModes; where
        // DeviceUtil.isOD103Model is true, "on" is replaced by torch whenever torch is supported,
        // so the light stays lit continuously.
        if (PatchProxy.isSupport(new Object[]{flashMode}, this, patchRedirect, false, "c938d065da2093552839284f8063ebed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flashMode}, this, patchRedirect, false, "c938d065da2093552839284f8063ebed");
            return;
        }
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters != null) {
            if (DeviceUtil.isOD103Model()) {
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains("torch") && "on".equals(flashMode)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
                    parameters.setFlashMode(flashMode);
                }
            } else {
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
                    parameters.setFlashMode(flashMode);
                }
            }
        }
        VideoUtils.setCameraParameters(camera, parameters);
    }

    /**
     * 拍照
     *
     * @param params
     * @param listener
     */
    public void takePicture(CaptureParams params, CaptureListener listener) {
        if (PatchProxy.isSupport(new Object[]{params, listener}, this, patchRedirect, false, "14323efed258dcacaa3cb6696ff10ce8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, listener}, this, patchRedirect, false, "14323efed258dcacaa3cb6696ff10ce8");
            return;
        }
        // listener and params are stored before the capturing check, so a call made while a task
        // is running replaces the listener that task will notify and the captureParams its
        // onPostExecute reads.
        this.listener = listener;
        this.captureParams = params;
        if (capturing) {
            return;
        }
        try {
            // No shutter callback, raw data to emptyCallback and JPEG to pictureCallback, which
            // continues the capture asynchronously.
            camera.takePicture(null, emptyCallback, pictureCallback);
        } catch (Exception e) {
            // No task will run, so the flag is cleared and the preview restarted here; the
            // listener receives no callback and both errors are only logged.
            capturing = false;
            try {
                camera.startPreview();
            } catch (Exception err) {
                String errString = ExceptionUtils.getStackTraceString(err);
                VideoLogger.getInstance().info(CapturePictureManager.class, "take picture repreview faile ,info is " + errString);
            }
            String errString = ExceptionUtils.getStackTraceString(e);
            VideoLogger.getInstance().info(CapturePictureManager.class, "take picture faile ,info is " + errString);
        }
    }

    /**
     * 拍照(无合成滤镜）
     *
     * @param path
     * @param listener
     */
    @Deprecated
    public void takePicture(String path, CaptureListener listener) {
        if (PatchProxy.isSupport(new Object[]{path, listener}, this, patchRedirect, false, "14ad5beb5ff8477893b2a447262e6dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, listener}, this, patchRedirect, false, "14ad5beb5ff8477893b2a447262e6dac");
            return;
        }
        // Equivalent to the four-argument form with no filter and strength -1, so the picture is
        // saved unfiltered in MODE_ORIGINAL.
        takePicture(path, listener, null, -1);
    }

    /**
     * 拍照(合成滤镜）
     *
     * @param path
     * @param listener
     * @param filterName
     */
    @Deprecated
    public void takePicture(String path, CaptureListener listener, String filterName) {
        if (PatchProxy.isSupport(new Object[]{path, listener, filterName}, this, patchRedirect, false, "e4a81b9483ecb95c279f43590db63029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, listener, filterName}, this, patchRedirect, false, "e4a81b9483ecb95c279f43590db63029");
            return;
        }
        // Strength -1 makes the task use the filter model's default strength.
        takePicture(path, listener, filterName, -1);
    }

    /**
     * 拍照(合成滤镜）
     *
     * @param path
     * @param listener
     * @param filterName
     * @param strength
     */
    @Deprecated
    public void takePicture(String path, CaptureListener listener, String filterName, float strength) {
        if (PatchProxy.isSupport(new Object[]{path, listener, filterName, new Float(strength)}, this, patchRedirect, false, "190cfcad6815eba83a4cfe1ef20aec12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, listener, filterName, new Float(strength)}, this, patchRedirect, false, "190cfcad6815eba83a4cfe1ef20aec12");
            return;
        }
        this.listener = listener;
        // MODE_FILTERED when a filter is named, otherwise MODE_ORIGINAL; either way the image is
        // written to path.
        this.captureParams = new CaptureParams();
        // filePath and filteredFilePath are the same path, so one file results whatever the mode.
        // Unlike takePicture(CaptureParams, ...), an exception below is only logged: capturing is
        // not touched and the preview is not restarted.
        captureParams.filterStrength = strength;
        captureParams.filterName = filterName;
        captureParams.filePath = path;
        captureParams.filteredFilePath = path;
        captureParams.saveMode = TextUtils.isEmpty(filterName) ? CaptureParams.MODE_ORIGINAL : CaptureParams.MODE_FILTERED;

        if (capturing) {
            return;
        }
        try {
            camera.takePicture(null, emptyCallback, pictureCallback);
        } catch (Exception e) {
            VideoLogger.getInstance().info(CapturePictureManager.class, "take picture faile ,info is " + e.getMessage());
        }
    }

    /**
     * 拍照(原图、设置闪光灯模式、无合成滤镜）
     *
     * @param path
     * @param flashMode
     * @param listener
     */
    @Deprecated
    public void takePicture(String path, String flashMode, CaptureListener listener) {
        if (PatchProxy.isSupport(new Object[]{path, flashMode, listener}, this, patchRedirect, false, "abaedc0717511a51c169b25ff40dd99e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, flashMode, listener}, this, patchRedirect, false, "abaedc0717511a51c169b25ff40dd99e");
            return;
        }
        // Sets the flash mode with the same supported-mode and torch rules as setFlashMode,
        // pushing parameters only when they could be read, then captures an unfiltered picture to
        // path; filteredFilePath stays unset because MODE_ORIGINAL never reads it.
        this.listener = listener;
        this.captureParams = new CaptureParams();
        captureParams.filterName = null;
        captureParams.filterStrength = -1;
        captureParams.filePath = path;
        captureParams.saveMode = CaptureParams.MODE_ORIGINAL;
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters != null) {
            if (DeviceUtil.isOD103Model()) {
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains("torch") && "on".equals(flashMode)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
                    parameters.setFlashMode(flashMode);
                }
            } else {
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
                    parameters.setFlashMode(flashMode);
                }
            }
            VideoUtils.setCameraParameters(camera, parameters);
        }

        if (capturing) {
            return;
        }
        try {
            camera.takePicture(null, emptyCallback, pictureCallback);
        } catch (Exception e) {
            VideoLogger.getInstance().info(CapturePictureManager.class, "take picture faile ,info is " + e.getMessage());
        }
    }

    /**
     * 设置camera的显示方向
     *
     * @param orientation
     */
    public void setDisplayRotation(int orientation) {
        // Read only in the crop branch of CaptureTask, after the camera-based rotation has been
        // applied.
        this.displayRotation = orientation;
    }

    /**
     * 设置裁剪比例
     *
     * @param aspectRatio
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /***
     * 设置曝光补偿，在camera open后执行有效
     *
     * @param val  0 ~ 1
     */
    public void setExposureCompensation(float val) {
        if (PatchProxy.isSupport(new Object[]{new Float(val)}, this, patchRedirect, false, "0b29bfe411ea7616d717f020e88f4536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(val)}, this, patchRedirect, false, "0b29bfe411ea7616d717f020e88f4536");
            return;
        }
        // val is mapped linearly onto the camera's range and truncated toward zero: with range
        // -12..12, val 0.25 gives -12 + (int)(24 * 0.25) = -6, 0 gives -12 and 1 gives 12. Values
        // outside 0..1 are not clamped here.
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        if (parameters == null) {
            return;
        }
        if (minExposure == 0 && maxExposure == 0) {
            minExposure = parameters.getMinExposureCompensation();
            maxExposure = parameters.getMaxExposureCompensation();
        }
        parameters.setExposureCompensation(minExposure + (int) ((maxExposure - minExposure) * val));
        VideoUtils.setCameraParameters(camera, parameters);
    }

    /***
     * 获取曝光补偿，在camera open后执行有效
     */
    public float getExposureCompensation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ea9f9712964427cc3fd9c63c9b34c4fc", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ea9f9712964427cc3fd9c63c9b34c4fc");
        }
        // Returns 0.5 when no parameters can be read; otherwise the inverse of the setter's
        // mapping, so a current value of -6 in -12..12 gives 6 / 24 = 0.25.
        Camera.Parameters parameters = VideoUtils.getCameraParameters(camera);
        float ret = 0.5f;
        if (parameters != null) {
            if (minExposure == 0 && maxExposure == 0) {
                minExposure = parameters.getMinExposureCompensation();
                maxExposure = parameters.getMaxExposureCompensation();
            }
            int subVal = parameters.getExposureCompensation() - minExposure;
            int total = maxExposure - minExposure;
            ret = (float) subVal / total;
        }
        return ret;
    }

    /**
     * 设置裁剪区域
     *
     * @param roiTop
     * @param roiBottom
     * @param outterLeft
     * @param outterRight
     * @param previewWidth
     * @param previewHeight
     */
    public void setCropParams(int roiTop, int roiBottom, int outterLeft, int outterRight, int previewWidth, int previewHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(roiTop), new Integer(roiBottom), new Integer(outterLeft), new Integer(outterRight), new Integer(previewWidth), new Integer(previewHeight)}, this, patchRedirect, false, "d6155489510f7ef4365cd5502c4d6a57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(roiTop), new Integer(roiBottom), new Integer(outterLeft), new Integer(outterRight), new Integer(previewWidth), new Integer(previewHeight)}, this, patchRedirect, false, "d6155489510f7ef4365cd5502c4d6a57");
            return;
        }
        // The rectangle is in coordinates of a previewWidth by previewHeight area: roiTop to
        // roiBottom vertically and outterLeft to outterRight horizontally. It takes effect only
        // while aspectRatio is 0 or below.
        cropEnabled = true;
        this.cropX = roiTop;
        this.cropY = roiBottom;
        this.cropWidth = outterLeft;
        this.cropHeight = outterRight;
        this.previewHeight = previewHeight;
        this.previewWidth = previewWidth;
    }

    /**
     * 取消拍照
     */
    public void cancelCapture() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51f143b4807af2e8bd5a4fb8afd85fc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51f143b4807af2e8bd5a4fb8afd85fc3");
            return;
        }
        // Does nothing before onPreExecute has set capturing. doInBackground never checks
        // isCancelled, so its work may still finish and write files, but the listener then gets
        // onCancel instead of onResult and the preview is not restarted.
        if (captureTask != null && capturing) {
            captureTask.cancel(true);
        }
    }

    /**
     * Where and how one capture is saved: MODE_ORIGINAL writes filePath, MODE_FILTERED writes
     * filteredFilePath and MODE_BOTH writes both. filterStrength -1 means the filter model's
     * default and 0 means unfiltered output; restartPreview makes onPostExecute restart the
     * preview after a successful save.
     */
    public static class CaptureParams {
        public static ChangeQuickRedirect patchRedirect;
        public String filterName;
        public float filterStrength = -1;
        public String filePath;
        public String filteredFilePath;
        public int saveMode;
        public boolean restartPreview = false;

        /**
         * 原图
         */
        public static final int MODE_ORIGINAL = 0;
        /**
         * 滤镜图
         */
        public static final int MODE_FILTERED = 1;
        /**
         * 原图及滤镜图
         */
        public static final int MODE_BOTH = 2;
    }

    /**
     * Decodes, rotates, crops, filters and saves the captured picture in the background.
     */
    private class CaptureTask extends AsyncTask<Void, Void, Boolean> {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * The JPEG bytes from the camera and the params in effect when the callback fired; a null
         * imageData makes doInBackground return false at once.
         */
        private byte[] imageData;
        private CaptureParams params;

        public CaptureTask(byte[] imageData, CaptureParams params) {
            if (PatchProxy.isSupport(new Object[]{CapturePictureManager.this, imageData, params}, this, patchRedirect, false, "2a9c803a58858f10d3e87ffb7503967c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{CapturePictureManager.this, imageData, params}, this, patchRedirect, false, "2a9c803a58858f10d3e87ffb7503967c");
                return;
            }
            this.imageData = imageData;
            this.params = params;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5ef9b48588e92245c336e1047c505a9d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5ef9b48588e92245c336e1047c505a9d");
                return;
            }
            // Stopping the preview and setting capturing before onStart keeps another capture from
            // starting while this one is processed; a stopPreview failure is only logged.
            super.onPreExecute();
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.d(logTag, "onPreExecute camera stop preview fail ,info is " + e.getMessage());
            }
            capturing = true;
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onCancelled() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "45c01ff51f72a881d5a9d713c6d687a1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "45c01ff51f72a881d5a9d713c6d687a1");
                return;
            }
            super.onCancelled();
            // Clears capturing so new captures can start; the preview stopped in onPreExecute
            // stays stopped.
            capturing = false;
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            if (PatchProxy.isSupport(new Object[]{voids}, this, patchRedirect, false, "e888b56b8874c4802259879743663a9e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{voids}, this, patchRedirect, false, "e888b56b8874c4802259879743663a9e");
            }
            // Steps run in fixed order: decode, rotate and flip for the camera, then either aspect
            // resize or crop, and last the save stage; each failing step returns false. The result
            // is the outcome of the last write performed, so MODE_BOTH reports the filtered write.
            long start = System.currentTimeMillis();
            Boolean isImageWrite = false;
            if (imageData != null) {
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First decode is at full size; an OutOfMemoryError doubles inSampleSize to 2,
                // which triggers one half-resolution retry below, so a 4000x3000 JPEG decodes to
                // 2000x1500.
                options.inSampleSize = 1;
                try {
                    bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                } catch (OutOfMemoryError e) {
                    VideoLogger.getInstance().info(CapturePictureManager.class, "happen oom error,change bitmap inSampleSize");
                    options.inSampleSize *= 2;
                }

                if (options.inSampleSize != 1) {
                    try {
                        bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                    } catch (OutOfMemoryError e) {
                        VideoLogger.getInstance().info(CapturePictureManager.class, "happen OOM error!!!");
                    }
                }

                if (bitmap == null) {
                    VideoLogger.getInstance().info(CapturePictureManager.class, "decode bitmap fail!!!");
                    return isImageWrite;
                }

                Matrix matrix = new Matrix();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

                // If getCameraInfo throws, cameraInfo keeps its default facing of 0, which equals
                // CAMERA_FACING_BACK, so the back-camera branch is taken.
                try {
                    Camera.getCameraInfo(cameraId, cameraInfo);
                } catch(RuntimeException e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().error(CapturePictureManager.class, "CapturePictureManager", ExceptionUtils.getStackTraceString(e));
                }

                // Front camera: rotate 270 degrees about the centre, or 90 where
                // DeviceUtil.isHonorOrSamsungModel is true, then flip left-right with
                // postScale(-1, 1).
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (DeviceUtil.isHonorOrSamsungModel()){
                        matrix.setRotate(90, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                    }else {
                        matrix.setRotate(270, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                    }
                    matrix.postScale(-1,1);
                } else {
                    // Back camera: the angle comes from VideoUtils.getCameraDisplayOrientation
                    // when context is an Activity; otherwise a fixed 90 degrees, or 270 when
                    // Build.MODEL is Nexus 5X.
                    if (context != null && context instanceof Activity) {
                        int degrees = VideoUtils.getCameraDisplayOrientation((Activity) context, cameraInfo.facing);

                        matrix.setRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                    } else {
                        if("Nexus 5X".equals(Build.MODEL)){
                            matrix.setRotate(270, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                        }else {
                            matrix.setRotate(90, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                        }
                    }
                }

                try {
                    // createBitmap applies the matrix and sizes the result to the transformed
                    // bounds, so a 4000x3000 input rotated by 90 becomes 3000x4000; the source is
                    // recycled only when a new bitmap comes back.
                    Bitmap bmpTmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (bmpTmp == null) {
                        return isImageWrite;
                    }
                    if (bitmap != bmpTmp) {
                        bitmap.recycle();
                        bitmap = bmpTmp;
                    }
                } catch (OutOfMemoryError e) {
                    VideoLogger.getInstance().info(CapturePictureManager.class, "happen OOM error!!!");
                    return isImageWrite;
                }

                if (aspectRatio > 0) {
                    // The side that already fits keeps its full length: for a 3000x4000 bitmap
                    // (ratio 0.75) and aspectRatio 1.0, height becomes 3000 / 1.0 giving
                    // 3000x3000; with aspectRatio 0.5, width becomes 4000 * 0.5 giving 2000x4000.
                    float aspectConfig = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    int finalWidth = bitmap.getWidth();
                    int finalHeight = bitmap.getHeight();
                    if (aspectConfig > aspectRatio) {
                        finalWidth = (int) (finalHeight * aspectRatio);
                    } else {
                        finalHeight = (int)(finalWidth / aspectRatio);
                    }
                    Bitmap bmpTmp = ImageUtils.resizeBitmap(bitmap, finalWidth, finalHeight);
                    if (bmpTmp == null) {
                        return isImageWrite;
                    }

                    if (bitmap != bmpTmp) {
                        bitmap = bmpTmp;
                    }
                } else if (cropEnabled) {
                    // Finds the part of the bitmap the preview shows, taking the preview as a
                    // centred cut: if the bitmap is wider than the preview ratio its width is
                    // trimmed and centred by x, if taller its height is trimmed and centred by y;
                    // equal ratios use the whole bitmap.
                    float currentViewWidth = bitmap.getWidth();
                    float currentViewHeight = bitmap.getHeight();
                    float currentAspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    float previewViewAspectRatio = (float) previewWidth / (float) previewHeight;

                    float x = 0;
                    float y = 0;
                    if (currentAspectRatio > previewViewAspectRatio) {
                        currentViewWidth = previewViewAspectRatio * currentViewHeight;
                        x = (bitmap.getWidth() - currentViewWidth) * 1.0f / 2.0f;
                    } else if (currentAspectRatio < previewViewAspectRatio) {
                        currentViewHeight = currentViewWidth * 1.0f / previewViewAspectRatio;
                        y = (bitmap.getHeight() - currentViewHeight) * 1.0f / 2.0f;
                    }

                    // 将预览区域中的裁剪框映射到图片坐标
                    int cropLength = (cropHeight - cropWidth);
                    // Example: a 3000x4000 bitmap and a 1080x1920 preview give visible width
                    // 0.5625 * 4000 = 2250 and x = 375; with roiTop 480, roiBottom 1560,
                    // outterLeft 0 and outterRight 1080, relWidth = 2250, relHeight = 1080 * 4000
                    // / 1920 = 2250 and viewTop = 4000 * 480 / 1920 = 1000, so a 2250x2250 square
                    // is cut at (375, 1000).
                    float relWidth = cropLength * currentViewWidth * 1.0f / previewWidth;
                    cropLength = cropY - cropX;
                    float relHeight = cropLength * currentViewHeight * 1.0f / previewHeight;

                    float viewLeft = currentViewWidth * cropWidth * 1.0f / previewWidth;
                    float viewTop = currentViewHeight * cropX * 1.0f / previewHeight;

                    float relX = x + viewLeft;
                    float relY = y + viewTop;
                    try {
                        Bitmap croppedbmp = null;
                        // displayRotation 90 turns the cut by 270, 180 by 180 and 270 by 90. A
                        // rectangle reaching outside the bitmap makes createBitmap throw
                        // IllegalArgumentException, which ends the task with false.
                        if (displayRotation == 90) {
                            Matrix matrix2 = new Matrix();
                            matrix2.setRotate(270);
                            croppedbmp = Bitmap.createBitmap(bitmap,
                                    Math.round(relX),Math.round( relY),
                                    Math.round(relWidth), Math.round(relHeight), matrix2, true);

                        } else if (displayRotation == 180) {
                            Matrix matrix2 = new Matrix();
                            matrix2.setRotate(180);
                            croppedbmp = Bitmap.createBitmap(bitmap,
                                    Math.round(relX), Math.round(relY),
                                    Math.round(relWidth), Math.round(relHeight), matrix2, true);

                        } else if (displayRotation == 270) {
                            Matrix matrix2 = new Matrix();
                            matrix2.setRotate(90);
                            croppedbmp = Bitmap.createBitmap(bitmap,
                                    Math.round(relX), Math.round(relY),
                                    Math.round(relWidth), Math.round(relHeight), matrix2, true);

                        } else {
                            //注意：这个接口进来时必须是整数，否则和重载的是同一个函数，无法进到重载的函数里面
                            croppedbmp = Bitmap.createBitmap(bitmap,
                                    Math.round(relX), Math.round(relY),
                                    Math.round(relWidth), Math.round(relHeight));

                        }
                        if (croppedbmp == null) {
                            return isImageWrite;
                        }
                        if (croppedbmp != bitmap) {
                            bitmap.recycle();
                            bitmap = croppedbmp;
                        }
                    } catch (IllegalArgumentException e) {
                        VideoLogger.getInstance().info(CapturePictureManager.class, "IllegalArgumentException ex is " + e.getMessage());
                        return isImageWrite;
                    } catch (OutOfMemoryError e) {
                        VideoLogger.getInstance().info(CapturePictureManager.class, "happen OOM error!!!");
                        return isImageWrite;
                    }
                }

                // The original JPEG at quality 100 is taken after rotation and crop but before any
                // filter.
                if (params.saveMode == CaptureParams.MODE_BOTH || params.saveMode == CaptureParams.MODE_ORIGINAL) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    byte[] buffer = out.toByteArray();
                    isImageWrite = FileUtils.writeBytes(new File(params.filePath), buffer);
                }

                // Filtered output is made only for MODE_FILTERED or MODE_BOTH with a non-empty
                // filterName; MODE_FILTERED without a name writes nothing and the task returns
                // false. Strength 0 or the name OR skips filtering: MODE_FILTERED encodes the
                // unfiltered bitmap to filteredFilePath, MODE_BOTH copies the file just written at
                // filePath.
                if (params.saveMode != CaptureParams.MODE_ORIGINAL && !TextUtils.isEmpty(params.filterName)) {
                    if (params.filterStrength == 0 || params.filterName.equals("OR")) {
                        if (params.saveMode == CaptureParams.MODE_FILTERED) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            byte[] buffer = out.toByteArray();
                            isImageWrite = FileUtils.writeBytes(new File(params.filteredFilePath), buffer);
                        } else {
                            isImageWrite = FileUtils2.copyFile(params.filePath, params.filteredFilePath);

                        }
                    } else {
                        // An unknown filterName yields no model, and the unfiltered bitmap is
                        // still written to filteredFilePath below.
                        FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(params.filterName);
                        if (filterModel != null) {
                            FilterEffect filter = new FilterEffect();
                            // -1 selects the model's defaultStrength; any other value is passed to
                            // the filter unchanged.
                            if (params.filterStrength == -1) {
                                filter.setStrength(filterModel.defaultStrength);
                            } else {
                                filter.setStrength(params.filterStrength);
                            }
                            filter.setFilter(filterModel.createFilter(context));
                            GPUImage gpuImage = new GPUImage(context);
                            gpuImage.a(bitmap);
                            gpuImage.a(filter);
                            try {
                                // The bitmap is replaced by the value of gpuImage.b() and the old
                                // one recycled only when a different object comes back; an
                                // OutOfMemoryError returns false even if the original file was
                                // already written.
                                Bitmap bmpTmp = gpuImage.b();
                                if (bitmap != bmpTmp) {
                                    bitmap.recycle();
                                    bitmap = bmpTmp;
                                }
                            } catch (OutOfMemoryError e) {
                                VideoLogger.getInstance().info(CapturePictureManager.class, "happen OOM error!!!");
                                return false;
                            }
                        }
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] buffer = out.toByteArray();
                        isImageWrite = FileUtils.writeBytes(new File(params.filteredFilePath), buffer);
                    }
                }
            } else {
                VideoLogger.getInstance().info(CapturePictureManager.class, "bitmap data is null");
                return false;
            }

            long end = System.currentTimeMillis();

            VideoLogger.getInstance().debug(CapturePictureManager.class, "clip and save photo cost time is " + (end - start));

            return isImageWrite;

        }

        @Override
        public void onPostExecute(final Boolean success) {
            if (PatchProxy.isSupport(new Object[]{success}, this, patchRedirect, false, "6b41bc9bc4266de9c5872edb3fb70a28", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{success}, this, patchRedirect, false, "6b41bc9bc4266de9c5872edb3fb70a28");
                return;
            }
            // capturing is cleared before onResult, so the listener may start the next capture
            // from inside onResult. The preview is restarted only on failure or when the manager's
            // current captureParams has restartPreview set; otherwise the caller must restart it.
            capturing = false;
            if (listener != null) {
                listener.onResult(success);
            }
            if (!success || captureParams.restartPreview) {
                try {
                    camera.startPreview();
                } catch (Exception e) {
                    Log.d(logTag, "onPostExecute mCamera startPreview fail,info is " + e.getMessage());

                }
            }
        }
    }

    /**
     * Callbacks come from CaptureTask: onStart from onPreExecute, then onResult with the
     * doInBackground outcome, or onCancel after cancelCapture.
     */
    public interface CaptureListener {
        void onStart();
        void onResult(boolean success);
        void onCancel();
    }

}
