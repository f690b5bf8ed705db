/*
 * Carries a single mutable string value in a public field.
 */
package com.meituan.android.mss.model;

import com.meituan.robust.ChangeQuickRedirect;

public class TagHolder {
    public TagHolder() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public String value;
}
