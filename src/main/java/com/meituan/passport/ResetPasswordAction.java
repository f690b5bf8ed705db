package com.meituan.passport;

import rx.functions.Action1;

/**
 * RetrievePasswordFragment's page: that address opens the new password's form (RetrievePasswordFragment.openResetPassword).
 */
final class ResetPasswordAction {

    private ResetPasswordAction() {
    }

    static Action1<String> create(RetrievePasswordFragment fragment) {
        return url -> RetrievePasswordFragment.openResetPassword(fragment, url);
    }
}
