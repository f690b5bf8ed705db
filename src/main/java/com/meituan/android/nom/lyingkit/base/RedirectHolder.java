/*
 * Holds a single public static ChangeQuickRedirect field that this class never assigns.
 */
package com.meituan.android.nom.lyingkit.base;

import com.meituan.robust.ChangeQuickRedirect;

public class RedirectHolder {
    public static ChangeQuickRedirect patchRedirect;
}
