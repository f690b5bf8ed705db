/*
 * Exposes start(), which loads the native library through LancerJNIBridge, unless PatchProxy
 * reports support, in which case the call goes to PatchProxy.accessDispatch instead.
 */
package com.meituan.android.nativeleak;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeLeakStarter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ea0067ea6ca01727ed7d4b49fd1e150a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ea0067ea6ca01727ed7d4b49fd1e150a");
            return;
        }
        LancerJNIBridge.loadNativeLibrary();
    }
}
