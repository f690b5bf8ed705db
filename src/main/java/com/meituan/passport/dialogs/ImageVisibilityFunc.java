package com.meituan.passport.dialogs;

import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: loading hides the image (toInvisibilityIfTrue).
 */
final class ImageVisibilityFunc {

    private ImageVisibilityFunc() {
    }

    static Func1<Boolean, Integer> create() {
        return CaptchaDialogFragment::toInvisibilityIfTrue;
    }
}
