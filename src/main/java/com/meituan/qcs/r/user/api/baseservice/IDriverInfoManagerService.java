/*
 * Service contract returning a QcsDriver and a DriverInfoManager, both declared non-null, plus an
 * init step that takes an Android Context.
 */
package com.meituan.qcs.r.user.api.baseservice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.user.api.model.QcsDriver;

public interface IDriverInfoManagerService {
    @NonNull
    QcsDriver getDriverInfo();

    @NonNull
    DriverInfoManager getDriverInfoManager();

    void init(Context context);
}
