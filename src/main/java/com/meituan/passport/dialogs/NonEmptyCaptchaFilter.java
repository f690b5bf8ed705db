package com.meituan.passport.dialogs;

import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: only a captcha that is not empty is handed on (hasText).
 */
final class NonEmptyCaptchaFilter {

    private NonEmptyCaptchaFilter() {
    }

    static Func1<String, Boolean> create() {
        return CaptchaDialogFragment::hasText;
    }
}
