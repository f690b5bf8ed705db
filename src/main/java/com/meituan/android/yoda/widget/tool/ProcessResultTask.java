/*
 * Defers handling of a successful result string: the task stores the CameraManager and the result,
 * and run passes them to CameraManager._lambda$processSuccessResult$38. create is the factory that
 * builds it. Both create and run give the static changeQuickRedirect first claim through
 * PatchProxy, returning or running the dispatched call instead of the normal body.
 */
package com.meituan.android.yoda.widget.tool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description:  处理成功结果的task
 */
public final class ProcessResultTask implements Runnable {

    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    private final CameraManager cameraManager;
    private final String result;

    public ProcessResultTask(CameraManager cameraManager, String result) {
        this.cameraManager = cameraManager;
        this.result = result;
    }

    public static Runnable create(final CameraManager cameraManager, final String result) {
        Object[] args = {cameraManager, result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4f7ed0e45db6c32741e07b98fc74a90f", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "4f7ed0e45db6c32741e07b98fc74a90f");
        }
        return new ProcessResultTask(cameraManager, result);
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "154907fa8d928b41fff692707e1485aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "154907fa8d928b41fff692707e1485aa");
        } else {
            // The result string is forwarded exactly as captured; the task does no parsing or
            // checking of its own.
            CameraManager._lambda$processSuccessResult$38(cameraManager, result);
        }
    }
}
