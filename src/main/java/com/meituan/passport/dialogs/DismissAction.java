package com.meituan.passport.dialogs;

import rx.functions.Action1;

/**
 * A step of CaptchaDialogFragment's streams: a captcha typed closes the dialog (dismissFragment).
 */
final class DismissAction {

    private DismissAction() {
    }

    static Action1<String> create(CaptchaDialogFragment fragment) {
        return captcha -> CaptchaDialogFragment.dismissFragment(fragment, captcha);
    }
}
