package com.meituan.android.edfu.cardscanner.maskview;

public interface ZoomListener {
    /** @return true if the ratio was applied */
    boolean onZoom(float ratio);
}
