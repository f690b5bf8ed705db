/*
 * A Runnable whose run and finalize are native methods, tied to a native object through the long
 * pointer given to its constructor. The constructor only stores that pointer, without validating
 * it, so a zero value is stored as is.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    private long nativePtr;

    @Keep
    private native void nativeInitialize();

    @Override
    @Keep
    public native void finalize() throws Throwable;

    @Override
    @Keep
    public native void run();

    public NaviRunnable(long nativePtr) {
        Object[] objArr = {new Long(nativePtr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb1d431d13730a56a27033dbf6cc40e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb1d431d13730a56a27033dbf6cc40e2");
            return;
        }
        this.nativePtr = nativePtr;
    }
}
