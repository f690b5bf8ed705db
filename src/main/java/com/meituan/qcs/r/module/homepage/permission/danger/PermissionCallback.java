/*
 * Receives permission outcomes: a recheck request, or a grant flag with a string list.
 */
package com.meituan.qcs.r.module.homepage.permission.danger;

import java.util.List;

public interface PermissionCallback {
    void onPermissionRecheck();

    void onPermissionResult(boolean granted, List<String> list);
}
