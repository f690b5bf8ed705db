package com.meituan.passport;

import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: only the address that the reset page ends on (RetrievePasswordFragment.isResetUrl).
 */
final class ResetUrlFilter {

    private ResetUrlFilter() {
    }

    static Func1<String, Boolean> create() {
        return RetrievePasswordFragment::isResetUrl;
    }
}
