/*
 * Declares a FileProvider subclass that inherits all of its behaviour and adds only the static
 * patch-redirect field.
 */
package com.sankuai.titans.base.listeners;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class KNBFileProvider extends FileProvider {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
}
