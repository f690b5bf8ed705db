package com.meituan.passport.dialogs;

import android.widget.EditText;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a confirm click becomes the captcha typed (getTextValue).
 */
final class CaptchaTextFunc {

    private CaptchaTextFunc() {
    }

    static Func1<Void, String> create(EditText captcha) {
        return click -> CaptchaDialogFragment.getTextValue(captcha, click);
    }
}
