/*
 * Holds driver-side settings, each mapped to a JSON key through Gson's @SerializedName. When the
 * object is built through its no-argument constructor, field initializers and constructor
 * assignments supply the value for any key the JSON leaves out. A key present in the JSON
 * overwrites that default.
 */
package com.meituan.qcs.r.module.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Only fields with an initializer or a constructor assignment have non-zero defaults; the rest are
 * null, false or 0 when their key is missing.
 */
public class DriverConfig {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("cancelOrderTapeTime")
    public long cancelOrderTapeTime;
    @SerializedName("finishOrderTapeTime")
    public long finishOrderTapeTime;
    @SerializedName("invitePassenger")
    public String invitePassenger;
    /** The customer service hotline. */
    @SerializedName("servicePhone")
    public String servicePhone;
    @SerializedName("quickPayUrl")
    public String quickPayUrl;
    @SerializedName("enableDetection")
    public boolean enableDetection;
    public int locationMode;
    @SerializedName("enableDetectionReport")
    public boolean enableDetectionReport;
    @SerializedName("reservationOrderGrabButtonValidTime")
    public int reservationOrderGrabButtonValidTime;
    @SerializedName("reservationOrderRemindTime")
    public int reservationOrderRemindTime;
    @SerializedName("faceRecognitionRuleURL")
    public String faceRecognitionRuleURL;
    @SerializedName("orderDetailMeishiURL")
    public String orderDetailMeishiURL;
    @SerializedName("driverNavProvider")
    public int driverNavProvider;
    @SerializedName("consumerHotLine")
    public String consumerHotLine;
    @SerializedName("verifyPassengerPhoneUrl")
    public String verifyPassengerPhoneUrl;
    @SerializedName("isChatEnable")
    public boolean isChatEnable;
    @SerializedName("openOrderModeSwitch")
    public boolean openOrderModeSwitch;
    @SerializedName("openDirectOrder")
    public boolean openDirectOrder;
    @SerializedName("farFromBeginPoint")
    public int farFromBeginPoint;
    @SerializedName("farFromEndPoint")
    public int farFromEndPoint;
    @SerializedName("showHeatMap")
    public boolean showHeatMap;
    @SerializedName("grabButtonGrayTime")
    public int grabButtonGrayTime;
    @SerializedName("grabButtonValidTime")
    public int grabButtonValidTime;
    @SerializedName("menu")
    @Nullable
    public MenuConfig menu;
    @SerializedName("routePlanTimeOut")
    public int routePlanTimeOut;
    @SerializedName("reportCustomerComplainEvent")
    public boolean reportCustomerComplainEvent;
    @SerializedName("directOrderSettingTimes")
    public int directOrderSettingTimes;
    @SerializedName("trainOrderShow")
    public boolean trainOrderShow;
    @SerializedName("pollWorkStatusInterval")
    public int pollWorkStatusInterval;
    @SerializedName("pollAssignOrderInterval")
    public int pollAssignOrderInterval;
    @SerializedName("intelligentCustomerService")
    public boolean intelligentCustomerService;
    @SerializedName("intelligentCustomeServiceAppKey")
    public String intelligentCustomeServiceAppKey;
    @SerializedName("showExceptionStatusTips")
    public boolean showExceptionStatusTips;
    @SerializedName("showExceptionStatusEntry")
    public boolean showExceptionStatusEntry;
    @SerializedName("lbsFeedBack")
    public boolean lbsFeedBack;
    @SerializedName("driverChangeEstimatePriceSwitch")
    public boolean driverChangeEstimatePriceSwitch;
    @SerializedName("modifyNavigationDestinationSwitch")
    public boolean modifyNavigationDestinationSwitch;
    /**
     * Initializers like this run before the constructor body, and parsed values are written after
     * construction. A key present in the JSON therefore beats either kind of default.
     */
    @SerializedName("needHiddenDestination")
    public boolean needHiddenDestination = false;
    @SerializedName("tapeSwitch")
    public boolean tapeSwitch;
    /** XVoice recording: whether it records, and the shortest and longest recording (ms). */
    public boolean recordingEnabled;
    public long minDuration;
    public long maxDuration;
    @SerializedName("blacklistSwitch")
    public boolean blacklistSwitch;
    @SerializedName("sosSwitch")
    public boolean sosSwitch;
    /**
     * Each instance gets its own two-element array; a JSON array of any length replaces it whole
     * rather than merging.
     */
    @SerializedName("orderStatusCanCancelList")
    public int[] orderStatusCanCancelList = {3, 4};
    @SerializedName("orderRevenueUrl")
    public String orderRevenueUrl;
    @SerializedName("hiddenDistanceForAssignCard")
    public boolean hiddenDistanceForAssignCard = false;
    @SerializedName("homePageSupportChangeProvider")
    public boolean homePageSupportChangeProvider = false;
    @SerializedName("intelligentCustomeServiceAppKeyRunningOrder")
    public String intelligentCustomeServiceAppKeyRunningOrder;
    @SerializedName("showContinuousOrderSwitch")
    public boolean showContinuousOrderSwitch = false;
    @SerializedName("orderCategoryBool")
    public boolean orderCategoryBool = false;
    @SerializedName("sidebarCustomeServiceAppKey")
    public String sidebarCustomeServiceAppKey;
    @SerializedName("dataBoardUrl")
    public String dataBoardUrl;
    @SerializedName("imLogEnabled")
    public boolean imLogEnabled;

    /**
     * The false assignments match Java's own default. The ones that change a missing key's value
     * are menu, routePlanTimeOut 300, directOrderSettingTimes 3 and both poll intervals at 30.
     */
    public DriverConfig() {
        // menu starts as a MenuConfig carrying its own defaults, such as driverWallet true.
        this.menu = new MenuConfig();
        this.routePlanTimeOut = 300;
        this.reportCustomerComplainEvent = false;
        this.directOrderSettingTimes = 3;
        this.trainOrderShow = false;
        this.pollWorkStatusInterval = 30;
        this.pollAssignOrderInterval = 30;
        this.intelligentCustomerService = false;
        this.showExceptionStatusTips = false;
        this.showExceptionStatusEntry = false;
        this.lbsFeedBack = false;
        this.driverChangeEstimatePriceSwitch = false;
        this.modifyNavigationDestinationSwitch = false;
        this.tapeSwitch = false;
        this.blacklistSwitch = false;
        this.sosSwitch = false;
    }
}
