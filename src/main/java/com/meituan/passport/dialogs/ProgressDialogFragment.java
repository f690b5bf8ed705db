package com.meituan.passport.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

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
}
