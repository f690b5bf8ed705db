package com.sankuai.waimai.alita.core.mlmodel.operator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Stand-in for the Alita model runtime's operator: one step of a model's feature pipeline, run on
 * a feature value with the op's name and params; its result reaches the callback.
 */
public interface Operator {
    /** The names of the features that the operator reads, or null. */
    @Nullable
    List<String> getInputNames();

    void operate(@NonNull Object feature, @NonNull OperatorConfig config, @Nullable ResultCallback callback);
}
