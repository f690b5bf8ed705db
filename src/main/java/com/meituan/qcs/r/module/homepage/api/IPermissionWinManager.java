/*
 * Shows a permission window over an activity for the given permissions, and dismisses it.
 */
package com.meituan.qcs.r.module.homepage.api;

import android.app.Activity;

import java.util.List;

public interface IPermissionWinManager {
    void showPermissionWindow(Activity activity, List<String> permissions);

    void dismissPermissionWindow();
}
