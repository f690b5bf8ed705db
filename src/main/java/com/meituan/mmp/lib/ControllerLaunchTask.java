/*
 * Bundles a controller with a boolean flag, a name and extras, and on run passes them in that
 * order to ContainerController.launch, so a launch can be posted for later. Nothing is checked
 * here; a null name or null extras reach launch as given.
 */
package com.meituan.mmp.lib;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControllerLaunchTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private final ContainerController controller;
    private final boolean flag;
    private final String name;
    private final Bundle extras;

    public ControllerLaunchTask(ContainerController controller, boolean flag, String name, Bundle extras) {
        this.controller = controller;
        this.flag = flag;
        this.name = name;
        this.extras = extras;
    }

    public static Runnable create(ContainerController controller, boolean flag, String name, Bundle extras) {
        // The boolean is boxed as a Byte to fit PatchProxy's Object[] arguments, 1 for true and 0
        // for false; for flag=true the array holds (byte) 1.
        if (PatchProxy.isSupport(new Object[]{controller, new Byte(flag ? (byte) 1 : (byte) 0), name, extras}, null, patchRedirect, true, "994c3395563f647407c856fb2f1b97e4", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{controller, new Byte(flag ? (byte) 1 : (byte) 0), name, extras}, null, patchRedirect, true, "994c3395563f647407c856fb2f1b97e4");
        }
        return new ControllerLaunchTask(controller, flag, name, extras);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d6f75298fd0ffe134d21a873b650af7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d6f75298fd0ffe134d21a873b650af7");
            return;
        }
        ContainerController.launch(controller, flag, name, extras);
    }
}
