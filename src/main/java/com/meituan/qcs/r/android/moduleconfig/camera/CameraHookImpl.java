/*
 * Answers two ICameraHook queries from the Horn config held by HornConfigManager. a() returns true
 * when the device model is in the camera1Brand list or cameraFeature is 1, and b() returns the
 * cameraHookEnabled flag. Each call reads the config through getHornConfig and keeps no state of
 * its own.
 */
package com.meituan.qcs.r.android.moduleconfig.camera;

import android.os.Build;

import com.google.android.cameraview.hook.ICameraHook;
import com.meituan.qcs.rider.module.config.HornConfigManager;

import java.util.List;

public class CameraHookImpl implements ICameraHook {


    @Override
    public boolean a() {
        List<String> classicList = HornConfigManager.getInstance().getHornConfig().camera1Brand;

        int cameraFeature = HornConfigManager.getInstance().getHornConfig().cameraFeature;
        // Either test alone is enough: a listed model with cameraFeature 0 gives true, and
        // cameraFeature 1 gives true for any model. A null list skips only the model check, and
        // List.contains matches Build.MODEL exactly, including case.
        if ((classicList != null && classicList.contains(Build.MODEL)) || cameraFeature == 1) {
            return true;
        }

        return false;
    }

    @Override
    public boolean b() {
        return HornConfigManager.getInstance().getHornConfig().cameraHookEnabled;
    }
}
