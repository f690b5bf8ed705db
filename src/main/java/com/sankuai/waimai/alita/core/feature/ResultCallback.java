package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * The answer to a feature or table load: its data, or the error.
 */
public interface ResultCallback {
    void onSuccess(@Nullable JSONObject result);

    void onError(@Nullable Exception e);
}
