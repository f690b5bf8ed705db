package com.meituan.passport.dialogs;

import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a fetch that starts sets loading on (isAlwaysTrue).
 */
final class LoadingStartFunc {

    private LoadingStartFunc() {
    }

    static Func1<Object, Boolean> create() {
        return CaptchaDialogFragment::isAlwaysTrue;
    }
}
