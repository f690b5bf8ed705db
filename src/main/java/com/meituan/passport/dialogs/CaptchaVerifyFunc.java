package com.meituan.passport.dialogs;

import android.support.v4.app.FragmentActivity;
import rx.Observable;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: the captcha typed in the dialog goes to the retry of the request that asked for it (verifyCaptcha).
 */
final class CaptchaVerifyFunc {

    private CaptchaVerifyFunc() {
    }

    static Func1<String, Observable> create(Func1 doCaptcha, FragmentActivity activity) {
        return captcha -> CaptchaDialogFragment.verifyCaptcha(doCaptcha, activity, captcha);
    }
}
