/*
 * Finds the first object of a requested type among a fragment's relations. It tries the parent
 * fragment or the target fragment first, then the hosting activity, and returns null when neither
 * is an instance of that type.
 */
package com.meituan.android.base.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FragmentUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static <T> T findParentOrActivity(Fragment fragment, Class<T> cls) {
        Object[] objArr = new Object[]{fragment, cls};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0ecbd3f882ffc64b27db147f46cc7072", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0ecbd3f882ffc64b27db147f46cc7072");
        }
        // The parent wins when both it and the activity match; a top-level fragment has no parent,
        // so only the activity is checked. A null fragment throws NullPointerException here.
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment != null && cls.isInstance(parentFragment)) {
            return (T) parentFragment;
        }
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment gets null from getActivity, so the result is null rather than an
        // exception.
        if (activity == null || !cls.isInstance(activity)) {
            return null;
        }
        return (T) activity;
    }

    public static <T> T findTargetOrActivity(Fragment fragment, Class<T> cls) {
        Object[] objArr = new Object[]{fragment, cls};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "532dde5944652a4c57d338121f5c2749", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "532dde5944652a4c57d338121f5c2749");
        }
        // Same lookup as findParentOrActivity, but it starts from the fragment set through
        // setTargetFragment; with no target, only the activity is considered.
        Fragment targetFragment = fragment.getTargetFragment();
        if (targetFragment != null && cls.isInstance(targetFragment)) {
            return (T) targetFragment;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || !cls.isInstance(activity)) {
            return null;
        }
        return (T) activity;
    }
}
