package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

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

    /**
     * The tips dialog with a continue and a cancel button: the message, and the listener of each
     * button.
     */
    public static class Builder extends TipsDialogBuilder {
        public DialogInterface.OnClickListener cancelListener;

        public static Builder create() {
            return new Builder();
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContinueListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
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
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setMessage(builder.message);
        if (builder instanceof Builder) {
            dialog.setPositiveButton(R.string.passport_continue, builder.listener)
                    .setNegativeButton(R.string.passport_cancel, ((Builder) builder).cancelListener);
        } else {
            dialog.setPositiveButton(builder.confirmText, builder.listener);
        }
        return dialog.create();
    }
}
