/*
 * Declares the driver profile as paired getters and setters over plain values: identity, work and
 * dispatch state, city, car, review states, account tokens and provider. Nothing here derives one
 * value from another. Extending Parcelable makes every implementation write and restore its values
 * through a Parcel, so a value added here must be added to that code as well.
 */
package com.meituan.qcs.r.user.bean;

import android.os.Parcelable;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;

/**
 * The signed-in driver's profile as the user module keeps it; {@link DefaultQcsDriver} is the
 * stored form.
 */
public interface QcsDriver extends Parcelable {
    String getDriverId();
    void setDriverId(String value);
    boolean isWorkOn();
    void setWorkOn(boolean value);
    AccountStatus getAccountStatus();
    void setAccountStatus(AccountStatus value);
    DispatchType getDispatchType();
    void setDispatchType(DispatchType value);
    /**
     * An int with no stated unit or range; callers and implementations have to agree on both.
     */
    int getReceiveDistance();
    void setReceiveDistance(int value);
    String getPortrait();
    void setPortrait(String value);
    String getPhone();
    void setPhone(String value);
    String getUserName();
    void setUserName(String value);
    int getDriverManagementType();
    void setDriverManagementType(int value);
    void setCityName(String value);
    String getCityName();
    void setCityId(int value);
    int getCityId();
    void setCarBrandName(String value);
    String getCarBrandName();
    void setCarTypeName(String value);
    String getCarTypeName();
    void setCarPic(String value);
    String getCarPic();
    void setColor(String value);
    String getColor();
    void setPlateNo(String value);
    String getPlateNo();
    void setRejectReason(String value);
    String getRejectReason();
    String getCarCityName();
    void setCarCityName(String value);
    /**
     * The status codes are bare ints; the interface sets no range, so an implementation keeps
     * whatever it is given.
     */
    void setAuditStatus(int value);
    int getAuditStatus();
    void setRegStatus(int value);
    int getRegStatus();
    void setBanStatus(int value);
    int getBanStatus();
    void setMtId(String value);
    String getMtId();
    void setMtToken(String value);
    String getMtToken();
    void setProviderId(int value);
    int getProviderId();
    void setProviderName(String value);
    String getProviderName();
    int getProviderCount();
    void setProviderCount(int value);
    String getCompanyCode();
    void setCompanyCode(String value);
}
