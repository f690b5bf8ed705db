/*
 * Forwards analytics reports from callers to channels of the Statistics library, choosing the
 * channel by name. Each public method first offers its arguments, the shared patchRedirect and a
 * per-method key to PatchProxy. When isSupport reports true, the call goes to accessDispatch and
 * the method's own body does not run. Otherwise the report methods resolve a channel through
 * channelFor and call the matching write method. updateTag, applyPoiFromJson and
 * disableAutoPageTracking go to the default channel, PageTagHolder and Statistics directly, and no
 * state is kept apart from patchRedirect.
 */
package com.meituan.android.mrn.module.utils;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.utils.PageTagHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static, so the class holds no instance data and is used only as a set of
 * helpers.
 */
public class StatisticsReporter {
    /**
     * Every method reads this into a local and passes it to both PatchProxy calls; being public
     * and static, one assignment changes the behaviour of all methods at once.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Resolves the channel, then writes a page view with ref and event; unlike the module methods
     * it takes no valLab or tag.
     */
    public static void reportPageView(String channel, String ref, String event, Map<String, Object> details) {
        Object[] objArr = {channel, ref, event, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When the patch check succeeds the dispatched call replaces the body, and the early
        // return keeps the channel write from also running.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c8d33e235de289510641eb191de345ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c8d33e235de289510641eb191de345ab");
            return;
        }
        channelFor(channel).writePageView(ref, event, details);
    }


    /**
     * Mirrors reportPageView but calls writePageDisappear, so a page's view and disappear reports
     * can share the same ref, event and channel arguments.
     */
    public static void reportPageDisappear(String channel, String ref, String event, Map<String, Object> details) {
        Object[] objArr = {channel, ref, event, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0854ea89920f05f8f2de6bcbcea047e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0854ea89920f05f8f2de6bcbcea047e4");
            return;
        }
        channelFor(channel).writePageDisappear(ref, event, details);
    }

