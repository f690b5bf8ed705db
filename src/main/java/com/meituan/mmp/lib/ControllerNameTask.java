/*
 * Holds a controller and a string key, and when run calls ContainerController.handleName with
 * them, deferring that call to whatever executes the returned Runnable. Both create and run give
 * way to a PatchProxy patch when one is reported.
 */
package com.meituan.mmp.lib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControllerNameTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private final ContainerController controller;
    /**
     * Passed on as it is; neither create nor run checks it for null or empty.
     */
    private final String key;

    public ControllerNameTask(ContainerController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    public static Runnable create(ContainerController controller, String key) {
        if (PatchProxy.isSupport(new Object[]{controller, key}, null, patchRedirect, true, "b46095bc33a5b11f86494976d775b146", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{controller, key}, null, patchRedirect, true, "b46095bc33a5b11f86494976d775b146");
        }
        return new ControllerNameTask(controller, key);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "45e3a61696bd39d18acc2d5601deb03f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "45e3a61696bd39d18acc2d5601deb03f");
            return;
        }
        ContainerController.handleName(controller, key);
    }
}
