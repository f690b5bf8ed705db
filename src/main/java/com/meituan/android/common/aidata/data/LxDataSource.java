/*
 * Turns analytics event JSON from the statistics EventManager into LxEvent objects, checks each
 * event, then records it in EventMonitor and passes it to a listener. Work is done off the
 * callback thread through TaskExecutor. Parsing is staged: base fields come from the top-level
 * object, details from its "evs" child, then business, element and launch-id fields from val_lab
 * and lx_inner_data. Exposure durations are merged with rows cached under the same mreq_id. In
 * mode 0 the val_lab and tag JSON are flattened into separator-joined strings of whitelisted paths
 * only; in mode 1 the whole tree is flattened down to a configured depth.
 */
package com.meituan.android.common.aidata.data;

import android.text.TextUtils;

import com.meituan.android.common.aidata.cache.CacheManager;
import com.meituan.android.common.aidata.cache.result.CacheResult;
import com.meituan.android.common.aidata.config.AiDataConfig;
import com.meituan.android.common.aidata.core.TaskExecutor;
import com.meituan.android.common.aidata.data.api.DataSource;
import com.meituan.android.common.aidata.data.api.DataSourceConfig;
import com.meituan.android.common.aidata.monitor.EventMonitor;
import com.meituan.android.common.aidata.utils.AiDataLogger;
import com.meituan.android.common.aidata.utils.AppUtil;
import com.meituan.android.common.aidata.utils.SessionHelper;
import com.meituan.android.common.statistics.dispatcher.EventManager;
import com.meituan.android.common.statistics.dispatcher.FilterConfig;
import com.meituan.android.common.statistics.dispatcher.IEventCallback;
import com.meituan.android.common.statistics.exposure.ExposureStatisticInfo;
import com.meituan.android.common.statistics.exposure.ExposureStatisticsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the data source that subscribes with a filter and the callback that EventManager
 * calls for each matching event.
 */
public class LxDataSource implements DataSource, IEventCallback {
    /**
     * Static, so one value is shared by all instances; fillLaunchId overwrites it from any event
     * with a non-empty app_launch_id and leaves it unchanged otherwise.
     */
    public static String appLaunchId = "";
    /**
     * May be null, in which case parsed events are still recorded in EventMonitor but not
     * forwarded.
     */
    private LxListener listener = null;

    public LxDataSource(LxListener listener) {
        this.listener = listener;
        // Runs before subscribe can register this callback, so the validator is set up before any
        // event reaches onEvent.
        EventValidator.init();
    }

    @Override
    public void subscribe(DataSourceConfig config) {
        // A null config is ignored and nothing is subscribed; the filter object is cast to
        // FilterConfig, so any other type fails here.
        if (config != null) {
            EventManager.getInstance().subscribeData((FilterConfig) config.getFilterConfig(), this);
        }
    }

