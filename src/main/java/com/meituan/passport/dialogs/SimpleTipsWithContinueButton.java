package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A tips dialog with one button to go on: its message and button text come from the builder, and
 * the button tells the builder's listener.
 */
public class SimpleTipsWithContinueButton extends DialogFragment {
    private TipsDialogBuilder builder;

    public static class TipsDialogBuilder {
        public DialogInterface.OnClickListener listener;
        public String confirmText;
        public String message;

        public static TipsDialogBuilder obtain() {
            return new TipsDialogBuilder();
        }

        public SimpleTipsWithContinueButton build() {
            SimpleTipsWithContinueButton dialog = new SimpleTipsWithContinueButton();
            dialog.builder = this;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            // Recreated by the system without its builder: nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(builder.message)
                .setPositiveButton(builder.confirmText, builder.listener)
                .create();
    }
}
