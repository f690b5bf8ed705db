/*
 * Contract that DeviceInfoPresenterImpl fulfils: clear cache, load device info, read user ID.
 */
package com.meituan.qcs.r.module.meishi.presenter;

public interface DeviceInfoPresenter {
    void clearCache();
    void loadDeviceInfo();
    String getUserId();
}
