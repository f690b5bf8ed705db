package com.meituan.android.edfu.cardscanner.detector;

import android.support.annotation.Keep;

/**
 * Result of native card detection: the card code, whether a remark was checked, and on success
 * the cropped card as ARGB_8888 bytes of width x height.
 */
@Keep
public class DetectResult {
    public int resultCode;
    public boolean withRemark;
    public byte[] crop;
    public int width;
    public int height;
}
