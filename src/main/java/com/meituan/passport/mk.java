package com.meituan.passport;

import rx.functions.Action1;

/**
 * RetrievePasswordFragment's page: the error tips shown (RetrievePasswordFragment.showErrorTip).
 */
final class mk {

    private mk() {
    }

    static Action1<RetrievePasswordFragment.ErrorTipDialog> a(RetrievePasswordFragment fragment) {
        return dialog -> RetrievePasswordFragment.showErrorTip(fragment, dialog);
    }
}
