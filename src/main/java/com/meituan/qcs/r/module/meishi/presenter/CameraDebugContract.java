package com.meituan.qcs.r.module.meishi.presenter;

import android.view.SurfaceView;

/**
 * What the camera check page asks of its presenter: the preview surface, the page's life cycle,
 * the check itself and the Wifi link to the device.
 */
public interface CameraDebugContract {

    void bindSurfaceView(SurfaceView preview);

    void requestVerify();

    void onStart();

    void onStop();

    void disconnectWifi();

    void verify();

    void retryOpenCamera();

    void onPause();

    void onResume();
}
