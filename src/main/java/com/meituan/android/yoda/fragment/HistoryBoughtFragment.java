/*
 * A page in the same verification flow that adds no view or behavior of its own. It reports a
 * fixed page id, type 0 and priority 0, takes its view unchanged from the superclass onCreateView,
 * and ignores entry and visibility events. Only its constructor and onCreateView go through
 * PatchProxy first.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HistoryBoughtFragment extends BaseFragment {
    public static ChangeQuickRedirect patchRedirect;

    public HistoryBoughtFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1a625252e7deef055e812dc443e0f3bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1a625252e7deef055e812dc443e0f3bf", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final String getPageId() {
        return "c_ahqrdmlk";
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final int getPriority() {
        // Priority 0, far below the 2147483645 that DescriptionFragment reports.
        return 0;
    }

    @Override
    public final void onPageEntered() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unless a patch intercepts, the superclass builds the view, so this class inflates no
        // layout of its own.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "eb691af7ab1f04176ef24f3a52c1b168", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "eb691af7ab1f04176ef24f3a52c1b168", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
    }
}
