package com.meituan.passport.dialogs;

import android.widget.EditText;
import rx.functions.Action1;

/**
 * A step of CaptchaDialogFragment's streams: a new image clears the captcha typed for the old one (clearText).
 */
final class ClearCaptchaAction {

    private ClearCaptchaAction() {
    }

    static Action1<Object> create(EditText captcha) {
        return trigger -> CaptchaDialogFragment.clearText(captcha, trigger);
    }
}
