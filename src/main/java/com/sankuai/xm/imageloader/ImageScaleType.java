package com.sankuai.xm.imageloader;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ImageScaleType {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Source retention means it is checked at compile time only and is absent from class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }
}
