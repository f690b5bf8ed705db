/*
 * Holds only the static patch redirect field and has no instance state.
 */
package com.meituan.android.mss.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ModelRedirectHolder {
    public ModelRedirectHolder() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
