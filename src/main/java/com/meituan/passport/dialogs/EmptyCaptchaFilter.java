package com.meituan.passport.dialogs;

import android.widget.EditText;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a confirm click with no captcha typed (isTextEmpty).
 */
final class EmptyCaptchaFilter {

    private EmptyCaptchaFilter() {
    }

    static Func1<Void, Boolean> create(EditText captcha) {
        return click -> CaptchaDialogFragment.isTextEmpty(captcha, click);
    }
}
