package com.meituan.passport;

import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: the device's uuid made the page's address (RetrievePasswordFragment.buildRiskResetUrl).
 */
final class RiskResetUrlMapper {

    private RiskResetUrlMapper() {
    }

    static Func1<String, String> create() {
        return RetrievePasswordFragment::buildRiskResetUrl;
    }
}
