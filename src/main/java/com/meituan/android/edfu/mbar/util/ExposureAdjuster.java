/*
 * Counts dark and bright frames from per-frame brightness info and, when more than one second has
 * passed since the last step, adjusts a stored compensation value and passes it to the device's
 * setCameraFacing. On the first call with a device, compensation starts at getMaxZoom floored at
 * -4. More than two dark frames raise it by one, capped at 0. More than two bright frames lower it
 * by four, floored at half of getMaxZoom. applyExposure is a separate static path chosen by the
 * ExposureSupport and fastNetwork flags.
 */
package com.meituan.android.edfu.mbar.util;

import android.util.Log;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.mbar.camera.decode.impl.CodeBrightnessInfo;

/**
 * 曝光调节
 */
public class ExposureAdjuster {
    private static final String TAG = "i";
    /**
     * Static, so it is shared by every instance; adjustExposure does nothing unless both this and
     * WebViewLoader.featureEnabled are true.
     */
    public static boolean exposureEnabled;
    
    private boolean firstFrame;
    private int exposureCompensation;
    private long startTime;
    private int brightFrameCount;
    private int darkFrameCount;


    public ExposureAdjuster() {
        exposureCompensation = 0;
        firstFrame = true;
        // A start time of 0 makes the first elapsed time huge, so the first step can happen as
        // soon as a count exceeds two.
        startTime = 0;
        darkFrameCount = 0;
        brightFrameCount = 0;
    }


    public  void adjustExposure(CodeBrightnessInfo codeBrightnessInfo, CameraDevice cameraInstance) {
        // 是否开启曝光功能
        if (!WebViewLoader.featureEnabled || !exposureEnabled) {
            return;
        }
        
        if (firstFrame && cameraInstance != null) {
            // 首帧 初始化曝光补偿值
            exposureCompensation = Math.max(cameraInstance.getMaxZoom(), -4);
            firstFrame = false;
        }
        float elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        // A brightness of 0 is never counted as dark or bright.
        if (codeBrightnessInfo.brightness <= codeBrightnessInfo.getLowerBrightnessThreshold() && codeBrightnessInfo.brightness > 0) {
            darkFrameCount++;
        }
        if (codeBrightnessInfo.brightness >= codeBrightnessInfo.getUpperBrightnessThreshold() &&  codeBrightnessInfo.brightness > 0) {
            brightFrameCount++;
        }
        Log.d(TAG, "🐲 CurrentExposureCompensation " + exposureCompensation + "  codeBrightness " + codeBrightnessInfo.brightness);
        // Counts keep growing across windows and reset only when acted on. For example, three dark
        // frames with compensation -4 give -3.
        if (elapsedTime > 1) {
            if (darkFrameCount > 2) {
                darkFrameCount = 0;
                startTime = System.currentTimeMillis();
                exposureCompensation++;
                exposureCompensation = Math.min(0, exposureCompensation);
                if (cameraInstance != null)
                    cameraInstance.setCameraFacing(exposureCompensation);
            }
            if (brightFrameCount > 2) {
                brightFrameCount = 0;
                startTime = System.currentTimeMillis();
                // With compensation 0 and getMaxZoom 6, this gives -4, then max(3, -4) = 3.
                exposureCompensation -= 4;
                // 曝光补偿
                if (cameraInstance != null) {
                    // 亮度过高时降低曝光度
                    exposureCompensation = Math.max((cameraInstance.getMaxZoom() / 2), exposureCompensation);
                    cameraInstance.setCameraFacing(exposureCompensation);
                }
            }
        }
    }

    public static void applyExposure(CameraDevice device) {
        if (ExposureSupport.isSupported()) {
            if (!ExposureSupport.needsClampedExposure() && !fastNetwork.boostExposure) {
                device.setCameraFacing(device.getMaxZoom());
            } else {
                device.setCameraFacing(Math.max(device.getMaxZoom(), -4));
            }
        }
        // 手动提亮
        if (fastNetwork.boostExposure) {
            device.setExposureCompensation(1.3f);
        }
        Log.d(TAG, "EXPOSURE:" + device.getMaxZoom());
    }
}
