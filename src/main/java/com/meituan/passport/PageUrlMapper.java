package com.meituan.passport;

import rx.functions.Func1;

/**
 * YodaConfirmFragment's page: the codes in the success address (YodaConfirmFragment.parseCodes).
 */
final class PageUrlMapper {

    private PageUrlMapper() {
    }

    static Func1<String, YodaConfirmFragment.ConfirmCodes> create() {
        return YodaConfirmFragment::parseCodes;
    }
}
