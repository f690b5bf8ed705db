package com.meituan.passport;

import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: only the address that the reset page ends on (RetrievePasswordFragment.isResetUrl).
 */
final class mc {

    private mc() {
    }

    static Func1<String, Boolean> a() {
        return RetrievePasswordFragment::isResetUrl;
    }
}
