package com.meituan.passport.dialogs;

import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: loading shows the progress (toVisibility).
 */
final class LoadingVisibilityFunc {

    private LoadingVisibilityFunc() {
    }

    static Func1<Boolean, Integer> create() {
        return CaptchaDialogFragment::toVisibility;
    }
}
