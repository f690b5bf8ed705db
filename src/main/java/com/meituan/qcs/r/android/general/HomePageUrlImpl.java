/*
 * Builds the web page addresses the taxi home page uses, plus its list of notification types. Each
 * path getter calls getBaseUrl and appends a fixed path, so a change to the base moves all of them
 * together. Most methods first ask the Robust PatchProxy whether a hotfix is installed for them,
 * and if one is, they return its result instead of running their own body. Pages that taxi does
 * not offer log a trace and return an empty string rather than null.
 */
package com.meituan.qcs.r.android.general;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.flavor.IHomePageUrl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class HomePageUrlImpl implements IHomePageUrl {
    // Robust hotfix hook
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag for the trace messages logged when a page is not offered for taxi.
     */
    private static final String LOG_TAG = "HomePageUrls";

    /**
     * Fallback base that getBaseUrl returns when the home page manager has no footer config.
     */
    private static final String BASE_URL = "https://driver.example/r/fe";

    /**
     * Joined with FUTURE_PARAM after the path in getPassengerEvaluateUrl.
     */
    private static final String QUERY_SEPARATOR = "?";

    private static final String FUTURE_PARAM = "future=1";

    /**
     * Shared base for every path getter below. It is read fresh on each call, so a config that
     * arrives later changes the addresses returned from then on.
     */
    public String getBaseUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a hotfix is installed for this method, PatchProxy runs it and its result replaces
        // the logic below. The same guard opens most methods in this class.
        if (PatchProxy.isSupport(args, this, redirect, false, "f7ed0c03d9ac359cd4fa6ee72e083e62", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f7ed0c03d9ac359cd4fa6ee72e083e62");
        }
        // A non-null footer config makes the menu config's title the base; otherwise BASE_URL is
        // used.
        return HomePageManager.getInstance().getFooterConfig() != null ? HomePageManager.getInstance().getMenuConfig().getTitle() :
                BASE_URL;
    }

    @Override
    @NonNull
    public String getDriverStatusUrl(String cityId, String actionSource, boolean isOpenGPS, int authStatus,
                                     int qualificationStatus, int registerSource) {
        // Primitive arguments are boxed for the patch call, and the boolean travels as a Byte, 1
        // for true and 0 for false.
        Object[] args = {cityId, actionSource, new Byte(isOpenGPS ? (byte) 1 : (byte) 0), new Integer(authStatus),
                new Integer(qualificationStatus), new Integer(registerSource)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f37cc92382887739d9d3f4ca3b969fc1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f37cc92382887739d9d3f4ca3b969fc1");
        }
        // None of the six parameters shapes the result, which is the base plus
        // /taxi/driverStatus?sr=E01. getDriverStatusPageUrl appends the same path without the
        // query.
        return new StringBuffer(getBaseUrl()).append("/taxi/driverStatus?sr=E01").toString();
    }

    @Override
    public String getDriverInfoUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e666fd7f0d51fcb15abb5ddbf9992392", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "e666fd7f0d51fcb15abb5ddbf9992392");
        }
        return getBaseUrl() + "/taxi/driverInfo";
    }

    @Override
    public String getCarInfoUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6aadb15e8cf28a97877fbea1f883bbc2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "6aadb15e8cf28a97877fbea1f883bbc2");
        }
        // Taxi has no car info page, so callers get an empty string and must treat it as no page.
        // The customer service and bank card getters behave the same way.
        Logger.trace(LOG_TAG, "Taxi not support carInfo now.");
        return "";
    }

    @Override
    public String getAchievementsUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3f366654adbc508e1211302766615492", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "3f366654adbc508e1211302766615492");
        }
        return getBaseUrl() + "/achievements";
    }

    @Override
    public String getDrawerCustomerServiceUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5fe1287c092f63489c37f0cec1651e35", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "5fe1287c092f63489c37f0cec1651e35");
        }
        Logger.trace(LOG_TAG, "Taxi not support drawerCustomerService now.");
        return "";
    }

    @Override
    public String getDriverStatusPageUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "195e6f463b50cdc775bcc4831ccf0b59", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "195e6f463b50cdc775bcc4831ccf0b59");
        }
        return getBaseUrl() + "/taxi/driverStatus";
    }

    @Override
    public String getSettingUrl() {
        // Returns a fixed in-app scheme link without consulting PatchProxy, so neither a hotfix
        // nor the base affects it.
        return "sampletaxi://app.example/setting";
    }

    @Override
    public List<String> getNotificationTypes() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6212d2a14e56fd10fa12e9e835fa2443", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(args, this, redirect, false, "6212d2a14e56fd10fa12e9e835fa2443");
        }
        // Arrays.asList gives a fixed-size list of twelve types backed by a new array on each
        // call. Adding or removing entries throws UnsupportedOperationException.
        return Arrays.asList("FinishPay", "Activity", "MessageCenter", "DriverSafety", "Performance",
                "OrderCancelLiabAppealResult", "CustomerServiceNotify", "DriverNoShowFeedback",
                "Dispatch", "ChangeDistype", "Invite", "ReservationOrderRemind");
    }

    @Override
    public String getBindBankCardUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "57865e25e447dd2c6ff1a9fcd32c40d7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "57865e25e447dd2c6ff1a9fcd32c40d7");
        }
        Logger.trace(LOG_TAG, "Taxi not support bindBankCard now.");
        return "";
    }

    @Override
    public String getPassengerEvaluateUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "87f15f922f74a312185327015570bb01", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "87f15f922f74a312185327015570bb01");
        }
        // Yields the base, then /passengerEvaluate, then ?future=1.
        return getBaseUrl() + "/passengerEvaluate" + QUERY_SEPARATOR + FUTURE_PARAM;
    }
}
