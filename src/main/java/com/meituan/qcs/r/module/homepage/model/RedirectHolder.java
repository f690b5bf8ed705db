/*
 * Holds only a static redirect field and carries no instance state.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.meituan.robust.ChangeQuickRedirect;

public class RedirectHolder {
    public static ChangeQuickRedirect redirect;
}
