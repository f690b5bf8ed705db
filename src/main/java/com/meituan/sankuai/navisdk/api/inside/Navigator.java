/*
 * Gives process-wide access to one INavigator. It is created lazily as a NavigatorInternal on the
 * first getInstance call and torn down by instanceDestroy, after which the next getInstance builds
 * a fresh one. Both paths check the field, lock on the class and check again, so only one thread
 * creates or destroys the instance at a time.
 */
package com.meituan.sankuai.navisdk.api.inside;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigatorInternal;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;

import org.jetbrains.annotations.NotNull;

public class Navigator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked null check sees a fully built object published by another
     * thread.
     */
    private static volatile INavigator instance = null;

    @NotNull
    public static INavigator getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "073d7b4b9ca759bd36c0a2138ddc2b8f", 4611686018427387904L)) {
            return (INavigator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "073d7b4b9ca759bd36c0a2138ddc2b8f");
        }
        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null) {
                    instance = new NavigatorInternal();
                }
            }
        }
        return instance;
    }

    public static void instanceDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8bc6511b3972983099217954cbea9a90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8bc6511b3972983099217954cbea9a90");
        } else if (instance != null) {
            synchronized (Navigator.class) {
                if (instance != null) {
                    INavigator tmp = instance;
                    // The field is cleared before destroy runs. A getInstance made after this
                    // point, even from inside destroy, therefore creates a new instance instead of
                    // returning the one being torn down.
                    instance = null;
                    tmp.destroy();
                }
            }
        }
    }
}
