package com.sankuai.android.share.common;

import android.app.AlertDialog;
import android.content.Context;

import com.sankuai.android.share.R;

/** The share SDK's notice dialog: tells the user that a share is on its way. */
public final class ShareDialog {

    private ShareDialog() {
    }

    public static AlertDialog show(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.share_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }
}
