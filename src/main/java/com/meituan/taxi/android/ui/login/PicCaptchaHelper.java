package com.meituan.taxi.android.ui.login;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.meituan.taxi.android.R;

/**
 * The picture-code step of the SMS sign-in: when the server asks for a picture code, a dialog
 * shows its message and takes the code, which goes to the callback (the SMS code is asked anew
 * with it).
 */
final class PicCaptchaHelper {
    interface Callback {
        void onPicCode(String picCode);
    }

    private final Activity activity;

    PicCaptchaHelper(Activity activity) {
        this.activity = activity;
    }

    void show(String message, Callback callback) {
        final EditText input = new EditText(activity);
        input.setId(R.id.et_pic_captcha);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(R.string.login_pic_captcha_submit, (dialog, which) -> callback.onPicCode(input.getText().toString().trim()))
                .setNegativeButton(R.string.workbench_cancel, null)
                .show();
    }
}
