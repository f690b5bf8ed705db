package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import rx.Observable;

/**
 * The passport's progress dialog while a request runs; hide takes the one that a screen shows
 * away.
 */
public class ProgressDialogFragment extends DialogFragment {
    public static final String TAG = "passport_progress";

    /** Dismisses the progress dialog of the screen, if one is shown. */
    public static void hide(FragmentManager fragmentManager) {
        Fragment shown = fragmentManager.findFragmentByTag(TAG);
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
    }

    /**
     * Follows a screen's request state: true shows the progress dialog (once), false takes it
     * away.
     */
    public static void bind(FragmentManager fragmentManager, Observable<Boolean> showing) {
        showing.subscribe(show -> {
            if (!Boolean.TRUE.equals(show)) {
                hide(fragmentManager);
            } else if (fragmentManager.findFragmentByTag(TAG) == null) {
                ProgressDialogFragment dialog = new ProgressDialogFragment();
                dialog.setCancelable(false);
                fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }, error -> hide(fragmentManager));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        return dialog;
    }
}
