package com.sankuai.waimai.alita.core.mlmodel.operator;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Stand-in for the Alita model runtime's answer to one op: its values, or the failure.
 */
public interface ResultCallback {
    void onSuccess(@Nullable List<Object> result);

    void onFailed(@Nullable Exception e);
}
