/*
 * Tracks location-reporting health for one order over a time window and builds an upload message
 * describing it. The location-count methods are fed per location sample, and the update*State and
 * accumulateDuration methods open and close TimeInfo intervals for each kind of disruption.
 * onTimeTick records the window end and closes open intervals, analyzeAbnormal turns counts and
 * intervals into an expected point count, a completeness rate and a suspected abnormal type, and
 * toUploadMsg serialises the result. All of these share the mutable fields below, so
 * analyzeAbnormal should run after the counts and ticks it summarises.
 */
package com.meituan.qcs.driver.service.monitor;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.bean.order.OrderStatus;

import java.util.Objects;

public class LocFlowInfo {

    /**
     * endTime, the counters and completeRate start at zero, while expLocNum starts at -1 and
     * abnormalType at UNKNOWN until analyzeAbnormal runs.
     */
    public LocFlowInfo(String orderId, int orderStatus, long startTime, String reportType) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.startTime = startTime;
        this.reportType = reportType;
    }

    /**
     * String values for reportType; toUploadMsg sends them as they are.
     */
    final static class ReportType {
        public static final String APP_LAUNCH = "appLaunch";
        public static final String LOGIN = "login";
        public static final String AFTER_ORDER_FINISH_10MIN = "afterOrderFinish10min";
        public static final String STATE_CHANGE = "stateChange";
    }

    /**
     * Each value labels one TimeInfo below, and analyzeAbnormal copies the chosen one into
     * abnormalType.
     */
    final static class AbnormalType {
        public static final String KILL_APP = "killApp";
        public static final String CRASH = "crash";
        public static final String LOGOUT = "logout";
        public static final String BACKGROUND = "background";
        public static final String LOC_SERVICE_DESTROY = "locServiceDestroy";
        public static final String NET_ERR = "netErr";
        public static final String WS_ERR = "wsErr";
        public static final String GPS = "gps";
        public static final String VDR = "vdr";
        public static final String NON_NAV = "nonNav";
        public static final String SOURCE_INVALID_LOC = "sourceInValidLoc";
        public static final String NAV_INVALID_LOC = "navInValidLoc";
        public static final String NO_SOURCE_LOC = "noSourceLoc";
        public static final String NO_NAV_LOC = "noNavLoc";
        public static final String UNKNOWN = "unKnow";
    }

    /**
     * 上传类型
     */
    private String reportType;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 状态
     */
    private int orderStatus;

    /**
     * 疑似异常类型
     */
    private String abnormalType = AbnormalType.UNKNOWN;

    /**
     * ，订单开始时间
     */
    private long startTime;

    /**
     * 订单结束时间
     */
    private long endTime;

    /**
     * 应到定位点数量
     */
    private int expLocNum = -1;

    /**
     * 能算路定位点
     */
    private int frontActNavLocNum;

    /**
     * 后台能算路点
     */
    private int backActNavLocNum;

    /**
     * 非算路定位点
     */
    private int frontActLocNum;

    /**
     * 后台非算路定位点
     */
    private int backActLocNum;

    /**
     * 无效的source定位点
     */
    private int sourceInValidLocNum;

    /**
     * 无效的算路定位点
     */
    private int navInValidLocNum;

    /**
     * 无算路定位点
     */
    private int noNavLocNum;

    /**
     * 无source定位点
     */
    private int noSourceLocNum;

    /**
     * Set by analyzeAbnormal as actual points over expLocNum, or forced to 1.0 by onTimeTick when
     * the clock reads earlier than startTime.
     */
    private double completeRate;

    /**
     * One interval accumulator per disruption kind; the second string is passed to TimeInfo, and
     * toUploadMsg uses getName() as the JSON key.
     */
    private TimeInfo killAppInfo = new TimeInfo(AbnormalType.KILL_APP, "killAppTime");

    private TimeInfo crashInfo = new TimeInfo(AbnormalType.CRASH, "crashTime");

    private TimeInfo logoutInfo = new TimeInfo(AbnormalType.LOGOUT, "logoutTime");

    private TimeInfo backgroundInfo = new TimeInfo(AbnormalType.BACKGROUND, "backgroundTime");

    private TimeInfo locServiceDestroyInfo = new TimeInfo(AbnormalType.LOC_SERVICE_DESTROY, "serviceDestroyTime");

    private TimeInfo netErrInfo = new TimeInfo(AbnormalType.NET_ERR, "netErrTime");

    private TimeInfo wsErrInfo = new TimeInfo(AbnormalType.WS_ERR, "wsErrTime");

    private TimeInfo gpsInfo = new TimeInfo(AbnormalType.GPS, "gpsTime");

    private TimeInfo vdrInfo = new TimeInfo(AbnormalType.VDR, "vdrTime");

    private TimeInfo nonNavInfo = new TimeInfo(AbnormalType.NON_NAV, "nonNavTime");

    private TimeInfo sourceInValidLocInfo = new TimeInfo(AbnormalType.SOURCE_INVALID_LOC, "sourceInvalidLocTime");

    private TimeInfo navInValidLocInfo = new TimeInfo(AbnormalType.NAV_INVALID_LOC, "navInvalidLocTime");

    private TimeInfo noSourceLocInfo = new TimeInfo(AbnormalType.NO_SOURCE_LOC, "noSourceLocTime");

    private TimeInfo noNavLocInfo = new TimeInfo(AbnormalType.NO_NAV_LOC, "noNavLocTime");

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getAbnormalType() {
        return abnormalType;
    }

    public long getStartTime() {
        return startTime;
    }

    // 定位点完整度低于 95% 认为是 incomplete 记录
    public boolean isIncomplete() {
        // completeRate is 0.0 until analyzeAbnormal or a backward clock sets it, so a fresh record
        // counts as incomplete.
        return completeRate < 0.95;
    }

    /**
     * Closes the current window at currentTime without opening anything new.
     */
    public void onTimeTick(long currentTime) {
        endTime = currentTime;
        // If the clock reads earlier than startTime, the record is marked fully complete and no
        // intervals are touched.
        if (endTime - startTime < 0) {
            // 时间回调
            completeRate = 1.0;
        }else{
            // Passing false closes any open interval at endTime, so time up to this tick is added
            // to that interval's duration; logout is not closed here.
            updateBackgroundState(false, endTime);
            updateNetErrState(false, endTime);
            updateWsErrState(false, endTime);
            updateLocServiceDestroyState(false, endTime);
            // GPS, VDR and non-navigation intervals are kept only while the order is in PIKING or
            // SENDING.
            if (orderStatus == OrderStatus.PIKING.getValue() || orderStatus == OrderStatus.SENDING.getValue()) {
                updateGpsState(false, endTime);
                updateVdrState(false, endTime);
                updateNonNavState(false, endTime);
            }
        }
    }

    /**
     * A negative currentTime is replaced by endTime when one is recorded, so the analysis covers
     * the window set by the last tick.
     */
    public void analyzeAbnormal(long currentTime) {
        if (currentTime < 0 && endTime >= 0) {
            currentTime = endTime; // 收到时间回调消息，使用endTime为currentTime
        }
        TimeInfo abnormalInfo = new TimeInfo(AbnormalType.UNKNOWN, AbnormalType.UNKNOWN);

        // 计算无效定位点与无定位点的影响时间
        sourceInValidLocInfo.setDuration(sourceInValidLocNum * 3000L);
        // Each missing or invalid point is charged 3000 ms, the same spacing used for expected
        // points; for example 5 invalid nav points become 15000 ms.
        navInValidLocInfo.setDuration(navInValidLocNum * 3000L);
        noSourceLocInfo.setDuration(noSourceLocNum * 3000L);
        noNavLocInfo.setDuration(noNavLocNum * 3000L);

        if (orderStatus == OrderStatus.PIKING.getValue() || orderStatus == OrderStatus.SENDING.getValue()) {
            // In PIKING/SENDING both source and nav points are expected, except nav points during
            // non-nav time; with 60000 ms elapsed and 6000 ms non-nav, diff is 54000 and expLocNum
            // is floor(114000 / 3000) = 38.
            long diff = (currentTime - startTime) - (nonNavInfo != null ? nonNavInfo.getDuration() : 0);
            expLocNum = (int) Math.floor((diff + (currentTime - startTime)) / 3000.0);
            // 完整度计算分子是实际定位点，包括算路定位点与非算路定位点
            completeRate = (double) (frontActNavLocNum + backActNavLocNum
                    + frontActLocNum + backActLocNum) / expLocNum;
            // abnormalInfo is replaced by what TimeInfo.compareTo returns for the listed
            // intervals, and its duration and type drive the decision below.
            abnormalInfo = abnormalInfo.compareTo(killAppInfo, crashInfo, logoutInfo,
                    locServiceDestroyInfo, nonNavInfo, netErrInfo, wsErrInfo,
                    gpsInfo, vdrInfo, sourceInValidLocInfo, navInValidLocInfo, noSourceLocInfo, noNavLocInfo);
        } else {
            // Other statuses expect only source points, one per 3000 ms, so 60000 ms elapsed gives
            // 20.
            expLocNum = (int) Math.floor(((currentTime - startTime) / 3000.0));
            completeRate = (double) (frontActLocNum + backActLocNum) / expLocNum;
            // This list leaves out the GPS, VDR, non-nav and nav-point intervals, which are
            // tracked only during PIKING/SENDING.
            abnormalInfo = abnormalInfo.compareTo(killAppInfo, crashInfo, logoutInfo,
                    locServiceDestroyInfo, netErrInfo, wsErrInfo,
                    sourceInValidLocInfo, noSourceLocInfo);
        }

        // 持续时长异常占比低于 5%，认为是轻微影响，不判定为疑似异常
        if ((double) abnormalInfo.getDuration() / (endTime - startTime) > 0.05) {
            // The ratio uses endTime - startTime, not currentTime; for example 4000 ms over a
            // 60000 ms window is about 0.067, above 0.05, so the type is kept.
            abnormalType = abnormalInfo.getAbnormalType();
        } else {
            abnormalType = AbnormalType.UNKNOWN;
        }
    }

    /**
     * dualLoc itself must be non-null; a missing nav point counts only when mapValid is true.
     */
    public void countMissingLocation(Pair<QcsLocation, QcsLocation> dualLoc, boolean mapValid) {
        if (dualLoc.first == null) {
            noSourceLocNum++;
        }

        if (mapValid && dualLoc.second == null) {
            noNavLocNum++;
        }
    }

    /**
     * A null location adds nothing here; non-null locations failing the access or in-China check
     * count as invalid instead of actual.
     */
    public void countValidLocation(QcsLocation sourceLoc, QcsLocation navLoc, boolean inBackground) {
        // 收集source的定位点
        if (sourceLoc != null && sourceLoc.isAccess() && sourceLoc.isLocatedInChina()) { // isAccess & isLocatedInChina
            if (inBackground) {
                backActLocNum++;
            } else {
                frontActLocNum++;
            }
        } else if (sourceLoc != null) {
            sourceInValidLocNum++;
        }

        // 收集能算路的定位点
        if (navLoc != null && navLoc.isNavAccess() && navLoc.isLocatedInChina()) {
            if (inBackground) {
                backActNavLocNum++;
            } else {
                frontActNavLocNum++;
            }
        } else if (navLoc != null) {
            navInValidLocNum++;
        }
    }

    /**
     * Adds the downtime between lastCrashTime and restartTime to the crash or kill interval; a
     * crash at 100000 and restart at 130000 adds 30000 ms.
     */
    public void accumulateDuration(boolean isCrash, long lastCrashTime, long restartTime) {
        if (isCrash) { // crash重启
            crashInfo.updateStartTime(lastCrashTime);
            crashInfo.addDuration(restartTime - lastCrashTime);
        } else { // killApp重启
            killAppInfo.updateStartTime(lastCrashTime);
            killAppInfo.addDuration(restartTime - lastCrashTime);
        }
    }

    public void updateBackgroundState(boolean nowInBackground, long time) {
        updateTimeInfo(backgroundInfo, nowInBackground, time);
    }

    public void updateLogoutState(boolean nowInLogout, long time) {
        updateTimeInfo(logoutInfo, nowInLogout, time);
    }

    public void updateNetErrState(boolean nowNetOk, long time) {
        // Like the other update*State wrappers, it passes its flag straight to updateTimeInfo as
        // newState.
        updateTimeInfo(netErrInfo, nowNetOk, time);
    }

    public void updateLocServiceDestroyState(boolean nowServiceAlive, long time) {
        updateTimeInfo(locServiceDestroyInfo, nowServiceAlive, time);
    }

    public void updateWsErrState(boolean nowWsOk, long time) {
        updateTimeInfo(wsErrInfo, nowWsOk, time);
    }

    public void updateGpsState(boolean nowGpsOk, long time) {
        updateTimeInfo(gpsInfo, nowGpsOk, time);
    }

    public void updateVdrState(boolean nowVdrOk, long time) {
        updateTimeInfo(vdrInfo, nowVdrOk, time);
    }

    public void updateNonNavState(boolean nowNonNavOk, long time) {
        updateTimeInfo(nonNavInfo, nowNonNavOk, time);
    }

    /**
     * An interval is open while its start time is above 0; true with none open starts one, and any
     * call while one is open closes it, adding time minus the start (open at 10000, call at 16000
     * adds 6000) and resetting the start to 0.
     */
    private void updateTimeInfo(@NonNull TimeInfo timeInfo, boolean newState, long time) {
        if (newState && timeInfo.getStartTime() <= 0) {
            timeInfo.updateStartTime(time);
        } else if (timeInfo.getStartTime() > 0) {
            timeInfo.addDuration(time - timeInfo.getStartTime());
            timeInfo.updateStartTime(0);
        }
    }

    /**
     * Builds a fastjson object from a copy of this record and returns it as a string, even if only
     * part of it was filled.
     */
    public String toUploadMsg() {
        JSONObject object = new JSONObject();
        Gson gson = new Gson();
        try {
            // 深拷贝
            LocFlowInfo copy = gson.fromJson(gson.toJson(this), LocFlowInfo.class);

            object.put("orderId", copy.orderId);
            object.put("orderStatus", copy.orderStatus);
            object.put("reportType", copy.reportType);
            object.put("startTime", copy.startTime);
            // endTime is sent under the key finishTime.
            object.put("finishTime", copy.endTime);
            object.put("expLocNum", copy.expLocNum);
            object.put("f_actNavLocNum", copy.frontActNavLocNum);
            object.put("b_actNavLocNum", copy.backActNavLocNum);
            object.put("f_actLocNum", copy.frontActLocNum);
            object.put("b_actLocNum", copy.backActLocNum);
            object.put("sourceInValidLocNum", copy.sourceInValidLocNum);
            object.put("navInValidLocNum", copy.navInValidLocNum);
            object.put("noSourceLocNum", copy.noSourceLocNum);
            object.put("noNavLocNum", copy.noNavLocNum);
            object.put("completeRate", copy.completeRate);
            // Interval durations are added only when TimeInfo.isValid() is true, so absent keys
            // mean no recorded interval.
            if (copy.logoutInfo != null && copy.logoutInfo.isValid()) {
                object.put(logoutInfo.getName(), copy.logoutInfo.getDuration());
            }
            if (copy.backgroundInfo != null && copy.backgroundInfo.isValid()) {
                object.put(copy.backgroundInfo.getName(), copy.backgroundInfo.getDuration());
            }
            if (copy.locServiceDestroyInfo != null && copy.locServiceDestroyInfo.isValid()) {
                object.put(copy.locServiceDestroyInfo.getName(), copy.locServiceDestroyInfo.getDuration());
            }
            if (copy.netErrInfo != null && copy.netErrInfo.isValid()) {
                object.put(copy.netErrInfo.getName(), copy.netErrInfo.getDuration());
            }
            if (copy.wsErrInfo != null && copy.wsErrInfo.isValid()) {
                object.put(copy.wsErrInfo.getName(), copy.wsErrInfo.getDuration());
            }

            // GPS, VDR and non-nav durations are sent only for PIKING/SENDING, matching where
            // onTimeTick maintains them.
            if (orderStatus == OrderStatus.PIKING.getValue() || orderStatus == OrderStatus.SENDING.getValue()) {
                if (copy.gpsInfo != null && copy.gpsInfo.isValid()) {
                    object.put(copy.gpsInfo.getName(), copy.gpsInfo.getDuration());
                }
                if (copy.vdrInfo != null && copy.vdrInfo.isValid()) {
                    object.put(copy.vdrInfo.getName(), copy.vdrInfo.getDuration());
                }
                if (copy.nonNavInfo != null && copy.nonNavInfo.isValid()) {
                    object.put(copy.nonNavInfo.getName(), copy.nonNavInfo.getDuration());
                }
            }
        } catch (Exception e) {
            // On failure the error message is logged, and the fields put before the exception are
            // still returned.
            CarrierLogger.logEventDefault("LocFlowInfo", "toUploadMsg failed ", Objects.toString(e.getMessage()));
        }
        return object.toString();
    }

}
