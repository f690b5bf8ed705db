package com.meituan.passport;

import com.meituan.passport.service.LoginRepository;

import rx.Observable;
import rx.functions.Func1;

/**
 * YodaConfirmFragment's verification: the device value fetched for the confirmation's codes (YodaConfirmFragment.fetchWithCodes).
 */
final class FetchWithCodesFunction {

    private FetchWithCodesFunction() {
    }

    static Func1<YodaConfirmFragment.ConfirmCodes, Observable> create(LoginRepository repository) {
        return codes -> YodaConfirmFragment.fetchWithCodes(repository, codes);
    }
}
