/*
 * Defers ContainerController.finishController for one controller: create builds the task, and run
 * performs the finish when executed. If PatchProxy reports a patch, the patched body runs instead.
 */
package com.meituan.mmp.lib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControllerFinishTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Fixed at construction and never cleared, so the task keeps the controller reachable for as
     * long as the task itself is held.
     */
    private final ContainerController controller;

    public ControllerFinishTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, null, patchRedirect, true, "2b5a58a51baee3a1cedbf721daf6ee98", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{controller}, null, patchRedirect, true, "2b5a58a51baee3a1cedbf721daf6ee98");
        }
        return new ControllerFinishTask(controller);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ae7b343b520b0c6b7706fb8593ec1d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ae7b343b520b0c6b7706fb8593ec1d4");
            return;
        }
        ContainerController.finishController(controller);
    }
}
