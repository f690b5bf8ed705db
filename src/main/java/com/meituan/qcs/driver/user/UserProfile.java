/*
 * Describes the signed-in driver as the app sees it: driver and car fields, work and account
 * status, dispatch settings, tokens and company code, plus add/remove pairs for several listener
 * kinds. initData fills the profile from a login binding, updateMtInfo stores new Mt fields for a
 * driver already logged in, reset clears it, and refreshUserInfo asks listeners to read again. The
 * default methods at the end only forward to the abstract members, so one implementation serves
 * every alias name.
 */
package com.meituan.qcs.driver.user;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.r.user.listener.AccountStatusListener;
import com.meituan.qcs.r.user.listener.CityListener;
import com.meituan.qcs.r.user.listener.DispatchTypeListener;
import com.meituan.qcs.r.user.listener.DriverIdListener;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;

public interface UserProfile {

    /**
     * isLoggedIn forwards here, so both names give the same answer.
     */
    boolean isLogin();

    //---------Getter,Setter-----------------------------------//

    // 用户名
    void setDriverName(String v);
    String getDriverName();
    // 头像
    void setDriverPortrait(String v);
    String getDriverPortrait();
    // 手机号
    void setDriverPhone(String v);
    String getDriverPhone();
    // 当前所属城市名
    void setDriverCityName(String v);
    String getDriverCityName();
    // 所属城市id
    void setDriverCityId(int v);
    int getDriverCityId();
    // 车品牌
    void setCarBrandName(String v);
    String getCarBrandName();
    // 车型
    void setCarTypeName(String v);
    String getCarTypeName();
    // 车照片路径
    void setCarPic(String v);
    String getCarPic();
    // 车辆颜色
    void setCarColor(String v);
    String getCarColor();
    // 车牌
    void setPlateNo(String v);
    String getPlateNo();
    // 注册时的车辆审核状态
    void setAuditStatus(int v);
    int getAuditStatus();
    // 被驳回原因
    void setRejectReason(String v);
    String getRejectReason();
    // 当前所在城市名
    void setCarCityName(String v);
    String getCarCityName();
    // 注册状态
    void setRegStatus(int v);
    int getRegStatus();
    // 封禁状态
    void setBanStatus(int v);
    int getBanStatus();
    /**
     * Work status is changed only through the two no-argument setters; workOn, workOff and
     * goOffline all forward to them.
     */
    boolean isWorkStatusOn();
    void setWorkStatusOn();
    void setWorkStatusOff();
    AccountStatus getAccountStatus();
    void setAccountStatus(AccountStatus v);
    void setDriverId(String v);
    String getDriverId();
    // 最大分单半径
    void setReceiveDistance(int v);
    int getReceiveDistance();
    // 分单机制
    void setDispatchType(DispatchType v);
    DispatchType getDispatchType();
    // 提供商
    void setProviderId(int v);
    int getProviderId();
    void setProviderName(String v);
    String getProviderName();
    void setProviderCount(int v);
    int getProviderCount();
    // 签约方式
    void setDriverManagementType(int v);
    int getDriverManagementType();
    // 业务token
    String getMtToken();
    // 用户中心token
    String getMtExtra();
    /**
     * Going by the name, callers can take this value without a null check.
     */
    String getCompanyCodeOrEmpty();

    // 清空数据
    void reset();

    /**
     * Each listener kind has its own add/remove pair, and removal takes the same listener object
     * that was added.
     */
    void addDriverIdListener(@NonNull DriverIdListener l);
    void removeDriverIdListener(@NonNull DriverIdListener l);

    void addAccountListener(AccountStatusListener l);
    void removeAccountListener(AccountStatusListener l);

    void addWorkStatusListener(WorkStatusListener l);
    void removeWorkStatusListener(WorkStatusListener l);

    void addDispatchTypeListener(DispatchTypeListener l);
    void removeDispatchTypeListener(DispatchTypeListener l);

    // 市监听
    void addCityListener(@NonNull CityListener l);
    void removeCityListener(@NonNull CityListener l);

    // 用户数据改变监听
    void addLogListener(@NonNull UserListener l);
    void removeLogListener(@NonNull UserListener l);

    /**
     * UserManagerImpl.login passes its clear flag straight into this autoLogin parameter.
     */
    void initData(@NonNull UserBinding user, boolean autoLogin);

    /**
     * Stores a binding's Mt fields again for a driver already logged in.
     */
    void updateMtInfo(@NonNull UserBinding user);

    // 用户状态在服务端变化后通知监听者重新读取
    void refreshUserInfo();

    // Names that callers use for the members above.
    default boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * getUserId and getUid both return the driver id, so they always agree.
     */
    default String getUserId() {
        return getDriverId();
    }

    /**
     * getToken and getUserToken both return the business token from getMtToken; none of the
     * aliases returns getMtExtra.
     */
    default String getToken() {
        return getMtToken();
    }

    default String getUserToken() {
        return getMtToken();
    }

    /**
     * The user type is the driver's signing method (getDriverManagementType), not a separate
     * field.
     */
    default int getUserType() {
        return getDriverManagementType();
    }

    default String getUid() {
        return getDriverId();
    }

    default int getCityId() {
        return getDriverCityId();
    }

    default String getUserName() {
        return getDriverName();
    }

    /** The account the driver signs in with: the phone number. */
    default String getAccount() {
        return getDriverPhone();
    }

    /** Whether the legal agreement dialog is skipped for now; the driver's data carries no such flag. */
    default boolean shouldSkipLegal() {
        return false;
    }

    /** 1 adds the compass line to the cancelled-order dialog; no server field in this build sets it. */
    default int getCompassMessageFlag() {
        return 0;
    }

    default boolean isActive() {
        // Only AccountStatus.NORMAL counts as active; any other status, and a null status, gives
        // false.
        return getAccountStatus() == AccountStatus.NORMAL;
    }

    default boolean isOnline() {
        return isWorkStatusOn();
    }

    default boolean isWorkOn() {
        return isWorkStatusOn();
    }

    /**
     * The negation of isWorkStatusOn, so exactly one of isOnline and isOffWork is true at any
     * moment.
     */
    default boolean isOffWork() {
        return !isWorkStatusOn();
    }

    default void workOn() {
        setWorkStatusOn();
    }

    default void workOff() {
        setWorkStatusOff();
    }

    /**
     * The same effect as workOff.
     */
    default void goOffline() {
        setWorkStatusOff();
    }

    /**
     * addUserListener, addListener and addLogListener all register into the same place, so a
     * listener added under one name can be removed under any of the removal names.
     */
    default void addUserListener(@NonNull UserListener l) {
        addLogListener(l);
    }

    default void addListener(@NonNull UserListener l) {
        addLogListener(l);
    }

    default void removeUserListener(@NonNull UserListener l) {
        removeLogListener(l);
    }

    default void removeListener(@NonNull UserListener l) {
        removeLogListener(l);
    }
}
