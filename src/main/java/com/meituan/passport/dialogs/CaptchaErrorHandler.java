package com.meituan.passport.dialogs;

import android.support.v4.app.FragmentActivity;
import rx.Observable;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: an error of the retried request opens the captcha dialog again when it is a captcha error (handleErrorWithCaptcha).
 */
final class CaptchaErrorHandler {

    private CaptchaErrorHandler() {
    }

    static Func1<Throwable, Observable> create(FragmentActivity activity, Func1 doCaptcha) {
        return error -> CaptchaDialogFragment.handleErrorWithCaptcha(activity, doCaptcha, error);
    }
}
