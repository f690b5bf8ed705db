/*
 * Adapts an OAuth item click into a call to OtherLoginDialogFragment.onOAuthItemClick. It
 * implements OAuthClickHandler.OnItemClickListener rather than a View listener, so the value it
 * forwards is the chosen OAuthItem, not a view. Instances come from create, and each click checks
 * the Robust patch hook first.
 */
package com.meituan.passport.dialogs;

import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.OAuthClickHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OtherLoginItemHandler implements OAuthClickHandler.OnItemClickListener {

    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The fragment handed to every forwarded item click; it is final, so one listener always
     * reports to the same fragment.
     */
    private final OtherLoginDialogFragment fragment;

    public OtherLoginItemHandler(final OtherLoginDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static OAuthClickHandler.OnItemClickListener create(final OtherLoginDialogFragment fragment) {
        // If the patch hook claims this factory, its dispatched result is cast to the item
        // listener type and returned in place of a new instance.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, redirect, true, "f0036734800dc66385e1ffb4f7dff3ab", 4611686018427387904L)) {
            return (OAuthClickHandler.OnItemClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, redirect, true, "f0036734800dc66385e1ffb4f7dff3ab");
        }
        return new OtherLoginItemHandler(fragment);
    }

    @Override
    public void onItemClick(final OAuthItem oAuthItem) {
        if (PatchProxy.isSupport(new Object[]{oAuthItem}, this, redirect, false, "81d4dc223a015ba91ed4049109974d10", 4611686018427387904L)) {
            // A patched body runs instead, and the return keeps the original forward from also
            // running.
            PatchProxy.accessDispatch(new Object[]{oAuthItem}, this, redirect, false, "81d4dc223a015ba91ed4049109974d10");
            return;
        }
        // The clicked OAuthItem is passed through as received, together with the stored fragment.
        OtherLoginDialogFragment.onOAuthItemClick(this.fragment, oAuthItem);
    }
}
