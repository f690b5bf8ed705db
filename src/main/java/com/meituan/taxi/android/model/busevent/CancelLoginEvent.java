/*
 * Has no instance fields, so an instance carries nothing but its type.
 */
package com.meituan.taxi.android.model.busevent;

import com.meituan.robust.ChangeQuickRedirect;

public class CancelLoginEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
}
