/*
 * Both the factory and each click consult PatchProxy first. Only a declined check builds a fresh
 * handler or reaches the static switch handler for the stored owner.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that forwards to the static SubFragmentPromptCallback.onSwitchClick with the
 * owner fixed at construction. Create a new listener to target another owner.
 */
public final class Fragment5SwitchClickHandler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor; nothing here reassigns it after that.
     */
    private final SubFragmentPromptCallback owner;

    public Fragment5SwitchClickHandler(SubFragmentPromptCallback owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SubFragmentPromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The static factory passes a null target. A diverted call returns the dispatched object
        // cast to View.OnClickListener, otherwise a new handler.
        return PatchProxy.isSupport(args, null, redirect, true, "5757ff25c6540b6e370be5799d84ef72", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "5757ff25c6540b6e370be5799d84ef72") : new Fragment5SwitchClickHandler(owner);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A redirected click passes the view to accessDispatch and onSwitchClick is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "6ae1880f2fa65195bc3094c0426d0b90", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "6ae1880f2fa65195bc3094c0426d0b90");
        } else {
            SubFragmentPromptCallback.onSwitchClick(this.owner, view);
        }
    }
}
