/*
 * Defines a contract that runs one SelfCheckItem and reports a success flag, with message strings,
 * to a listener.
 */
package com.meituan.qcs.meishi.device_operation.managers.function.interfaces;

import com.meituan.qcs.meishi.device_operation.databeans.SelfCheckItem;

import java.util.List;

public interface SelfCheckRunner{

    void check(SelfCheckItem checkItem, ResultListener resultListener);

    interface ResultListener {
        void onResult(boolean success, List<String> msg);
    }
}
