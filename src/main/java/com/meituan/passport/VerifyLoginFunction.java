package com.meituan.passport;

import android.util.Pair;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.pojo.YodaConfirmData;

import rx.Observable;
import rx.functions.Func1;

/**
 * YodaConfirmFragment's verification: the held sign-in verified with the codes and the device value (YodaConfirmFragment.verifyLogin).
 */
final class VerifyLoginFunction {

    private VerifyLoginFunction() {
    }

    static Func1<Pair, Observable> create(AccountApi accountApi, YodaConfirmData confirmData) {
        return pair -> YodaConfirmFragment.verifyLogin(accountApi, confirmData, pair);
    }
}
