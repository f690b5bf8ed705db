/*
 * String constants that name push types. DispatchPushHandler sends DISPATCH as the type in its
 * receipt request, so that value goes to the server as written. Changing a constant's value
 * changes what is sent or matched, while renaming the constant keeps behaviour the same.
 */
package com.meituan.qcs.rider.module.homepage.push;

public class PushType {
    public static final String ACTIVITY = "Activity";
    public static final String PERFORMANCE = "Performance";
    public static final String MESSAGE_CENTER = "MessageCenter";
    public static final String ORDER_CANCEL_LIAB_APPEAL_RESULT = "OrderCancelLiabAppealResult";
    public static final String LOCATION_QUALITY = "LocationQuality";                    //定位质量质检
    public static final String CUSTOMER_SERVICE_NOTIFY = "CustomerServiceNotify";
    public static final String NOTIFY_OFFLINE = "NotifyOffline";
    public static final String NOTIFY_ONLINE = "NotifyOnline";
    public static final String CHANGE_DISTYPE = "ChangeDistype";
    /**
     * Passed by DispatchPushHandler as the push type of the receipt report.
     */
    public static final String DISPATCH = "Dispatch";
    public static final String DRIVER_SAFETY = "DriverSafety";
    public static final String DRIVER_NO_SHOW_FEEDBACK = "DriverNoShowFeedback";
    public static final String INVITE = "Invite";
    public static final String WAKE_UP = "WakeUp";
    public static final String REMIND = "Remind";
    public static final String DRIVER_JUDGMENT = "DriverJudgment";
    public static final String STATION_DRIVER_LOC = "StationDriverloc"; //站点司机定位上报
    public static final String EMPTY_DRIVING_DISPATCH ="EmptyDrivingDispatch";//空驶调度
    public static final String RESERVATION_ORDER_REMIND = "ReservationOrderRemind";
    public static final String FINISH_PAY = "FinishPay";
}
