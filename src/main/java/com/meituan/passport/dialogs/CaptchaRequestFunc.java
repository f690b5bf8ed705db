package com.meituan.passport.dialogs;

import rx.Observable;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: each captcha token becomes the captcha image request for it (requestCaptcha).
 */
final class CaptchaRequestFunc {

    private CaptchaRequestFunc() {
    }

    static Func1<String, Observable<android.graphics.Bitmap>> create(com.meituan.passport.api.CaptchaApi api) {
        return token -> CaptchaDialogFragment.requestCaptcha(api, token);
    }
}
