package com.meituan.qcs.r.module.permissions;

/**
 * The answer for one permission of a request. A refused permission whose rationale the system
 * no longer shows can only be granted in the settings (needSetting).
 */
public class PermissionResult {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;
    public final boolean needSetting;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
        this.needSetting = !granted && !shouldShowRationale;
    }
}
