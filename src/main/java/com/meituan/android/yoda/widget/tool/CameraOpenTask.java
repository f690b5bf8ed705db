/*
 * Captures a CameraManager and its ViewGroup container so the camera-opening step can run later as
 * a Runnable, for example posted to a handler or executor. create returns a new task unless the
 * patch redirect claims the call. run forwards both values to CameraManager._lambda$openCamera$36.
 * As in the sibling tasks, each method checks PatchProxy first and skips its own body when
 * dispatch is taken.
 */
package com.meituan.android.yoda.widget.tool;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 执行 CameraManager 中打开相机逻辑的task
 */
public final class CameraOpenTask implements Runnable {

    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    private final CameraManager cameraManager;
    private final ViewGroup container;

    public CameraOpenTask(CameraManager cameraManager, ViewGroup container) {
        this.cameraManager = cameraManager;
        this.container = container;
    }

    static public Runnable create(final CameraManager cameraManager, final ViewGroup container) {
        Object[] args = {cameraManager, container};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e59b0b87a7ef1e05f8c7ead52d548c04", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "e59b0b87a7ef1e05f8c7ead52d548c04");
        }
        return new CameraOpenTask(cameraManager, container);
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bbd40ab38b89d8032341ae5d58a9cd1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bbd40ab38b89d8032341ae5d58a9cd1f");
        } else {
            // The target is static, so the manager is passed explicitly, and the call runs on
            // whichever thread executes this Runnable.
            CameraManager._lambda$openCamera$36(cameraManager, container);
        }
    }
}
