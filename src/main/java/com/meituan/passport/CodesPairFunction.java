package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func1;

/**
 * YodaConfirmFragment's verification: the confirmation's codes with the fetched device value (YodaConfirmFragment.pairCodes).
 */
final class CodesPairFunction {

    private CodesPairFunction() {
    }

    static Func1<String, Pair> create(YodaConfirmFragment.ConfirmCodes codes) {
        return value -> YodaConfirmFragment.pairCodes(codes, value);
    }
}
