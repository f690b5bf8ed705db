/*
 * Holds two config values: a guard-encryption flag that defaults to false and an intercept-ignore
 * string that defaults to empty.
 */
package com.meituan.android.yoda.horn;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class YodaHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean yoda_guard_encrypt = false;

    public String yoda_mtsi_intercept_ignore = "";
}
