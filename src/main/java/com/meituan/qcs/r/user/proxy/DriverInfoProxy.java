/*
 * getService builds a fresh object on each call that is both the service and its own
 * DriverInfoManager, and every read goes to UserManagerImpl's shared profile. init only touches
 * that profile, and getDriver copies chosen values from it into a new DefaultQcsDriver, so callers
 * never hold the profile.
 */
package com.meituan.qcs.r.user.proxy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.user.api.baseservice.DriverInfoManager;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.qcs.r.user.api.model.QcsDriver;
import com.meituan.qcs.r.user.pojo.DefaultQcsDriver;

/**
 * Hands the driver-info service its implementation: the driver's data read from the app's user
 * store (UserManagerImpl's profile), copied into a QcsDriver on each call.
 */
public final class DriverInfoProxy {

    private DriverInfoProxy() {
    }

    /**
     * Nothing is cached: two calls give two objects that read the same profile.
     */
    public static IDriverInfoManagerService getService() {
        return new ProfileDriverInfoService();
    }

    private static final class ProfileDriverInfoService implements IDriverInfoManagerService, DriverInfoManager {

        @Override
        public void init(Context context) {
            // Loads the stored driver, so that the first read finds it.
            UserManagerImpl.getInstance().getUserProfile();
        }

        @NonNull
        @Override
        public DriverInfoManager getDriverInfoManager() {
            return this;
        }

        @NonNull
        @Override
        public QcsDriver getDriverInfo() {
            // Overrides the interface default with the same result.
            return getDriver();
        }

        @NonNull
        @Override
        public QcsDriver getDriver() {
            // Read anew on each call, so every copy shows the profile as it is at that moment.
            UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
            // Values not set below keep whatever DefaultQcsDriver starts with.
            DefaultQcsDriver driver = new DefaultQcsDriver();
            driver.setDriverId(profile.getDriverId());
            driver.setUserName(profile.getDriverName());
            driver.setPhone(profile.getDriverPhone());
            driver.setPortrait(profile.getDriverPortrait());
            driver.setCityId(profile.getDriverCityId());
            driver.setCityName(profile.getDriverCityName());
            driver.setAccountStatus(profile.getAccountStatus());
            driver.setDispatchType(profile.getDispatchType());
            driver.setWorkOn(profile.isWorkStatusOn());
            driver.setReceiveDistance(profile.getReceiveDistance());
            driver.setCarBrandName(profile.getCarBrandName());
            driver.setCarTypeName(profile.getCarTypeName());
            driver.setCarPic(profile.getCarPic());
            // Names differ between the two types: carColor goes to color, as driverName,
            // driverPhone and driverPortrait did above.
            driver.setColor(profile.getCarColor());
            driver.setPlateNo(profile.getPlateNo());
            driver.setCarCityName(profile.getCarCityName());
            return driver;
        }
    }
}
