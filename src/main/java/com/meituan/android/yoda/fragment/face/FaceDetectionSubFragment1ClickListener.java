/*
 * A click listener that passes each click, along with the FaceDetectionSubFragment1 it was built
 * for, to that class's static handleClick. Both the factory and onClick first offer their
 * arguments to PatchProxy, and they run their own body only when no redirect applies.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment1ClickListener implements View.OnClickListener {
    /**
     * Redirect slot handed to PatchProxy at the start of each method; when PatchProxy.isSupport
     * accepts it, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once at construction and passed unchanged to handleClick on every click.
     */
    private final FaceDetectionSubFragment1 fragment;

    public FaceDetectionSubFragment1ClickListener(FaceDetectionSubFragment1 fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory used instead of calling the constructor directly; if a redirect applies, the
     * listener returned is whatever accessDispatch produces, not a new instance.
     */
    public static View.OnClickListener create(FaceDetectionSubFragment1 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "b93aa287f2ff64229b6349bb16fdab5d", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "b93aa287f2ff64229b6349bb16fdab5d") : new FaceDetectionSubFragment1ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b3075a7053f07cb8fe3d2d90cbaa8fe6", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b3075a7053f07cb8fe3d2d90cbaa8fe6");
        } else {
            FaceDetectionSubFragment1.handleClick(this.fragment, view);
        }
    }
}
