/*
 * A description page in the verification flow. It inflates a fixed layout, keeps itself across
 * configuration changes when an activity hosts it directly, and resets the text cursor in its view
 * each time it becomes visible. The constructor and the lifecycle methods first ask PatchProxy
 * whether a patch handles the call. If one does, the call goes to the patch, and in onCreate,
 * onCreateView and onVisibilityChanged the local body is skipped. Page id, page type and the entry
 * hook are inert, and priority is pinned near the int maximum.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DescriptionFragment extends BaseFragment {
    /**
     * Patch hook shared by all instances; PatchProxy reads it on every guarded call to choose
     * between the patch and the code below it.
     */
    public static ChangeQuickRedirect patchRedirect;

    public DescriptionFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "157c45ae7ff48434377f1078e2883d6f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "157c45ae7ff48434377f1078e2883d6f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final String getPageId() {
        return null;
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final int getPriority() {
        // Integer.MAX_VALUE - 2 = 2147483645, two below the largest int.
        return Integer.MAX_VALUE - 2;
    }

    @Override
    public final void onPageEntered() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "c87d04465e43aea56fe115cb38ae245b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "c87d04465e43aea56fe115cb38ae245b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Only a fragment hosted directly by an activity is retained, because the framework does
        // not allow retaining a nested child fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "28c2dc588f0eabceaaeb4a59b2ce58df", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "28c2dc588f0eabceaaeb4a59b2ce58df", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.yoda_fragment_description, container, false);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // Object[] argument list.
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b6b1a0e83b221ccd05514e1451495daa", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b6b1a0e83b221ccd05514e1451495daa", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (visible) {
            CursorUtils.resetCursor(getView());
        }
    }
}
