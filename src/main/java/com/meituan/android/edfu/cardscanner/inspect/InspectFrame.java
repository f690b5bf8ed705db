/*
 * Pairs a camera image with the optional crop rectangle DetectTask turns into features.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Rect;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public class InspectFrame {
    public RawImage image;
    public Rect cropRect;
}
