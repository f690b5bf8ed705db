package com.meituan.taxi.android.ui.onroad;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * A tap on one of the cancel screen's reason buttons: that reason becomes the chosen one.
 */
public final class CancelReasonClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final CancelActivity activity;

    public CancelReasonClickListener(CancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CancelActivity.onReasonClicked(activity, v);
    }
}
