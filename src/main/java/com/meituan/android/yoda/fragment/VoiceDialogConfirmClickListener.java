/*
 * Routes a tap to VoiceFragment.confirmVoiceCall, passing both the captured fragment and the
 * tapped view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's call dialog, accepted. */
public final class VoiceDialogConfirmClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceDialogConfirmClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceDialogConfirmClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // Every tap calls confirmVoiceCall again, since this listener keeps no record of earlier
        // taps.
        VoiceFragment.confirmVoiceCall(fragment, v);
    }
}
