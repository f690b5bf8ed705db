package com.meituan.qcs.android.location.interceptor.city;

import android.support.annotation.Nullable;

/**
 * The city a fix lies in, as the location module hands it on. Either value is null when unknown.
 */
public interface CityInfo {

    @Nullable
    String getCityId();

    @Nullable
    String getCityName();

    /** The city's code: its id. */
    @Nullable
    default String getCityCode() {
        return getCityId();
    }
}
