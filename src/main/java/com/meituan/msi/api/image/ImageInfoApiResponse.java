/*
 * Flat result record for one image: path, type, size, width, height and orientation string.
 */
package com.meituan.msi.api.image;

import android.support.annotation.Keep;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The Keep annotation retains this class through code shrinking.
 */
@MsiSupport
@Keep
public class ImageInfoApiResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String path;
    public String type;
    public long size;
    public int width;
    public int height;
    public String orientation;
}
