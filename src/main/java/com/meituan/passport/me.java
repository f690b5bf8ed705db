package com.meituan.passport;

import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: the device's uuid made the page's address (RetrievePasswordFragment.buildRiskResetUrl).
 */
final class me {

    private me() {
    }

    static Func1<String, String> a() {
        return RetrievePasswordFragment::buildRiskResetUrl;
    }
}