    /**
     * Untagged form whose channel call takes details before valLab, the reverse of the tagged
     * overload below, so moving between the two overloads means reordering arguments.
     */
    @Deprecated
    public static void reportModelClick(String channel, String event, String valLab, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "160fb5d0ed1cba0c14a9801d868dc326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "160fb5d0ed1cba0c14a9801d868dc326");
            return;
        }
        channelFor(channel).writeModelClick(event, details, valLab);
    }

    /**
     * Tagged form: passes event, valLab, details and tag, in that order, to writeModelClick on the
     * chosen channel.
     */
    public static void reportModelClick(String channel, String event, String valLab, String tag, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, tag, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The if/else has the same effect as the early return used elsewhere: exactly one of the
        // dispatch or the channel write runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5ed2c97d45013fa2eef9c5ce5f1c4cb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5ed2c97d45013fa2eef9c5ce5f1c4cb1");
        } else {
            channelFor(channel).writeModelClick(event, valLab, details, tag);
        }
    }

    /**
     * Untagged view report, again passing details before valLab to the channel as in the untagged
     * click method.
     */
    @Deprecated
    public static void reportModelView(String channel, String event, String valLab, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3df4ca4bd9074efb56523993b00d7c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3df4ca4bd9074efb56523993b00d7c0e");
            return;
        }
        channelFor(channel).writeModelView(event, details, valLab);
    }

    /**
     * Tagged view report; the channel receives event, valLab, details and tag in that order.
     */
    public static void reportModelView(String channel, String event, String valLab, String tag, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, tag, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "39f73139e0a52cb6da1b9b0c9c76faeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "39f73139e0a52cb6da1b9b0c9c76faeb");
            return;
        }
        channelFor(channel).writeModelView(event, valLab, details, tag);
    }

    /**
     * Untagged payment report with the same details-before-valLab order on the channel call.
     */
    @Deprecated
    public static void reportBizPay(String channel, String event, String valLab, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b9f3b7489121076b14e1dd5271e2e530", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b9f3b7489121076b14e1dd5271e2e530");
            return;
        }
        channelFor(channel).writeBizPay(event, details, valLab);
    }

    /**
     * Tagged payment report; valLab comes before details here, matching the other tagged methods.
     */
    public static void reportBizPay(String channel, String event, String valLab, String tag, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, tag, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0559cf26e801108bdef1beb93fa46abc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0559cf26e801108bdef1beb93fa46abc");
            return;
        }
        channelFor(channel).writeBizPay(event, valLab, details, tag);
    }

    /**
     * Untagged order report; details again precede valLab in the channel call.
     */
    @Deprecated
    public static void reportBizOrder(String channel, String event, String valLab, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0b8df1e15e63e0f75463cd146b8f63ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0b8df1e15e63e0f75463cd146b8f63ba");
            return;
        }
        channelFor(channel).writeBizOrder(event, details, valLab);
    }

    /**
     * Tagged order report, following the event, valLab, details, tag order of the other tagged
     * methods.
     */
    public static void reportBizOrder(String channel, String event, String valLab, String tag, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, tag, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9aa3e1bc97703a71ebc705ff0d38914c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9aa3e1bc97703a71ebc705ff0d38914c");
        } else {
            channelFor(channel).writeBizOrder(event, valLab, details, tag);
        }
    }

    /**
     * Edit events exist only in the tagged form; there is no untagged overload to fall back on.
     */
    public static void reportModelEdit(String channel, String event, String valLab, String tag, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, tag, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a86bbab2b5ea609435b8678e48427337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a86bbab2b5ea609435b8678e48427337");
        } else {
            channelFor(channel).writeModelEdit(event, valLab, details, tag);
        }
    }

    /**
     * System check reports likewise exist only in the tagged form and resolve their channel
     * through channelFor.
     */
    public static void reportSystemCheck(String channel, String event, String valLab, String tag, Map<String, Object> details) {
        Object[] objArr = {channel, event, valLab, tag, details};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1f9746274b46194a17db852b6ecb13ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1f9746274b46194a17db852b6ecb13ff");
        } else {
            channelFor(channel).writeSystemCheck(event, valLab, details, tag);
        }
    }

    /**
     * Skips channelFor: the map always goes to the default channel's updateTag with the name
     * passed as a value, so an empty or null name is forwarded unchanged instead of picking a
     * default.
     */
    public static void updateTag(Map<String, Object> tag2, String channel) {
        Object[] objArr = {tag2, channel};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7cbc0449896d91206c5b46d37c29b92e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7cbc0449896d91206c5b46d37c29b92e");
        } else {
            // The channel's updateTag takes the channel name first and the map second, the reverse of this
            // method's parameters.
            Statistics.getChannel().updateTag(channel, tag2);
        }
    }

    /**
     * Copies two page tags from a JSON bag into PageTagHolder; a null bag leaves the holder
     * untouched.
     */
    public static void applyPoiFromJson(JSONObject bag) {
        Object[] objArr = {bag};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "74165affab2ac6e519a143661065e2e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "74165affab2ac6e519a143661065e2e6");
        } else if (bag == null) {
        } else {
            // optString yields an empty string for a missing key, so stid is never null here.
            String stid = bag.optString("stid");
            String ctpoi = bag.optString("ctpoi");
            // Accepts either key spelling: the lowercase key wins when it holds text, otherwise
            // the camel-case key is read, e.g. {"ctPoi":"12"} gives ctpoi "12".
            if (TextUtils.isEmpty(ctpoi)) {
                ctpoi = bag.optString("ctPoi");
            }
            // Both setters run even when the values are empty, so a bag lacking these keys still
            // passes empty strings to the holder.
            PageTagHolder.setStid(stid);
            PageTagHolder.setCtPoi(ctpoi);
        }
    }

    /**
     * Works with a key, not the page itself: the page object goes through
     * AppUtil.generatePageInfoKey and only that result reaches Statistics.disableAutoPVPD.
     */
    public static void disableAutoPageTracking(Object page) {
        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "de625fef807512f70f371c84b5df3d18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "de625fef807512f70f371c84b5df3d18");
        } else {
            Statistics.disableAutoPVPD(AppUtil.generatePageInfoKey(page));
        }
    }

    // Uses the default channel when no channel name is given.
    private static Channel channelFor(String channel) {
        Object[] objArr = {channel};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1b845581bb2118a02ed04ac666509c76", 4611686018427387904L)) {
            // The dispatched result is cast to Channel and returned in place of the lookup below.
            return (Channel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1b845581bb2118a02ed04ac666509c76");
        }
        // Every report method resolves its channel here; TextUtils.isEmpty treats null and ""
        // alike, so both pick Statistics.getChannel(), while a name such as "abc" picks
        // Statistics.getChannel("abc").
        return TextUtils.isEmpty(channel) ? Statistics.getChannel() : Statistics.getChannel(channel);
    }
}
