/*
 * Supplies driver data to the drawer presenter from the network, with the locally stored user
 * profile as a fallback. Fetched data is written back into that profile. fetchDriverInfo replaces
 * request errors with a DriverInfo built from the profile, so callers normally receive a value
 * instead of an error. fillDriverInfo and saveDriverInfo map between DriverInfo fields and
 * UserProfile accessors in opposite directions.
 */
package com.meituan.qcs.r.module.homepage.drawer;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;

import rx.functions.Func1;

public class DriverModelImpl implements DrawerContract.DriverModel {

    @Override
    public rx.Observable<DriverInfo> fetchDriverInfo() {
        return NetworkServiceSingleton.getInstance()
                .create(IHomepageRiderService.class)
                .getDriverInfo()
                .onErrorResumeNext(new Func1<Throwable, rx.Observable<? extends DriverInfo>>() {
                    @Override
                    public rx.Observable<? extends DriverInfo> call(Throwable ignored) {
                        //请求失败时降级，直接使用本地数据
                        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
                        DriverInfo driverInfo = new DriverInfo();
                        // If the profile is null, fillDriverInfo leaves the new DriverInfo at its
                        // defaults, and that empty object is still emitted.
                        fillDriverInfo(driverInfo, userProfile);
                        return rx.Observable.just(driverInfo);
                    }
                });
    }

    /**
     * Copies only the fields listed below. Every other DriverInfo field keeps its default in the
     * fallback result.
     */
    private void fillDriverInfo(DriverInfo driverInfo, UserProfile userProfile) {
        if (userProfile == null || driverInfo == null) {
            return;
        }
        driverInfo.auditStatus = userProfile.getAuditStatus();
        driverInfo.name = userProfile.getDriverName();
        driverInfo.carBrandName = userProfile.getCarBrandName();
        driverInfo.carCityName = userProfile.getCarCityName();
        driverInfo.carPic = userProfile.getCarPic();
        driverInfo.carTypeName = userProfile.getCarTypeName();
        driverInfo.cityId = userProfile.getCityId();
        driverInfo.cityName = userProfile.getDriverCityName();
        driverInfo.color = userProfile.getCarColor();
        driverInfo.phone = userProfile.getDriverPhone();
        driverInfo.driverManagementType = userProfile.getDriverManagementType();
        driverInfo.plateNo = userProfile.getPlateNo();
    }

    @Override
    public AccountStatus getAccountStatus() {
        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        return userProfile.getAccountStatus();
    }

    @Override
    public void saveDriverInfo(DriverInfo driverInfo) {
        // Overwrites the profile fields one by one with the fetched values. These are the values
        // the fallback in fetchDriverInfo later reads after a failed request.
        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        userProfile.setDriverName(driverInfo.name);
        userProfile.setCarColor(driverInfo.color);
        userProfile.setDriverCityId(driverInfo.cityId);
        userProfile.setCarTypeName(driverInfo.carTypeName);
        userProfile.setCarPic(driverInfo.carPic);
        userProfile.setCarBrandName(driverInfo.carBrandName);
        userProfile.setDriverPortrait(driverInfo.portrait);
        userProfile.setDriverCityName(driverInfo.cityName);
        userProfile.setCarCityName(driverInfo.carCityName);
        userProfile.setDriverPhone(driverInfo.phone);
        userProfile.setPlateNo(driverInfo.plateNo);
        userProfile.setDriverManagementType(driverInfo.driverManagementType);
    }
}
