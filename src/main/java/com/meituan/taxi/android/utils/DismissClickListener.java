package com.meituan.taxi.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog's cancel button: closes the dialog while its screen is alive.
 */
public final class DismissClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Dialog dialog;

    public DismissClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (DialUtils.isActivityAlive(activity)) {
            dialog.dismiss();
        }
    }
}
