/*
 * Writes analytics events to a statistics channel: model clicks, model views, page views and page
 * disappearances. It also checks whether navigation is emulated. Each log method takes the same
 * path: drop the event when the context or a required id is missing, derive a page key from the
 * context, fall back to the ditu channel when none is named, and log a warning instead of writing
 * when that channel cannot be obtained. Nothing is stored between calls, so the methods can be
 * used in any order.
 */
package com.meituan.sankuai.navisdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.sankuai.navisdk.api.inside.Navigator;

import java.util.Map;

public class OceanUtils {
    private static final String TAG = OceanUtils.class.getSimpleName();
    public static final String MAIN_PAGE_NAME = "c_ditu_navi_default";
    public static final String CHANNEL_NAME = "ditu";

    /**
     * 写点击事件
     *
     * @param channelName 统计的渠道一般为 ditu
     */
    public static void logMC(Context context, String channelName, String cid, String bid, Map<String, Object> map) {
        // A missing input ends the call silently, with no log line, unlike a missing channel
        // below.
        if (context == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) {
            return;
        }

        final String nameKey = AppUtil.generatePageInfoKey(context);

        if (TextUtils.isEmpty(channelName)) {
            // Null and the empty string both select the default channel, because TextUtils.isEmpty
            // treats them alike.
            channelName = CHANNEL_NAME;
        }
        Channel channel = Statistics.getChannel(channelName);
        if (channel == null) {
            // The warning echoes every argument, so a dropped event can be traced.
            Log.w(TAG, "logMC() called with: context = [" + context + "], channelName = [" + channelName + "], cid = [" + cid + "], bid = [" + bid + "], params = [" + map + "]");
            return;
        }

        // The channel takes its arguments in a different order from this method: page key, bid,
        // the map, and cid last.
        channel.writeModelClick(nameKey, bid, map, cid);

    }

    /**
     * 写展现事件
     *
     * @param channelName 统计的渠道一般为 ditu
     */
    public static void logMV(Context context, String channelName, String cid, String bid, Map<String, Object> params) {
        if (context == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) {
            return;
        }

        final String nameKey = AppUtil.generatePageInfoKey(context);

        if (TextUtils.isEmpty(channelName)) {
            channelName = CHANNEL_NAME;
        }
        Channel channel = Statistics.getChannel(channelName);
        if (channel == null) {
            Log.w(TAG, "logMV() called with: context = [" + context + "], channelName = [" + channelName + "], cid = [" + cid + "], bid = [" + bid + "], params = [" + params + "]");
            return;
        }
        channel.writeModelView(nameKey, bid, params, cid);
    }

    /**
     * 写展现事件
     *
     * @param channelName 统计的渠道一般为 ditu
     */
    public static void logPV(Context context, String channelName, String cid, Map<String, Object> params) {
        // Page events need only a cid; no bid is checked or sent.
        if (context == null || TextUtils.isEmpty(cid)) {
            return;
        }

        final String nameKey = AppUtil.generatePageInfoKey(context);

        if (TextUtils.isEmpty(channelName)) {
            channelName = CHANNEL_NAME;
        }
        Channel channel = Statistics.getChannel(channelName);
        if (channel == null) {
            Log.w(TAG, "logPV() called with: context = [" + context + "], channelName = [" + channelName + "], cid = [" + cid + "], params = [" + params + "]");
            return;
        }
        // Unlike the model writes, cid comes second here, before the params.
        channel.writePageView(nameKey, cid, params);
    }

    /**
     * 离开事件
     *
     * @param channelName 统计的渠道一般为 ditu
     */
    public static void logPD(Context context, String channelName, String cid, Map<String, Object> params) {
        if (context == null || TextUtils.isEmpty(cid)) {
            return;
        }

        final String nameKey = AppUtil.generatePageInfoKey(context);

        if (TextUtils.isEmpty(channelName)) {
            channelName = CHANNEL_NAME;
        }
        Channel channel = Statistics.getChannel(channelName);
        if (channel == null) {
            Log.w(TAG, "logPD() called with: context = [" + context + "], channelName = [" + channelName + "], cid = [" + cid + "], params = [" + params + "]");
            return;
        }
        // This uses the same page key and cid arguments as the write in logPV.
        channel.writePageDisappear(nameKey, cid, params);
    }

    /**
     * Every navi type other than those two returns false.
     */
    public static boolean isEmulatorNavi() {
        int type = Navigator.getInstance().getCommonData().getNaviType();
        // navi types 2 and 99 count as emulated navigation
        if (type == 2 ||
                type == 99) {
            return true;
        }
        return false;
    }


}
