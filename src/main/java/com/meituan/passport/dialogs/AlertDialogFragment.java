package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/**
 * The passport's alert dialogs: each one fills in an AlertDialog builder (message, buttons) in
 * configureDialog, and the dialog is built from it when shown.
 */
public abstract class AlertDialogFragment extends DialogFragment {
    protected static final String ARG_MESSAGE = "message";

    public abstract void configureDialog(AlertDialog.Builder builder);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        configureDialog(builder);
        return builder.create();
    }

    /** A tips dialog: its message and one button to close it. */
    public static class SimpleTipsWithKnownButton extends AlertDialogFragment {

        public static SimpleTipsWithKnownButton newInstance(String message) {
            SimpleTipsWithKnownButton dialog = new SimpleTipsWithKnownButton();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public void configureDialog(AlertDialog.Builder builder) {
            builder.setNegativeButton(R.string.passport_known, (dialog, which) -> dialog.cancel());
            setupDialog(builder);
        }

        /** Sets the message; a subclass may change the buttons here too. */
        public void setupDialog(AlertDialog.Builder builder) {
            Bundle args = getArguments();
            builder.setMessage(args != null ? args.getString(ARG_MESSAGE) : null);
        }
    }

    /** The account has no password yet: the tips say so and the password sign-in stops there. */
    public static class LoginPasswordNotSet extends SimpleTipsWithKnownButton {

        @Override
        public void setupDialog(AlertDialog.Builder builder) {
            builder.setMessage(R.string.passport_login_tips_password_not_set);
        }
    }
}
