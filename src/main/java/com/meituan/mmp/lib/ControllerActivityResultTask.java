/*
 * Captures an activity result (request code, result code and returned Intent) together with its
 * controller, so that run can later forward all four unchanged to
 * ContainerController.dispatchActivityResult. The values are fixed at construction, and the field
 * keeps the same Intent reference that was passed in.
 */
package com.meituan.mmp.lib;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControllerActivityResultTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private final ContainerController controller;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ControllerActivityResultTask(ContainerController controller, int requestCode, int resultCode, Intent data) {
        this.controller = controller;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public static Runnable create(ContainerController controller, int requestCode, int resultCode, Intent data) {
        // The ints are boxed into the Object[] that PatchProxy takes; when a patch is reported,
        // its returned Runnable is used in place of a new task.
        if (PatchProxy.isSupport(new Object[]{controller, new Integer(requestCode), new Integer(resultCode), data}, null, patchRedirect, true, "c72840251b6498f9342d684a0a2c5b91", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{controller, new Integer(requestCode), new Integer(resultCode), data}, null, patchRedirect, true, "c72840251b6498f9342d684a0a2c5b91");
        }
        return new ControllerActivityResultTask(controller, requestCode, resultCode, data);
    }

    @Override
    public void run() {
        // A patched run takes over completely and returns without dispatching the result.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "136586e82cf975520fd76450a4c8f0a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "136586e82cf975520fd76450a4c8f0a9");
            return;
        }
        ContainerController.dispatchActivityResult(controller, requestCode, resultCode, data);
    }
}
