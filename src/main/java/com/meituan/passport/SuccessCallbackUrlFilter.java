package com.meituan.passport;

import rx.functions.Func1;

/**
 * YodaConfirmFragment's page: only the pages that reach the confirmation's success address (YodaConfirmFragment.isSuccessCallback).
 */
final class SuccessCallbackUrlFilter {

    private SuccessCallbackUrlFilter() {
    }

    static Func1<String, Boolean> create(YodaConfirmFragment fragment) {
        return url -> YodaConfirmFragment.isSuccessCallback(fragment, url);
    }
}
