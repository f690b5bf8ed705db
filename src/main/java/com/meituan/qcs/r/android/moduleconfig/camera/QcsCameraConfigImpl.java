/*
 * Chooses the camera fragment and reports the camera mode for ICameraConfig, both from the
 * cameraFeature value and the camera1Brand list in the Horn config. getCameraFragment logs each
 * request and maps cameraFeature to a fragment class. getCameraFeature forces mode 1 for listed
 * device models. getCameraFragment reads the raw cameraFeature, so the model override does not
 * affect which fragment it picks.
 */
package com.meituan.qcs.r.android.moduleconfig.camera;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.qcs.android.camera.CameraType;
import com.meituan.qcs.android.camera.ICameraConfig;
import com.meituan.qcs.android.camera.IDCardTakePhotoFragment;
import com.meituan.qcs.android.camera.TakePhotoFragment;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.HornConfigManager;

import java.util.List;

public class QcsCameraConfigImpl implements ICameraConfig {
    private static final String TAG = "QcsCameraConfigImpl";

    @NonNull
    @Override
    public Fragment getCameraFragment(final int cameraType) {
        final int cameraFeature = HornConfigManager.getInstance().getHornConfig().cameraFeature;
        // Each request is recorded twice, in the local trace and as a CarrierLogger event, with
        // both the requested type and the configured feature.
        Logger.trace(TAG, "getCameraFragmentByCameraType camereType:" + cameraType + ",cameraFeature:" + cameraFeature);
        CarrierLogger.logEventDefault(TAG, "getCameraFragmentByCameraType",
                "cameraType:" + cameraType + ",cameraFeature:" + cameraFeature);
        // Values 0, 1 and 2 give the same result: IDCardTakePhotoFragment for the IDCard_Face type
        // and TakePhotoFragment otherwise. For example, cameraFeature 2 with a non-IDCard_Face
        // type yields a TakePhotoFragment.
        switch (cameraFeature) {
            case 0:
            case 1:
                if (cameraType == CameraType.IDCard_Face.getValue()) {
                    return new IDCardTakePhotoFragment();
                } else {
                    return new TakePhotoFragment();
                }
            case 2:
                if (cameraType == CameraType.IDCard_Face.getValue()) {
                    return new IDCardTakePhotoFragment();
                } else {
                    return new TakePhotoFragment();
                }
            // Value 3 and any value outside 0 to 3 only log an event and then leave the switch for
            // the null return below.
            case 3:
                CarrierLogger.logEventDefault(TAG, "system_camera", "错误,不应该走到这");
                break;
            default:
                CarrierLogger.logEventDefault(TAG, "unknown_error","错误,不应该走到这");
                break;
        }
        return null;
    }

    @Override
    public int getCameraFeature() {
        List<String> classicList = HornConfigManager.getInstance().getHornConfig().camera1Brand;
        int cameraFeature = HornConfigManager.getInstance().getHornConfig().cameraFeature;
        // For example, a listed model with cameraFeature 2 reports 1, an unlisted model with 3
        // reports 3, and a null list returns cameraFeature unchanged.
        if ((classicList != null && classicList.contains(Build.MODEL)) || cameraFeature == 1) {
            return 1;
        }

        return cameraFeature;
    }
}
