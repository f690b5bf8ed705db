package com.google.android.cameraview.hook;

/**
 * Stand-in for the cameraview library's hook, through which the app (registered by the service
 * loader) tells the camera which API to use: a() true means the classic (Camera1) API for this
 * device, b() true means the hook is switched on.
 */
public interface ICameraHook {
    boolean a();

    boolean b();
}
