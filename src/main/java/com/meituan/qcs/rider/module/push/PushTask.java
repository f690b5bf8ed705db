/*
 * Base for a push UI item with show and dismiss, carrying a ModuleVersion parsed once from its
 * constructor string.
 */
package com.meituan.qcs.rider.module.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PushTask {
    public static ChangeQuickRedirect patchRedirect;

    private ModuleVersion version;

    public PushTask(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, patchRedirect, false, "8cebed99b32f19bb614ca36ff6f5564e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, patchRedirect, false, "8cebed99b32f19bb614ca36ff6f5564e");
            return;
        }
        // Null when the string is empty or not three dash-separated numbers; SnackbarPushTask then
        // bypasses its queue.
        this.version = ModuleVersion.parse(version);
    }

    public ModuleVersion getVersion() {
        return this.version;
    }

    public abstract void show();

    public abstract void dismiss();
}
