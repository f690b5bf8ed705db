package com.meituan.qcs.android.camera;

import android.support.v4.app.Fragment;

/**
 * The host app's camera settings, found through ServiceLocator: which capture fragment a type gets,
 * and the camera feature (0 to 3) that is also the tag of the camera's log events.
 */
public interface ICameraConfig {
    /**
     * The capture fragment for a {@link CameraType} value, or null when none applies.
     */
    Fragment getCameraFragment(int cameraType);

    int getCameraFeature();

    default Fragment createFragment(int cameraType) {
        return getCameraFragment(cameraType);
    }

    default int getCameraType() {
        return getCameraFeature();
    }

    default int getReportTag() {
        return getCameraFeature();
    }

    default String getConfigName() {
        return String.valueOf(getCameraFeature());
    }
}
