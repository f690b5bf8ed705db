/*
 * Plain mutable holder for a view's label, tag, source and integer flags.
 */
package com.meituan.msi.view;

import com.meituan.robust.ChangeQuickRedirect;

public class ViewParams {
    public String label;
    public String tag;
    public String source;
    public int flags;

    public static ChangeQuickRedirect patchRedirect;
}
