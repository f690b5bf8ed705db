/*
 * Forwards a tap to VoiceFragment.clearInputFocus for the captured fragment.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's other-way entry: takes the focus off the inputs. */
public final class VoiceOtherTypeClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceOtherTypeClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceOtherTypeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is dropped here, so clearInputFocus works from the fragment alone.
        VoiceFragment.clearInputFocus(fragment);
    }
}
