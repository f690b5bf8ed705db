/*
 * Supplies an ErrorCallback that carries no state. Its onEvent calls the static
 * FaceDetectionSubFragment1.onEventTriggered unless PatchProxy takes the call instead.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.interfaces.ErrorCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Fragment1EventListener implements ErrorCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Made once at class load, and each getInstance call returns it, since it holds no fragment or
     * other per-use data.
     */
    private static final Fragment1EventListener INSTANCE = new Fragment1EventListener();

    public static ErrorCallback getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.yoda.interfaces.ErrorCallback
    public void onEvent() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "63fd854b068778c755d0b5cfc04a91aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "63fd854b068778c755d0b5cfc04a91aa");
        } else {
            FaceDetectionSubFragment1.onEventTriggered();
        }
    }
}
