package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: a fetch that ended, well or not (isTerminalNotification).
 */
final class CaptchaTerminalFilter {

    private CaptchaTerminalFilter() {
    }

    static Func1<Notification, Boolean> create() {
        return CaptchaDialogFragment::isTerminalNotification;
    }
}
