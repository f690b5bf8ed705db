package com.meituan.passport;

import rx.functions.Action1;

/**
 * RetrievePasswordFragment's page: that address opens the new password's form (RetrievePasswordFragment.openResetPassword).
 */
final class md {

    private md() {
    }

    static Action1<String> a(RetrievePasswordFragment fragment) {
        return url -> RetrievePasswordFragment.openResetPassword(fragment, url);
    }
}
