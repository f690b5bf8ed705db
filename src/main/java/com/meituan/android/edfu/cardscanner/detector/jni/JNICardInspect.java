/*
 * Instance (not static) native bindings, so calls need a JNICardInspect object: createInstance
 * returns a long from a path and int mode, and release, inspect and getModelVersion each take such
 * a long handle first, inspect returning a MultiInspectResult.
 */
package com.meituan.android.edfu.cardscanner.detector.jni;

import com.meituan.android.edfu.cardscanner.inspect.AlgorithmWrapper;
import com.meituan.android.edfu.cardscanner.inspect.ExtraInfo;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * inspect jni
 */
public class JNICardInspect {
    public static ChangeQuickRedirect patchRedirect;

    public native void release(long handle);

    public native MultiInspectResult inspect(long handle, RawImage rawImage, AlgorithmWrapper algorithmWrapper, ExtraInfo extraInfo);

    public native long createInstance(String path, int mode);

    public native String getModelVersion(long handle);
}
