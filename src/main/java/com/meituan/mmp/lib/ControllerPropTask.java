/*
 * Defers ContainerController.applyAppProp by pairing a controller with an MMPAppProp taken at
 * creation. The prop is held by reference, so applyAppProp sees any change made to that object
 * before run. create and run each check PatchProxy first and take the patched route when one is
 * reported.
 */
package com.meituan.mmp.lib;

import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControllerPropTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private final ContainerController controller;
    private final MMPAppProp prop;

    public ControllerPropTask(ContainerController controller, MMPAppProp prop) {
        this.controller = controller;
        this.prop = prop;
    }

    public static Runnable create(ContainerController controller, MMPAppProp prop) {
        // Being static, the factory passes null where run passes this, so a patch on this call
        // receives no instance.
        if (PatchProxy.isSupport(new Object[]{controller, prop}, null, patchRedirect, true, "1e86018d43c4373834f6b609fe657c9c", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{controller, prop}, null, patchRedirect, true, "1e86018d43c4373834f6b609fe657c9c");
        }
        return new ControllerPropTask(controller, prop);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "43573d72197df0fe7112888c9a3b7fbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "43573d72197df0fe7112888c9a3b7fbb");
            return;
        }
        ContainerController.applyAppProp(controller, prop);
    }
}
