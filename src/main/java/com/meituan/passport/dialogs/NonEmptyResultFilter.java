package com.meituan.passport.dialogs;

import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a captcha typed (not a cancel, which sends an empty one) (isNotEmpty).
 */
final class NonEmptyResultFilter {

    private NonEmptyResultFilter() {
    }

    static Func1<String, Boolean> create() {
        return CaptchaDialogFragment::isNotEmpty;
    }
}
