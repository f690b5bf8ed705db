/*
 * Routes a tap to VoiceFragment.dismissConfirmDialog, passing both the captured fragment and the
 * tapped view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's call dialog, declined. */
public final class VoiceDialogCancelClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceDialogCancelClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceDialogCancelClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The listener adds no checks or state of its own, so all handling of the tap lives in
        // dismissConfirmDialog.
        VoiceFragment.dismissConfirmDialog(fragment, v);
    }
}
