/*
 * Static native bindings for card detection: objInit returns a long from a path, an int mode and
 * an extra object, and detect and objFree each take such a long handle first, detect mapping a
 * RawImage to a DetectResult.
 */
package com.meituan.android.edfu.cardscanner.detector.jni;

import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.inspect.AlgorithmWrapper;
import com.meituan.android.edfu.cardscanner.inspect.ExtraInfo;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * detect jni
 */
public class JNICardDetect {
    public static ChangeQuickRedirect patchRedirect;

    public static native void objFree(long handle);

    public static native long objInit(String path, int mode, Object extra);

    public static native DetectResult detect(long handle, RawImage rawImage, AlgorithmWrapper algorithmWrapper, ExtraInfo extraInfo);
}
