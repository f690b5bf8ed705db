package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a fetched image out of its notification.
 */
final class CaptchaValueFunc {

    private CaptchaValueFunc() {
    }

    static Func1<Notification, Object> create() {
        return Notification::getValue;
    }
}
