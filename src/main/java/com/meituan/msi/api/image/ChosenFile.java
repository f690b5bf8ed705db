/*
 * Data record pairing one chosen file's path with its long size.
 */
package com.meituan.msi.api.image;

import com.meituan.robust.ChangeQuickRedirect;

public class ChosenFile {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String path;

    public long size;
}
