/*
 * Routes taps on a voice-print view to VoicePrintVerifyFragment.onVoicePrintClick, passing the
 * fragment captured at creation and the tapped view. create and onClick each let PatchProxy take
 * the call first through the static changeQuickRedirect field.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoicePrintClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A strong reference that keeps the fragment reachable while a view holds this listener.
     */
    private final VoicePrintVerifyFragment fragment;

    public VoicePrintClickListener(VoicePrintVerifyFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoicePrintVerifyFragment fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = VoicePrintClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e8abf10a16dceca8fea5a08e799aee2b", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e8abf10a16dceca8fea5a08e799aee2b");
        }
        return new VoicePrintClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = VoicePrintClickListener.changeQuickRedirect;
        // When PatchProxy handles the click, onVoicePrintClick is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "60f8d79f68256cc65dcaaf6f7ca8bed9", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "60f8d79f68256cc65dcaaf6f7ca8bed9");
            return;
        }
        // Passes the view so that one listener can serve several views.
        VoicePrintVerifyFragment.onVoicePrintClick(this.fragment, view);
    }
}
