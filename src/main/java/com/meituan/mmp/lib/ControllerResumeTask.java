/*
 * Defers ContainerController.resumeController for a single controller, so the resume can be posted
 * and run later. The task keeps no state beyond the controller, so each invocation of run repeats
 * the same call. A reported PatchProxy patch replaces either create or run.
 */
package com.meituan.mmp.lib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControllerResumeTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Fixed at construction; null is not rejected here.
     */
    private final ContainerController controller;

    public ControllerResumeTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, null, patchRedirect, true, "f177f30394b2d7b1a061817e3a7fa3aa", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{controller}, null, patchRedirect, true, "f177f30394b2d7b1a061817e3a7fa3aa");
        }
        return new ControllerResumeTask(controller);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7928a45ef1cacf03b19b227a7f830a59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7928a45ef1cacf03b19b227a7f830a59");
            return;
        }
        ContainerController.resumeController(controller);
    }
}
