package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.interfaces.Operator;

/**
 * A host screen of the SMS page: it keeps the pages that wait for its answers (the country picked
 * on the country-code page) while they are registered.
 */
public interface SmsCallback {
    void addOperator(Operator operator);

    void removeOperator(Operator operator);
}
