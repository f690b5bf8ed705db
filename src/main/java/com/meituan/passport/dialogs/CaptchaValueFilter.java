package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: the fetched images among the fetches' notifications.
 */
final class CaptchaValueFilter {

    private CaptchaValueFilter() {
    }

    static Func1<Notification, Boolean> create() {
        return Notification::isOnNext;
    }
}
