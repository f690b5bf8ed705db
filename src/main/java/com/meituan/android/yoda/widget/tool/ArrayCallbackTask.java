/*
 * Wraps a callback, a JSON array and a message into a Runnable so the delivery can be posted
 * elsewhere and run later. create builds the task, and run hands the three captured values to
 * CameraManager.CallBack.deliverResult. Both methods first ask PatchProxy whether the static
 * changeQuickRedirect handles the call. If it does, the dispatched result is used and the normal
 * body is skipped.
 */
package com.meituan.android.yoda.widget.tool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

/**
 * Description: 回调处理task
 */
public final class ArrayCallbackTask implements Runnable {

    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields are final and set once in the constructor, so run delivers exactly the values
     * captured when the task was created.
     */
    private final CameraManager.CallBack callback;
    private final JSONArray array;
    private final String message;

    public ArrayCallbackTask(CameraManager.CallBack callback, JSONArray array, String message) {
        this.callback = callback;
        this.array = array;
        this.message = message;
    }

    public static Runnable create(final CameraManager.CallBack callback, final JSONArray array, final String message) {
        Object[] args = {callback, array, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7c2e29245694289c5bbb7527ae804d70", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, redirect, true, "7c2e29245694289c5bbb7527ae804d70");
        }
        return new ArrayCallbackTask(callback, array, message);
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "835bc501cf653c4494d6de1a46d194e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "835bc501cf653c4494d6de1a46d194e9");
        } else {
            CameraManager.CallBack.deliverResult(callback, array, message);
        }
    }
}
