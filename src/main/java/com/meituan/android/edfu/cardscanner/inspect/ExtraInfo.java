package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Rect;
import android.support.annotation.Keep;

/**
 * Extra input handed to native detection with a frame: the scan box and the crop features.
 */
@Keep
public class ExtraInfo {
    public Rect scanBox;
    public float[] fData;
}
