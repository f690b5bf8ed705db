/*
 * Writes driver state changes, which arrive as named calls with map arguments, into the
 * UserProfile and LocationManager singletons. a() sends the five names listed in b() to handlers
 * that read args, update profile or city fields, and then pass true to result. A name outside the
 * list gets no result call but still returns true. Two handlers convert the whole args map into a
 * DriverInfo or DriverStatus bean with JsonConverter. The others read single keys and cast them
 * directly, so a value of the wrong type throws ClassCastException before result is reached.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.location.city.CityCheckResult;
import com.meituan.qcs.r.location.city.CityInfo;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class DriverCenterHandler implements c_2<Boolean> {

    private static final String LOG_TAG = "Flutter-QcsrPageChannelService_DriverCenter";

    public DriverCenterHandler() {
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<>();
        list.add("driverStatusInfoChange");
        list.add("driverInfoChange");
        list.add("driverWorkStatusChange");
        list.add("driverDispatchTypeChange");
        list.add("driverCurrentLocationChange");
        return list;
    }

    @Override
    public boolean a(String method, Map args, e<Boolean> result) {
        Logger.trace(LOG_TAG, "methodCall,name:" + method);
        switch (method) {
            case "driverStatusInfoChange": {
                handleDriverStatusInfoChange(args, result);
                break;
            }
            case "driverInfoChange": {
                handleDriverInfoChange(args, result);
                break;
            }
            case "driverWorkStatusChange": {
                handleDriverWorkStatusChange(args, result);
                break;
            }
            case "driverDispatchTypeChange": {
                handleDriverDispatchTypeChange(args, result);
                break;
            }
            case "driverCurrentLocationChange": {
                handleDriverCurrentLocationChange(args, result);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Builds a CityCheckResult from cityId, cityName and isOpen, wraps it in a CityInfo and stores
     * it as the current city.
     */
    private void handleDriverCurrentLocationChange(Map arguments, e<Boolean> result) {
        CityCheckResult cityCheckResult = new CityCheckResult();
        // String.valueOf turns a numeric id into text, so 110100 becomes "110100". A missing key
        // becomes the string "null", not a null reference.
        cityCheckResult.cityId = String.valueOf(arguments.get("cityId"));
        Logger.trace(LOG_TAG, "handleCurrentLocationChange,:" + cityCheckResult.cityId);
        cityCheckResult.cityName = (String) arguments.get("cityName");
        // isOpen has to arrive as a boolean, otherwise the Boolean cast throws.
        cityCheckResult.isOpen = (Boolean) arguments.get("isOpen");
        CityInfo cityInfo = new CityInfo(cityCheckResult);
        LocationManager.getInstance().setCity(cityInfo);
        result.a(true);
    }

    private void handleDriverDispatchTypeChange(Map arguments, e<Boolean> result) {
        String dispatchTypeName = (String) arguments.get("dispatchType");
        Logger.trace(LOG_TAG, "handleDriverDispatchType,dispatchType:" + dispatchTypeName);
        // The raw name is mapped to a DispatchType here, the same way handleDriverStatusInfoChange
        // maps its dispatchType field.
        DispatchType dispatchType = DispatchType.convertToDispatchType(dispatchTypeName);
        UserManagerImpl.getInstance().getUserProfile().setDispatchType(dispatchType);
        result.a(true);
    }

    private void handleDriverWorkStatusChange(Map arguments, e<Boolean> result) {
        Integer workStatus = (Integer) arguments.get("workStatus");
        // Only 0 means working. Any other value, such as 1 or 2, turns work status off. A missing
        // key throws when the null Integer is unboxed for the comparison.
        boolean workOn = workStatus == 0;
        Logger.trace(LOG_TAG, "handleWorkStatusChange workOn:" + workOn);
        if (workOn) {
            UserManagerImpl.getInstance().getUserProfile().setWorkStatusOn();
        } else {
            UserManagerImpl.getInstance().getUserProfile().setWorkStatusOff();
        }
        result.a(true);
    }

    private void handleDriverInfoChange(Map arguments, e<Boolean> result) {
        // The whole args map is the DriverInfo payload, so its keys must match the bean's fields
        // at the top level.
        DriverInfo info = JsonConverter.fromMap(arguments, DriverInfo.class);
        Logger.trace(LOG_TAG, "handleSaveDriverInfo.infoName:" + info.name);
        // update driver info
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        // Every setter below is called whether or not the payload had that field, so what an
        // absent field does to the stored value depends on each setter.
        profile.setDriverName(info.name);
        profile.setCarColor(info.color);
        profile.setDriverCityId(info.cityId);
        profile.setCarTypeName(info.carTypeName);
        profile.setCarPic(info.carPic);
        profile.setCarBrandName(info.carBrandName);
        profile.setDriverPortrait(info.portrait);
        profile.setDriverCityName(info.cityName);
        profile.setCarCityName(info.carCityName);
        profile.setDriverPhone(info.phone);
        profile.setPlateNo(info.plateNo);
        profile.setDriverManagementType(info.driverManagementType);
        result.a(true);
    }

    private void handleDriverStatusInfoChange(Map arguments, e<Boolean> result) {
        DriverStatus driverStatus = JsonConverter.fromMap(arguments, DriverStatus.class);
        Logger.trace(LOG_TAG, "handleSaveDriverStatus.driverStatus:" + driverStatus.driverId);
        // update driver status
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        // The whole args map is the DriverStatus payload, and the raw values are copied into the
        // profile before the derived ones are computed.
        profile.setDriverId(driverStatus.driverId);
        profile.setDispatchType(DispatchType.convertToDispatchType(driverStatus.dispatchType));
        profile.setReceiveDistance(driverStatus.receiveDistance);
        profile.setAuditStatus(driverStatus.auditStatus);
        profile.setBanStatus(driverStatus.newBanStatus);
        profile.setRegStatus(driverStatus.regStatus);
        // Account status is derived from the same three raw values stored just above, so it
        // matches them after this call.
        profile.setAccountStatus(AccountStatus.valueOf(driverStatus.regStatus, driverStatus.auditStatus, driverStatus.newBanStatus));
        // setProviderId is called only when usingProviderInfo is present. Otherwise the profile's
        // provider id is left untouched.
        if (driverStatus.usingProviderInfo != null) {
            profile.setProviderId(driverStatus.usingProviderInfo.providerId);
        }
        // This follows the same rule as handleDriverWorkStatusChange: 0 turns work status on, and
        // anything else turns it off.
        if (driverStatus.workStatus == 0) {
            profile.setWorkStatusOn();
        } else {
            profile.setWorkStatusOff();
        }
        // The number of providers the driver may choose from is stored separately from the
        // provider now in use.
        profile.setProviderCount(driverStatus.canSelectProviderSize);
        result.a(true);
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object callback) {

    }

    public static void register() {
        // Each call adds a fresh handler, which keeps no state of its own.
        PluginManager.getInstance().addListener(new DriverCenterHandler());
    }
}
