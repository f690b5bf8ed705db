package com.meituan.qcs.r.user.api.baseservice;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.user.api.model.QcsDriver;

/**
 * The signed-in driver's data, as the user service hands it on.
 */
public interface DriverInfoManager {

    /**
     * A copy of the driver's data as it stands now; changing it changes nothing in the store.
     */
    @NonNull
    QcsDriver getDriver();

    /**
     * The same data as {@link #getDriver()}, under the name some callers use.
     */
    @NonNull
    default QcsDriver getDriverInfo() {
        return getDriver();
    }
}
