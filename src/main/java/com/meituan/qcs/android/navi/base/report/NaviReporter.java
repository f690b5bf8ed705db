/*
 * Sends navigation-page analytics events and timing reports through static methods. These methods
 * share one set of start stamps. A start method records SystemClock.elapsedRealtime() and
 * dispatches a start event. The matching finish, error or end method subtracts that stamp to get a
 * cost in milliseconds. It stays silent while the stamp is still zero. Event params come from
 * buildParams, which adds a device id to buildBaseParams' platform and provider values, and go to
 * ReportDispatcher keyed by the Context's page info. Several paths also send a Pv4Reporter command
 * whose code comes from errorCode. Entry points print caught Throwables rather than throwing.
 */
package com.meituan.qcs.android.navi.base.report;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.statistics.Pv4Reporter;
import com.meituan.qcs.android.navi.base.util.AndroidIdProvider;
import com.sankuai.meituan.mapsdk.mapcore.report.InfoReportOcean;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportBean;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * BI上报，导航页面
 */
public class NaviReporter {
    /**
     * Event bids handed to InfoReportOcean. Each start bid pairs with the success, error or end
     * bids of the same operation, and BID_EVENT_TYPE is shared by every string-typed event that
     * reportEvent sends.
     */
    public static final String BID_EVENT_TYPE = "b_ditu_up8e22ct_mv";
    public static final String BID_NAVI_SEARCH_START = "b_ditu_udq9oedb_mv";
    public static final String BID_SEARCH_ROUTE_START = "b_ditu_4t3i2548_mv";
    public static final String BID_NAVI_SEARCH_ERROR = "b_ditu_f380wa2r_mv";
    public static final String BID_SEARCH_ROUTE_ERROR = "b_ditu_gb35wigv_mv";
    public static final String BID_NAVI_SEARCH_SUCCESS = "b_ditu_eqtrsys7_mv";
    public static final String BID_SEARCH_ROUTE_SUCCESS = "b_ditu_ketabbqk_mv";
    public static final String BID_LOAD_START = "b_ditu_i2p7n7w2_mv";
    public static final String BID_LOAD_SUCCESS = "b_ditu_j5m7mz7z_mv";
    public static final String BID_LOAD_ERROR = "b_ditu_h067ogog_mv";
    public static final String BID_NAVI_START_TIMER = "b_ditu_lmhr7lia_mv";
    public static final String BID_NAVI_END_TIMER = "b_ditu_8ym7djnl_mv";
    public static final String BID_RESEARCH_TYPE_START = "b_ditu_33gcmfxa_mv";
    public static final String BID_REROUTE_START = "b_ditu_d3e48r9b_mv";
    public static final String BID_REROUTE_ERROR = "b_ditu_amg2dfn3_mv";
    public static final String BID_REROUTE_END = "b_ditu_th6rs9w4_mv";
    /**
     * Category attached to every event this class dispatches, including the page view.
     */
    private static final String CATEGORY_NAVI = "c_ditu_nsp5iif6";
    /**
     * Start stamps in milliseconds since boot. The static default 0 means no start has been
     * recorded, and the finish methods test for this with <= 0. A stamp is not cleared by a
     * finish, so a second finish without a new start measures from the same earlier start.
     */
    private static long naviSearchStartTime;
    private static long searchRouteStartTime;
    private static long researchStartTime;
    private static long rerouteStartTime;
    private static long loadStartTime;
    private static long naviStartTime;
    private static long loadMapStartTime;

