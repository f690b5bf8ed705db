/*
 * Reports the workbench as enabled; isEnabled always returns true and reads no setting.
 */
package com.meituan.qcs.r.module.config.workbenconfig;

import com.meituan.robust.ChangeQuickRedirect;

public class WorkbenchSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEnabled() {
        return true;
    }
}
