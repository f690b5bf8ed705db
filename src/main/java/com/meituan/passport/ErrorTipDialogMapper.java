package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: the failure made the error tips (RetrievePasswordFragment.newErrorTipDialog).
 */
final class ErrorTipDialogMapper {

    private ErrorTipDialogMapper() {
    }

    static Func1<Notification<String>, RetrievePasswordFragment.ErrorTipDialog> create() {
        return RetrievePasswordFragment::newErrorTipDialog;
    }
}
