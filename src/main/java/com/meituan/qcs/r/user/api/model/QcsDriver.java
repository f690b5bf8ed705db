/*
 * Parcelable model of a driver account holding identity, contact, city, vehicle, audit and
 * dispatch data through getters and setters. Getters marked @NonNull promise a value even when
 * nothing was set, so implementations must supply fallbacks for them.
 */
package com.meituan.qcs.r.user.api.model;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;

/**
 * Extends Parcelable so that implementations can be written to a Parcel, for example to pass them
 * in an Intent or a Bundle.
 */
public interface QcsDriver extends Parcelable {

    @NonNull
    AccountStatus getAccountStatus();

    /**
     * No setter is declared for audit status or for reject reason, so users of this interface
     * cannot change either.
     */
    int getAuditStatus();

    int getCityId();

    String getCarBrandName();

    String getCarPic();

    String getCarTypeName();

    String getCarCityName();

    String getCityName();

    @NonNull
    String getDriverId();

    @NonNull
    DispatchType getDispatchType();

    String getColor();

    @NonNull
    String getPhone();

    String getPlateNo();

    @NonNull
    String getPortrait();

    int getReceiveDistance();

    String getRejectReason();

    String getUserName();

    boolean isWorkOn();

    void setAccountStatus(AccountStatus accountStatus);

    void setCarBrandName(String carBrandName);

    void setCarCityName(String carCityName);

    void setCarPic(String carPic);

    void setCarTypeName(String carTypeName);

    void setCityId(int cityId);

    void setCityName(String cityName);

    void setColor(String carColor);

    void setDispatchType(DispatchType dispatchType);

    void setDriverId(String driverId);

    void setPhone(String phone);

    void setPlateNo(String plateNo);

    void setPortrait(String portrait);

    void setReceiveDistance(int receiveDistance);

    void setUserName(String userName);

    void setWorkOn(boolean workOn);
}
