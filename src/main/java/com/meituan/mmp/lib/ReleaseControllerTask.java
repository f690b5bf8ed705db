/*
 * Defers ContainerController.releaseController for one controller: create wraps it, and run makes
 * the release call when the Runnable is executed. A PatchProxy patch, when reported, replaces
 * either step, and a patched run returns without releasing.
 */
package com.meituan.mmp.lib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReleaseControllerTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private final ContainerController controller;

    public ReleaseControllerTask(ContainerController controller) {
        this.controller = controller;
    }

    public static Runnable create(ContainerController controller) {
        // Returns Runnable so that a patch can hand back its own task; otherwise a new
        // ReleaseControllerTask is built.
        if (PatchProxy.isSupport(new Object[]{controller}, null, patchRedirect, true, "ea2767c45affdaaca2b6d43357ff3af9", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{controller}, null, patchRedirect, true, "ea2767c45affdaaca2b6d43357ff3af9");
        }
        return new ReleaseControllerTask(controller);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4ffbd4c31002de03f9d1d6ddddfdfc95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4ffbd4c31002de03f9d1d6ddddfdfc95");
            return;
        }
        ContainerController.releaseController(controller);
    }
}
