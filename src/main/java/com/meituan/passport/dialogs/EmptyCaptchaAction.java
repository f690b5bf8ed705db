package com.meituan.passport.dialogs;

import rx.functions.Action1;

/**
 * A step of CaptchaDialogFragment's streams: a confirm click with no captcha typed shows the empty-captcha message (showCaptchaNullMessage).
 */
final class EmptyCaptchaAction {

    private EmptyCaptchaAction() {
    }

    static Action1<Void> create(CaptchaDialogFragment fragment) {
        return click -> CaptchaDialogFragment.showCaptchaNullMessage(fragment, click);
    }
}