    @Override
    public void onEvent(JSONObject json) {

        // Taken on the callback thread before the hand-off. The gap between this time and
        // startProcessTime is the time the event waited in the executor.
        final long receiveTime = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Events that fail validation are dropped without being parsed, recorded or
                // forwarded.
                if (EventValidator.isValid(json)) {

                    // 开始处理时间
                    final long startProcessTime = System.currentTimeMillis();
                    LxEvent lxEvent = parseEvent(json);
                    // Both timestamps are set after parsing, so parse results cannot overwrite
                    // them.
                    lxEvent.aP = receiveTime;
                    lxEvent.aQ = startProcessTime;
                    EventMonitor.getInstance().record(lxEvent);
                    if (listener != null) {
                        listener.onEvent(lxEvent);
                    }
                }

            }
        });
    }

    /**
     * Never returns null: a null input gives an empty LxEvent, and any exception leaves the event
     * with whatever was filled before it.
     */
    public LxEvent parseEvent(JSONObject json) {
        LxEvent ev = new LxEvent();
        if (json == null) {
            return ev;
        }
        try {
            ev = fillBaseInfo(ev, json);
            // getJSONObject throws if "evs" is missing or not an object; the catch below then
            // keeps the base info and skips every detail field.
            ev = fillEventDetails(ev, json.getJSONObject("evs"));
        } catch (Throwable e) {
        }
        return ev;
    }

    /**
     * 事件基本信息
     */
    public LxEvent fillBaseInfo(final LxEvent ev, final JSONObject json) {
        if (json == null || ev == null) {
            return null;
        }
        if (AiDataLogger.isDebug()) {
            AiDataLogger.debug("LxDataSource origin lx data=" + json.toString());
        }
        // A leading "data_sdk_" is removed once, e.g. "data_sdk_home" becomes "home"; other
        // categories are kept as they are.
        ev.C = json.optString("category", "");
        if (!TextUtils.isEmpty(ev.C) && ev.C.startsWith("data_sdk_")) {
            ev.C = ev.C.replaceFirst("data_sdk_", "");
        }
        // Missing numeric ids default to -1 and missing strings to "", so callers can tell absent
        // values from real ones.
        ev.e = json.optLong("uid", -1);
        ev.f = json.optLong("cityid", -1);
        ev.g = json.optLong("locate_city_id", -1);
        ev.j = json.optString("sc", "");
        ev.l = json.optString("net", "");
        ev.m = json.optString("msid", "");
        ev.n = json.optString("lch", "");
        ev.o = json.optString("local_source", "");
        ev.p = json.optString("ps", "");
        ev.q = json.optString("apn", "");
        ev.r = json.optString("mno", "");
        ev.s = json.optString("wifi", "");
        ev.t = json.optString("bht", "");
        ev.u = json.optString("logintype", "");
        ev.v = json.optString("pushid", "");
        ev.w = json.optString("sdk_ver", "");
        ev.x = json.optString("utm_source", "");
        // Each utm_* field below uses its top-level key first and falls back to the same key
        // inside this JSON string. For example, no utm_source but utm = {"utm_source":"push"}
        // gives "push". An unparsable utm string leaves the field as "".
        final String utm = json.optString("utm", "");
        if (TextUtils.isEmpty(ev.x) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject utmJson = new JSONObject(utm);
                ev.x = utmJson.optString("utm_source");
            } catch (JSONException e) {
                // do nothing
            }
        }
        ev.y = json.optString("utm_medium", "");
        if (TextUtils.isEmpty(ev.y) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject utmJson = new JSONObject(utm);
                ev.y = utmJson.optString("utm_medium");
            } catch (JSONException e) {
                // do nothing
            }
        }
        ev.z = json.optString("utm_campaign", "");
        if (TextUtils.isEmpty(ev.z) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject utmJson = new JSONObject(utm);
                ev.z = utmJson.optString("utm_campaign");
            } catch (JSONException e) {
                // do nothing
            }
        }
        ev.A = json.optString("utm_content", "");
        if (TextUtils.isEmpty(ev.A) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject utmJson = new JSONObject(utm);
                ev.A = utmJson.optString("utm_content");
            } catch (JSONException e) {
                // do nothing
            }
        }
        ev.B = json.optString("utm_term", "");
        if (TextUtils.isEmpty(ev.B) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject utmJson = new JSONObject(utm);
                ev.B = utmJson.optString("utm_term");
            } catch (JSONException e) {
                // do nothing
            }
        }
        ev.aJ = json.optString("app", "");
        ev.aK = json.optString("os", "");
        ev.aL = json.optString("bssid", "");

        return ev;
    }

    /**
     * 事件细节参数
     */
    public LxEvent fillEventDetails(final LxEvent ev, final JSONObject json) {
        // Returns null on null input; parseEvent assigns that result back, so a null here would
        // replace the event it holds.
        if (json == null || ev == null) {
            return null;
        }

        // Decided once from the raw "nm" value, before any SC renaming below, and passed on to the
        // business and element parsers.
        boolean is30Event = AppUtil.is30EventType(json.optString("nm", ""));

        ev.aB = json.optString("pageInfoKey", "");
        ev.aE = json.optInt("isLocal", 0);
        ev.L = json.optInt("nt", 1); // 1 native, 2 web
        // Missing "tm" or "stm" falls back to the current time, so these are never left at zero.
        ev.d = json.optLong("tm", System.currentTimeMillis());
        ev.h = json.optDouble("lat", 0);
        ev.i = json.optDouble("lng", 0);
        ev.c = AppUtil.getTime(ev.d);

        boolean isCustom = false;
        ev.D = json.optString("nm", "");
        // Only non-3.0 SC events that also carry event_type are renamed; the event name then
        // becomes the event_type value and the event is flagged as custom in ext. For 3.0 events
        // event_type is stored separately and nm is kept.
        if (!is30Event) {
            if ("SC".equalsIgnoreCase(ev.D) && json.has("event_type")) {
                isCustom = true;
                ev.D = json.optString("event_type", "");
            }
        } else {
            ev.E = json.optString("event_type", ""); // 事件二级命名
        }

        // Web events (nt == 2) outside the 3.0 type read web_* keys. When web_first_pv is true, or
        // missing, the referrer comes from val_ref and refer_req_id; otherwise it comes from
        // web_refer_cid and web_refer_req_id.
        if (ev.L == 2) {
            if (is30Event) {
                ev.F = json.optString("val_cid", "");
                ev.G = json.optString("val_ref", "");
                ev.H = json.optString("req_id", "");
                ev.I = json.optString("refer_req_id", "");
            } else {
                ev.F = json.optString("web_cid", "");
                ev.H = json.optString("web_req_id", "");
                if (json.optBoolean("web_first_pv", true)) {
                    ev.G = json.optString("val_ref", "");
                    ev.I = json.optString("refer_req_id", "");
                } else {
                    ev.G = json.optString("web_refer_cid", "");
                    ev.I = json.optString("web_refer_req_id", "");
                }
            }
        } else {
            ev.F = json.optString("val_cid", "");
            ev.G = json.optString("val_ref", "");
            ev.H = json.optString("req_id", "");
            ev.I = json.optString("refer_req_id", "");
        }
        ev.K = json.optString("val_bid", "");
        ev.M = json.optLong("seq", 0);
        ev.N = json.optInt("isauto", 0);
        ev.O = json.optString("tag", "");
        ev.aF = SessionHelper.getSessionId();
        ev.aG = json.optLong("stm", System.currentTimeMillis());
        // The raw val_lab text is kept as a string for mode 1 flattening. The parsed object is
        // passed to the helpers and is null when val_lab is absent or not a JSON object.
        ev.P = json.optString("val_lab", "");
        JSONObject val_lab = null;
        try {
            val_lab = json.optJSONObject("val_lab");
        } catch (Throwable e) {
            // do nothing
        }
        // Must run after the event name and cid fields above are set, because fillBusinessInfo
        // branches on ev.D and ev.F.
        fillBusinessInfo(ev, json, val_lab, is30Event);
        fillElementInfo(ev, json, val_lab, is30Event);
        fillLaunchId(ev, json.optJSONObject("lx_inner_data"));
        JSONObject ext = json.optJSONObject("ext");
        if (ext == null) {
            ext = new JSONObject();
        }
        // ext is stored as a string; when it is absent it becomes "{}", or {"is_custom_event":1}
        // for renamed SC events.
        if (isCustom == true) { // 在ext中标记为自定义事件
            try {
                ext.put("is_custom_event", 1);
            } catch (Throwable e) {
                // do nothing
            }
        }
        ev.aM = ext.toString();

        ev.au = json.optString("mreq_id");
        if (!TextUtils.isEmpty(ev.au)) {
            // Duration data is merged only when the exposure manager knows this mreq_id; otherwise
            // ax, av and aw are left untouched.
            ExposureStatisticInfo info = ExposureStatisticsManager.getInstance().getExposureStatistic(ev.au);
            if (info != null) {
                List<Long> mduration_passedList = new ArrayList<>();
                // 从数据库查询该mreq_id已有的时长列表，已存在则只追加最新一条时长，否则使用全部时长
                List<CacheResult> cacheResults = CacheManager.getInstance()
                        .query("select * from BaseTable where mreq_id=?", new String[]{ev.au}, null);
                // Example: cached mduration_list [100,200] and an exposure list [100,200,300] give
                // [100,200,300]. With no cached row, the full exposure list is used as is.
                if (cacheResults != null && cacheResults.size() > 0) {
                    // A malformed cached array is logged, and the merge continues with whatever
                    // elements were read before the error.
                    String cacheValue = cacheResults.get(0).get("mduration_list").toString();
                    if (!TextUtils.isEmpty(cacheValue)) {
                        try {
                            JSONArray array = new JSONArray(cacheValue);
                            for (int i = 0; i < array.length(); i++) {
                                long duration = array.optLong(i);
                                mduration_passedList.add(duration);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (info.mduration_list.size() > 0) {
                        mduration_passedList.add(info.mduration_list.get(info.mduration_list.size() - 1));
                    }
                } else {
                    if (info.mduration_list != null && info.mduration_list.size() > 0) {
                        mduration_passedList.addAll(info.mduration_list);
                    }
                }
                // The total and count always come straight from the exposure info; only the list
                // is merged with the cache.
                ev.ax = mduration_passedList;
                ev.av = info.mduration_total;
                ev.aw = info.mduration_cnt;
            }
        }
        return ev;
    }

    /**
     * 业务部分信息
     */
    public LxEvent fillBusinessInfo(LxEvent ev, JSONObject json, JSONObject valLab, boolean is30Event) {
        // Without a val_lab object every business field stays at its default and no flattened
        // val_lab or tag string is built.
        if (valLab == null || ev == null) {
            return null;
        }
        JSONObject custom = valLab.optJSONObject("custom");
        ev.J = valLab.optLong("duration", 0);
        ev.Q = valLab.optString("query_id", "");
        ev.R = valLab.optString("sort_id", "");
        if (TextUtils.isEmpty(ev.R)) {
            ev.R = valLab.optString("sortid", "");
        }
        ev.S = valLab.optString("keyword", "");
        // In this app, dealgroup_id falls back to val_lab.custom.dealgroup_id, then to custom.id
        // when the cid is "tuandeal". Values of 0 or less count as missing.
        if (AppUtil.isDPApp()) {
            ev.T = valLab.optLong("dealgroup_id", -1);
            if (ev.T <= 0 && custom != null) {
                ev.T = custom.optLong("dealgroup_id", -1);
                if (ev.T <= 0 && "tuandeal".equals(ev.F)) {
                    ev.T = custom.optLong("id", -1);
                }
            }
        } else {
            ev.T = valLab.optLong("dealgroup_id", -1);
        }
        // The event name here may already be the SC event_type. mpt and pv events read
        // category_id, and all others read cat_id.
        if (!"mpt".equalsIgnoreCase(ev.D) && !"pv".equalsIgnoreCase(ev.D)) {
            ev.U = valLab.optString("cat_id", "");
        }else {
            ev.U = valLab.optString("category_id", "");
        }
        // The poi id tries poi_id, shop_id and shopid in that order. In this app it then also
        // tries the same keys in custom, and custom.id when the cid is "shopinfo".
        if (AppUtil.isDPApp()) {
            ev.V = valLab.optString("poi_id", "");
            if (TextUtils.isEmpty(ev.V)) {
                ev.V = valLab.optString("shop_id", "");
            }
            if (TextUtils.isEmpty(ev.V)) {
                ev.V = valLab.optString("shopid", "");
            }
            if (TextUtils.isEmpty(ev.V) && custom != null) {
                ev.V = custom.optString("poi_id", "");
                if (TextUtils.isEmpty(ev.V)) {
                    ev.V = custom.optString("shop_id", "");
                }
                if (TextUtils.isEmpty(ev.V) && "shopinfo".equals(ev.F)) {
                    ev.V = custom.optString("id", "");
                }
            }
        } else {
            ev.V = valLab.optString("poi_id", "");
            if (TextUtils.isEmpty(ev.V)) {
                ev.V = valLab.optString("shop_id", "");
            }
            if (TextUtils.isEmpty(ev.V)) {
                ev.V = valLab.optString("shopid", "");
            }
        }
        ev.W = valLab.optLong("ad_id", -1);
        ev.X = valLab.optString("order_id", "");
        if (TextUtils.isEmpty(ev.X)) {
            ev.X = valLab.optString("orderid", "");
        }
        ev.Y = valLab.optString("title", "");
        ev.Z = valLab.optString("biz_id", "");
        ev.aa = valLab.optString("stid", "");
        ev.ab = valLab.optString("ct_poi", "");
        ev.ac = valLab.optString("ct_poi", "");
        ev.ad = valLab.optString("ab_test", "");
        if (TextUtils.isEmpty(ev.ad)) {
            ev.ad = valLab.optString("abtest", "");
        }
        ev.ae = valLab.optString("coupon_id", "");
        ev.af = valLab.optString("sku_id", "");
        ev.ag = valLab.optString("deal_id", "");
        ev.ah = valLab.optString("movie_id", "");
        ev.ai = valLab.optString("goods_id", "");
        ev.aj = valLab.optString("maiton_id", "");
        ev.ak = valLab.optString("activity_id", "");
        if (TextUtils.isEmpty(ev.ak)) {
            ev.ak = valLab.optString("promotion_id", "");
        }

        ev.al = valLab.optString("traceid", "");
        if (TextUtils.isEmpty(ev.al)) {
            ev.al = valLab.optString("trace_id", "");
        }

        ev.am = valLab.optString("cinemaid", "");
        if (TextUtils.isEmpty(ev.am)) {
            ev.am = valLab.optString("cinema_id", "");
        }

        ev.an = valLab.optString("selectid", "");
        if (TextUtils.isEmpty(ev.an)) {
            ev.an = valLab.optString("select_id", "");
        }
        ev.ao = valLab.optString("search_id", "");
        ev.ap = valLab.optString("cat_id", "");
        ev.ar = valLab.optString("shopuuid", "");
        ev.as = valLab.optString("activity_id", "");
        ev.at = valLab.optString("region_id", "");
        // custom is read as a string here so it can be parsed again below for mode 0 rules.
        ev.aA = valLab.optString("custom", "");
        // Mode 0 builds its string only from the configured whitelist rules; any mode other than 0
        // or 1 leaves the flattened val_lab string unset.
        if (AiDataConfig.getInstance().getMode() == 0) {
            //解析处理val_lab 生成拼接了白名单字段的字符串
            StringBuilder builder = buildParamString(valLab, "val_lab.", AiDataConfig.getInstance().getValLabRules(), false);
            // Each entry from buildParamString starts with the field separator, and one more
            // separator is added at the end when anything was written. With separator S and
            // key-value separator K, one match gives "S val_lab.a K 1 S".
            try {
                if (!TextUtils.isEmpty(ev.aA)) {
                    JSONObject customObj=new JSONObject(ev.aA);
                    StringBuilder customBuilder =buildParamString(customObj, "val_lab.custom.", AiDataConfig.getInstance().getCustomRules(), true);
                    if (customBuilder.length()>0) {
                        builder.append(customBuilder);
                    }
                }
                if (builder.length()>0){
                    builder.append(AiDataConfig.getInstance().getFieldSeparator());
                }
                ev.aN = builder.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                // If custom fails to parse, the val_lab entries built so far are still kept, with
                // the trailing separator added.
                if (builder.length() > 0) {
                    builder.append(AiDataConfig.getInstance().getFieldSeparator());
                }
                ev.aN = builder.toString();
            }
        } else if(AiDataConfig.getInstance().getMode() == 1)  {
            //遍历整个val_lab生成字符串
            try {
               // Mode 1 flattens the saved val_lab text rather than the parsed object, and adds no
               // trailing separator; a parse failure leaves the string unset.
               if(!TextUtils.isEmpty(ev.P)){
                   ev.aN=parseJsonTree(new JSONObject(ev.P),"val_lab", AiDataConfig.getInstance().getFieldSeparator(), AiDataConfig.getInstance().getKeyValueSeparator(), AiDataConfig.getInstance().getMaxDepth());
               }
            } catch (Throwable e) {
            }

        }

        // Tag follows the same two modes as val_lab, using the "tag." prefix in mode 0 and "tag"
        // in mode 1.
        if (AiDataConfig.getInstance().getMode() == 0) {
            //解析处理tag 生成拼接了白名单字段的字符串
            if (!TextUtils.isEmpty(ev.O)){
                StringBuilder tagBuilder = null;
                try {
                    JSONObject tagObj=new JSONObject(ev.O);
                    tagBuilder =buildParamString(tagObj, "tag.", AiDataConfig.getInstance().getTagRules(), false);
                    if (tagBuilder.length() > 0) {
                        tagBuilder.append(AiDataConfig.getInstance().getFieldSeparator());
                    }
                    ev.aO = tagBuilder.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                    // tagBuilder is null when the tag text is not valid JSON, so in that case the
                    // tag string stays unset.
                    if (tagBuilder != null && tagBuilder.length() > 0) {
                        tagBuilder.append(AiDataConfig.getInstance().getFieldSeparator());
                        ev.aO = tagBuilder.toString();
                    }
                }
            }
        } else if(AiDataConfig.getInstance().getMode() == 1)  {
            //遍历整个tag生成字符串
            try {
                if(!TextUtils.isEmpty(ev.O)){
                    ev.aO=parseJsonTree(new JSONObject(ev.O),"tag", AiDataConfig.getInstance().getFieldSeparator(), AiDataConfig.getInstance().getKeyValueSeparator(), AiDataConfig.getInstance().getMaxDepth());
                }
            } catch (Throwable e) {
            }
        }

        // Web-only fields (url, web_sdk_ver, ua) are read from custom only for nt == 2, and
        // mt_aurl only for pv events.
        if (custom != null) {
            if (ev.L == 2) {
                ev.aC = custom.optString("url", "");
                ev.aD = custom.optString("web_sdk_ver", "");
                ev.k = custom.optString("ua", "");
            }
            if ("pv".equalsIgnoreCase(ev.D)) {
                ev.aH = custom.optString("mt_aurl", "");
            }
        }


        return ev;
    }

    /**
     * Uses a fixed lookup order for each field: val_lab first, then custom (index is not read from
     * custom; element_id only in the DP app), then the top-level event object, but only for 3.0
     * events.
     */
    private void fillElementInfo(LxEvent ev, JSONObject json, JSONObject val_lab, boolean is30Event){
        if(ev == null || json == null){
            return;
        }
        if(val_lab != null){
            ev.aq = val_lab.optLong("index", -1);
        }
        // -1 is the "not found" marker, so an explicit index of -1 in val_lab also triggers the
        // fallback.
        if (is30Event && ev.aq == -1) {
            ev.aq = json.optLong("index", -1);
        }
        if(val_lab != null){
            ev.ay = val_lab.optString("element_id", "");
        }
        if(TextUtils.isEmpty(ev.ay) && AppUtil.isDPApp() && val_lab != null) {
            JSONObject custom = val_lab.optJSONObject("custom");
            if (custom != null) {
                ev.ay = custom.optString("element_id", "");
            }
        }
        if (is30Event && TextUtils.isEmpty(ev.ay)) {
            ev.ay = json.optString("element_id", "");
        }

        if(val_lab != null) {
            ev.az = val_lab.optString("val_act", "");
        }
        if (is30Event && TextUtils.isEmpty(ev.az)) {
            ev.az = json.optString("val_act", "");
        }
    }

    /**
     * Returns the event unchanged when lx_inner_data is absent, which is the common case.
     */
    private LxEvent fillLaunchId(LxEvent ev, JSONObject lx_inner_data) {
        if (lx_inner_data == null || ev == null) {
            return ev;
        }
        ev.aI = lx_inner_data.optString("app_launch_id", "");
        if (!TextUtils.isEmpty(ev.aI)) {
            appLaunchId = ev.aI;
        }
        return ev;
    }

    /**
     * Each rule is a path of keys. All keys but the last walk into nested objects, and the last
     * one is read as a string value.
     */
    private StringBuilder buildParamString(JSONObject target, String prefix, List<List<String>> rules, boolean isCustomOrSc) {
        StringBuilder builder = new StringBuilder();
        if (rules != null && rules.size() != 0) {
            for (List<String> fields : rules) {
                StringBuilder paramNameBuilder = new StringBuilder();
                paramNameBuilder.append(prefix);
                String fieldValue = "";
                // Every rule starts again from the root object, so rules are independent of each
                // other.
                JSONObject tmpTarget = target;
                int i = 0;
                // A missing key or a non-object step throws and ends the walk. The partial path is
                // then dropped, because fieldValue stays "". Example: rules [["a","b"],["c"]] on
                // {"a":{"b":"1"}} emit only "val_lab.a.b" with value 1.
                while (i < fields.size()) {
                    try {
                        String field = fields.get(i);
                        paramNameBuilder.append(field);
                        if (i < fields.size() - 1) {
                            paramNameBuilder.append(".");
                            tmpTarget = tmpTarget.getJSONObject(field);
                        } else {
                            fieldValue = tmpTarget.getString(field);
                        }
                    } catch (JSONException e) {
                        // 未找到该字段，忽略
                        break;
                    }
                    i++;
                }
                String paramName = paramNameBuilder.toString();
                // Empty values are skipped, so a key whose value is "" never appears in the
                // output.
                if (!TextUtils.isEmpty(fieldValue) && !TextUtils.isEmpty(paramName)) {
                    builder.append(AiDataConfig.getInstance().getFieldSeparator());
                    builder.append(paramName);
                    builder.append(AiDataConfig.getInstance().getKeyValueSeparator());
                    builder.append(fieldValue);
                }
            }
            return builder;
        }
        return builder;
    }


    /**
     * Starts the walk at depth 1 with a fresh builder and returns the accumulated text.
     */
    private String parseJsonTree(Object object, String prefix,String separator, String kvSeparator,int maxDepth) {
        String parseRes = traverseJson(object, prefix, separator, kvSeparator, 1,maxDepth,new StringBuilder() );
        AiDataLogger.log("test_SQl","parse result:"+parseRes);
        return parseRes;
    };

    /**
     * 递归遍历json，超过最大深度的节点整体作为值输出
     */
    private String traverseJson(Object o, String prefix, String separator, String kvSeparator, int curDepth, int maxDepth, StringBuilder builder) {
        // With the default maxDepth guard, an object nested deeper than the limit is written whole
        // as its JSON text under its path.
        if (null == o||builder==null) {
            return null;
        }
        try {
            // Example with maxDepth 1 and prefix val_lab: {"a":1,"b":{"c":2}} gives "S val_lab.a K
            // 1" and "S val_lab.b K {"c":2}". With maxDepth 2 the second entry becomes "S
            // val_lab.b.c K 2".
            if (curDepth > maxDepth) {
                builder.append(separator);
                builder.append(prefix);
                builder.append(kvSeparator);
                builder.append(o.toString());
                AiDataLogger.log("test_SQl",separator+ prefix + kvSeparator + o.toString() + " ");
                return builder != null ? builder.toString() : "";
            }
            // An array is written whole first, and then each element is written again under
            // path[i], one level deeper. So "xs":[1,2] yields val_lab.xs, val_lab.xs[0] and
            // val_lab.xs[1].
            if (o instanceof JSONArray) {
                JSONArray jArray = (JSONArray) o;

                builder.append(separator);
                builder.append(prefix);
                builder.append(kvSeparator);
                builder.append(jArray.toString());

                //数组要遍历每个元素
                for (int i = 0; i < jArray.length(); i++) {
                    String newPrefix = prefix + "[" + i + "]";
                    traverseJson(jArray.get(i), newPrefix, separator, kvSeparator, curDepth + 1, maxDepth, builder);
                }

            } else if (o instanceof JSONObject) {

                JSONObject jobj = (JSONObject) o;
                // Keys are joined to the parent path with ".", or used alone when the prefix is
                // empty.
                Iterator<String> iter = jobj.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    Object value = jobj.get(key);
                    if (null == value) {
                        continue;
                    }
                    if (value instanceof JSONArray) {
                        String newPrefix = prefix;
                        if (!TextUtils.isEmpty(prefix)) {
                            newPrefix = prefix + "." + key;
                        } else {
                            newPrefix = key;
                        }
                        traverseJson((JSONArray) value, newPrefix, separator, kvSeparator, curDepth + 1, maxDepth, builder);
                    } else if (value instanceof JSONObject) {
                        String newPrefix = prefix;
                        if (!TextUtils.isEmpty(prefix)) {
                            newPrefix = prefix + "." + key;
                        } else {
                            newPrefix = key;
                        }
                        traverseJson((JSONObject) value, newPrefix, separator, kvSeparator, curDepth + 1, maxDepth, builder);
                    } else {
                        String newPrefix = prefix;
                        if (!TextUtils.isEmpty(prefix)) {
                            newPrefix = prefix + "." + key;
                        } else {
                            newPrefix = key;
                        }
                        builder.append(separator);
                        builder.append(newPrefix);
                        builder.append(kvSeparator);
                        builder.append(value.toString());
                        AiDataLogger.log("test_SQl",separator + newPrefix + kvSeparator + value.toString() + " ");
                    }

                }
            } else {
                // A scalar passed in directly, such as an array element, is written under its
                // indexed path.
                builder.append(separator);
                builder.append(prefix);
                builder.append(kvSeparator);
                builder.append(o.toString());
                AiDataLogger.log("test_SQl",separator + prefix + kvSeparator + o.toString() + " ");
            }
        } catch (Throwable e) {

        }
        // Any exception stops the walk silently, but entries already appended stay in the shared
        // builder and are still returned.
        return builder != null ? builder.toString() : "";
    }

}
