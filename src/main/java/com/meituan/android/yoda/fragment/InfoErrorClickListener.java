/*
 * Forwards a click on an error view to InfoErrorFragment.onErrorViewClick, passing the fragment
 * and callback captured when the listener was built, then the tapped view. create and onClick each
 * let PatchProxy handle the call first through the shared static changeQuickRedirect field.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InfoErrorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final InfoErrorFragment fragment;
    /**
     * Fixed per listener, so two listeners on the same fragment can report to different callbacks.
     */
    private final com.meituan.android.yoda.interfaces.InfoErrorCallback callback;

    public InfoErrorClickListener(InfoErrorFragment fragment, com.meituan.android.yoda.interfaces.InfoErrorCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public static View.OnClickListener create(InfoErrorFragment fragment, com.meituan.android.yoda.interfaces.InfoErrorCallback callback) {
        Object[] args = new Object[]{fragment, callback};
        ChangeQuickRedirect changeQuickRedirect = InfoErrorClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "46def4f83cdee3053470651c1926f1ef", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "46def4f83cdee3053470651c1926f1ef");
        }
        // Both values are stored unchecked; a null callback reaches onErrorViewClick as null.
        return new InfoErrorClickListener(fragment, callback);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = InfoErrorClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "da5025dac83b51f054f42ee37aced865", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "da5025dac83b51f054f42ee37aced865");
            return;
        }
        // Arguments reach the handler in the order fragment, callback, view.
        InfoErrorFragment.onErrorViewClick(this.fragment, this.callback, view);
    }
}
