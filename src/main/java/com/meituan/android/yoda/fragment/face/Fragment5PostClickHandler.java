/*
 * A click first goes through a PatchProxy check. Only when that check declines is the owner's
 * static postToHandler reached. The create factory makes a new handler per call on its plain path.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener whose body calls SubFragmentPromptCallback.postToHandler with the bound owner
 * and the clicked view. Nothing else runs on click.
 */
public final class Fragment5PostClickHandler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction, so the owner cannot be swapped on an existing handler.
     */
    private final SubFragmentPromptCallback owner;

    public Fragment5PostClickHandler(SubFragmentPromptCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SubFragmentPromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The static factory hands PatchProxy a null target. A diverted call returns the
        // dispatched object cast to View.OnClickListener.
        return PatchProxy.isSupport(args, null, redirect, true, "7f8ed8050ee765dd9aa0d07fa3d74200", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "7f8ed8050ee765dd9aa0d07fa3d74200") : new Fragment5PostClickHandler(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A successful check sends the view to accessDispatch, and postToHandler is then skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "dca3beb545bf084c641b0687fbcd235e", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "dca3beb545bf084c641b0687fbcd235e");
        } else {
            SubFragmentPromptCallback.postToHandler(this.owner, view);
        }
    }
}