    //添加导航记时的log
    public static void log(String tag, String info) {
        // Returns early only when the tag is empty and info is null together. If only one is
        // missing, string concatenation still writes the line; for example, tag null and info "x"
        // give "[navi][null]x".
        try {
            if (TextUtils.isEmpty(tag) && info == null) return;
            NetworkLogWriter.write("[navi][" + tag + "]" + info , 3);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Built from buildBaseParams alone, so unlike the other events it carries no mapsdk_device_id.
     * The int argument becomes mapsdk_provider and the Platform becomes mapsdk_platform, whatever
     * the parameter names suggest.
     */
    public static void reportPageView(Context context, int platform, NaviView.Platform pageInfoKey) {
        try {
            Map<String, Object> params = buildBaseParams(platform, pageInfoKey);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, "b_ditu_opue418q_mv", params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面加载
     */
    public static void reportStartNavi(Context context, int type, NaviView.Platform platform) {
        // Dispatched as a BID_EVENT_TYPE event whose type param is the literal "startNavi", so it
        // starts no timer and has no matching finish.
        reportEvent(context, type, platform, "startNavi");
    }

    /**
     * 发起导航
     */
    public static void reportSearchRoute(Context context,int type, NaviView.Platform platform) {
        reportEvent(context, type, platform, "searchRoute");
    }

    /**
     * 开始导航路径搜索
     */
    public static void startNaviSearch(Context context, int type, NaviView.Platform platform) {
        try {
            // Stamped first, so a later finishNaviSearch or reportNaviSearchError measures from
            // here. Calling this again simply restarts that measurement.
            naviSearchStartTime = SystemClock.elapsedRealtime();
            Map<String, Object> params = buildParams(context,type, platform);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_NAVI_SEARCH_START, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始正常路径搜索
     */
    public static void startSearchRoute(Context context,int type, NaviView.Platform platform) {
        try {
            // Feeds a separate timer from naviSearchStartTime, read by finishSearchRoute and
            // reportSearchRouteError, so a normal search and a navigation search can be timed
            // independently.
            searchRouteStartTime = SystemClock.elapsedRealtime();
            Map<String, Object> params = buildParams(context,type, platform);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_SEARCH_ROUTE_START, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 完成导航路径搜索
     */
    public static void finishNaviSearch(Context context,int naviType, NaviView.Platform platform) {
        try {
            // Without a prior startNaviSearch the stamp is 0, and nothing is reported instead of a
            // cost measured from boot.
            if (naviSearchStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - naviSearchStartTime;
            // Success is sent as errorCode(naviType, 0), which is the bare provider offset: 20000
            // for type 1, 30000 for type 4, and 10000 otherwise.
            Pv4Reporter.reportCommand(naviType, "navi_search_route", errorCode(naviType, 0), cost);
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            // 耗时，单位ms
            params.put("mapsdk_time_spend", cost);
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_NAVI_SEARCH_SUCCESS, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成正常路径搜索
     */
    public static void finishSearchRoute(Context context,int naviType, NaviView.Platform platform) {
        try {
            // Guarded by the search-route stamp only; a navigation search start does not enable
            // this report.
            if (searchRouteStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - searchRouteStartTime;
            // Uses the same success encoding as finishNaviSearch but under the command name
            // "search_route".
            Pv4Reporter.reportCommand(naviType, "search_route", errorCode(naviType, 0), cost);
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            // 耗时，单位ms
            params.put("mapsdk_time_spend", cost);
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_SEARCH_ROUTE_SUCCESS, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 导航路径搜索错误
     */
    public static void reportNaviSearchError(Context context,int naviType, NaviView.Platform platform, int code, String msg) {
        try {
            if (naviSearchStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - naviSearchStartTime;
            // Pv4Reporter gets the same encoded value that is later put in mapsdk_error_code; for
            // example, naviType 1 with code 7 yields 20007 in both.
            Pv4Reporter.reportCommand(naviType, "navi_search_route", errorCode(naviType, code), cost);
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            // 耗时，单位ms
            params.put("mapsdk_time_spend", cost);
            params.put("mapsdk_error_code", errorCode(naviType, code));
            params.put("mapsdk_error_msg", msg);
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_NAVI_SEARCH_ERROR, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 正常路径搜索错误
     */
    public static void reportSearchRouteError(Context context,int naviType, NaviView.Platform platform, int code, String msg) {
        try {
            // Skips reporting when startSearchRoute has never run, as the success path does.
            if (searchRouteStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - searchRouteStartTime;
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            // 耗时，单位ms
            params.put("mapsdk_time_spend", cost);
            params.put("mapsdk_error_code", errorCode(naviType, code));
            params.put("mapsdk_error_msg", msg);
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_SEARCH_ROUTE_ERROR, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
            // Runs after the dispatcher call, whereas finishSearchRoute reports first. So if
            // building or dispatching this event throws, the Pv4Reporter record is skipped too.
            Pv4Reporter.reportCommand(naviType, "search_route", errorCode(naviType, code), cost);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始加载导航页资源
     */
    public static void startLoad(Context context,int naviType, NaviView.Platform platform) {
        try {
            // Stamp shared by reportLoadError and reportLoadSuccess; either one can report against
            // it, and neither resets it.
            loadStartTime = SystemClock.elapsedRealtime();
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_LOAD_START, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载导航页资源错误
     */
    public static void reportLoadError(Context context,int naviType, NaviView.Platform platform, int code, String msg) {
        try {
            // The load outcome goes only to ReportDispatcher; no Pv4Reporter command is sent for
            // page loading.
            if (loadStartTime <= 0) return;
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            // 耗时，单位ms
            params.put("mapsdk_time_spend", SystemClock.elapsedRealtime() - loadStartTime);
            // Encoded per provider like the search errors, e.g. naviType 4 with code 5 gives
            // 30005.
            params.put("mapsdk_error_code", errorCode(naviType, code));
            params.put("mapsdk_error_msg", msg);
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_LOAD_ERROR, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 导航页资源加载结束
     */
    public static void reportLoadSuccess(Context context,int naviType, NaviView.Platform platform) {
        try {
            // The elapsed time is computed inline when the param is put, so it is measured after
            // buildParams has run.
            if (loadStartTime <= 0) return;
            Map<String, Object> params = buildParams(context,naviType, platform);
            // 耗时，单位ms
            params.put("mapsdk_time_spend", SystemClock.elapsedRealtime() - loadStartTime);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_LOAD_SUCCESS, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始导航计时
     */
    public static void startNaviTimer(Context context,int naviType, NaviView.Platform platform) {
        try {
            // Starts the session timer; finishNaviTimer reports the difference, and a second start
            // overwrites it.
            naviStartTime = SystemClock.elapsedRealtime();
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_NAVI_START_TIMER, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束导航计时
     */
    public static void finishNaviTimer(Context context,int naviType, NaviView.Platform platform) {
        try {
            // Reports nothing unless startNaviTimer has set the stamp.
            if (naviStartTime <= 0) return;
            Map<String, Object> params = buildParams(context,naviType, platform);
            // 耗时，单位ms
            params.put("mapsdk_time_spend", SystemClock.elapsedRealtime() - naviStartTime);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_NAVI_END_TIMER, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始偏航重算路径搜索
     */
    public static void reportReroute(Context context,int naviType, NaviView.Platform platform, int type) {
        try {
            // Stamp read by reportRerouteEnd and reportRerouteError. The type param is the
            // treatment offset by provider, e.g. naviType 4 and type 2 give 40002.
            rerouteStartTime = SystemClock.elapsedRealtime();
            Map<String, Object> params = buildParams(context,naviType, platform);
            params.put("type", typeCode(naviType, type));
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_REROUTE_START, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始主动重算路径搜索
     */
    public static void reportResearch(Context context,int naviType, NaviView.Platform platform, int type) {
        try {
            // Stamp read only by reportResearchEnd and reportResearchError, and those send
            // Pv4Reporter commands rather than dispatcher events.
            researchStartTime = SystemClock.elapsedRealtime();
            Map<String, Object> params = buildParams(context,naviType, platform);
            params.put("type", typeCode(naviType, type));
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_RESEARCH_TYPE_START, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 主动重算结束
     */
    public static void reportResearchEnd(int naviType) {
        // Needs no Context or Platform because only a Pv4Reporter command is sent, with success
        // encoded as the provider offset.
        try {
            if (researchStartTime <= 0) return;
            long cost =SystemClock.elapsedRealtime() - researchStartTime;
            Pv4Reporter.reportCommand(naviType, "navi_research_route", errorCode(naviType, 0), cost);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 偏航重算结束
     */
    public static void reportRerouteEnd(Context context,int naviType, NaviView.Platform platform, int type) {
        try {
            // Without a prior reportReroute the stamp is 0, and both the event and the command are
            // skipped.
            if (rerouteStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - rerouteStartTime;
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            // The caller's type is encoded again here, so start and end events match only if they
            // are given the same type.
            params.put("type", typeCode(naviType, type));
            // 耗时，单位ms
            params.put("mapsdk_time_spend", cost);
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_REROUTE_END, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
            // Sent last, so a failure while dispatching the event also drops this command.
            Pv4Reporter.reportCommand(naviType, "reroute", errorCode(naviType, 0), cost);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 主动重算错误
     */
    public static void reportResearchError(int naviType, int code) {
        try {
            // Shares the research stamp with reportResearchEnd; the end and error paths both
            // measure from the latest reportResearch call.
            if (researchStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - researchStartTime;
            Pv4Reporter.reportCommand(naviType, "navi_research_route", errorCode(naviType, code), cost);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 偏航重算错误
     */
    public static void reportRerouteError(Context context, int naviType, NaviView.Platform platform, int code, String msg, int type) {
        try {
            // Skips reporting when no reroute start has been recorded.
            if (rerouteStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - rerouteStartTime;
            Map<String, Object> params = buildParams(context,naviType, platform);
            ReportBean reportBean = new ReportBean();
            params.put("type", typeCode(naviType, type));
            // 耗时，单位ms
            params.put("mapsdk_time_spend", cost);
            params.put("mapsdk_error_code", errorCode(naviType, code));
            params.put("mapsdk_error_msg", msg);
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_REROUTE_ERROR, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
            // Reuses the cost and the encoded code already placed in the event params, so both
            // sinks report the same values.
            Pv4Reporter.reportCommand(naviType, "reroute", errorCode(naviType, code), cost);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始加载底图计时
     */
    public static void startLoadMapTimer() {
        // Not wrapped in try/catch because it only reads the clock and stores the result. Only
        // reportLoadMapTimeout reads this stamp.
        loadMapStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 结束加载底图计时
     */
    public static void reportLoadMapTimeout(int mapType, int code) {
        try {
            if (loadMapStartTime <= 0) return;
            long cost = SystemClock.elapsedRealtime() - loadMapStartTime;
            // mapType is used both as the command's type and as the offset selector. For example,
            // mapType 4 with code 3 gives 30003, and codes above 30000 pass through unchanged.
            Pv4Reporter.reportCommand(mapType, "navi_loadmaptimeout", errorCode(mapType, code), cost);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void reportEvent(Context context,int platform, NaviView.Platform pageInfoKey, String type) {
        try {
            // An empty or null event name drops the event, so the callers' fixed names always pass
            // this check.
            if (TextUtils.isEmpty(type)) return;
            Map<String, Object> params = buildParams(context,platform, pageInfoKey);
            params.put("type", type);
            ReportBean reportBean = new ReportBean();
            reportBean.ocean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", CATEGORY_NAVI, BID_EVENT_TYPE, params);
            ReportDispatcher.getInstance().report(AppUtil.generatePageInfoKey(context), reportBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps provider types 1 to 4 onto 0 to 3 for mapsdk_provider, e.g. type 3 gives 2. Any other
     * value, including 0, gives -1.
     */
    private static Map<String, Object> buildBaseParams(int type, NaviView.Platform platform) {
        Map<String, Object> params = new HashMap<>();
        params.put("mapsdk_platform", platformName(platform));
        int code;
        switch (type) {
            case 1:
                code = 0;
                break;
            case 2:
                code = 1;
                break;
            case 3:
                code = 2;
                break;
            case 4:
                code = 3;
                break;
            default:
                //暂无该类型
                code = -1;
        }
        params.put("mapsdk_provider", code);
        return params;
    }

    /**
     * Returns a fresh HashMap on each call, so callers can add their own keys without affecting
     * other events.
     */
    private static Map<String, Object> buildParams(Context context, int type, NaviView.Platform platform) {
        Map<String, Object> params = buildBaseParams(type, platform);
        //设备唯一标识
        params.put("mapsdk_device_id", AndroidIdProvider.getVendorId(context, type));
        return params;
    }


    /**
     * A switch on a null enum throws NullPointerException. Every caller runs inside a try block,
     * so that event is dropped with a printed stack trace. Any constant not matched falls back to
     * "native".
     */
    private static String platformName(NaviView.Platform platform) {
        switch (platform) {
            case NATIVE:
                return "native";
            case FLUTTER:
                return "flutter";
            case MRN:
                return "mrn";
        }
        return "native";
    }

    /**
     * Adds a provider offset to the treatment: type 1 adds 20000, type 4 adds 40000, and anything
     * else adds 10000. For example, type 2 with treatment 5 gives 10005. The offset for type 4
     * differs from errorCode's 30000.
     */
    private static int typeCode(int type, int treatment) {
        switch (type) {
            case 1:
                return treatment + 20000;
            case 4:
                return treatment + 40000;
        }
        return treatment + 10000;
    }

    /**
     * Treats codes above 30000 as already encoded and returns them unchanged. Other codes get
     * 20000 added for mapType 1, 30000 for mapType 4, and 10000 otherwise. So (4, 12) gives 30012,
     * (1, 30005) stays 30005, and (2, 30000) gives 40000 because the test is strict.
     */
    private static int errorCode(int mapType, int errorCode) {
        if (errorCode > 30000) return errorCode;
        switch (mapType) {
            case 1:
                return errorCode + 20000;
            case 4:
                return errorCode + 30000;
        }
        return errorCode + 10000;
    }

}
