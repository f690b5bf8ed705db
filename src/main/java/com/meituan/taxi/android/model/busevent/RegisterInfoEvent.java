/*
 * Empty class with no instance fields, only a static ChangeQuickRedirect field.
 */
package com.meituan.taxi.android.model.busevent;

import com.meituan.robust.ChangeQuickRedirect;

public class RegisterInfoEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
}
