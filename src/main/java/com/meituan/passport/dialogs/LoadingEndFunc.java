package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a fetch that ended sets loading off (alwaysFalse).
 */
final class LoadingEndFunc {

    private LoadingEndFunc() {
    }

    static Func1<Notification, Boolean> create() {
        return CaptchaDialogFragment::alwaysFalse;
    }
}
