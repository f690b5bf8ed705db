package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * A step of CaptchaDialogFragment's streams: once the dialog shows, its confirm button is wired (bindDialogButtons).
 */
final class CaptchaDialogShowListener {

    private CaptchaDialogShowListener() {
    }

    static DialogInterface.OnShowListener create(CaptchaDialogFragment fragment, AlertDialog dialog, EditText captcha) {
        return shown -> CaptchaDialogFragment.bindDialogButtons(fragment, dialog, captcha, shown);
    }
}
