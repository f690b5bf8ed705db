/*
 * Turns page objects or page keys into calls on the Statistics channel and delegate, covering
 * module clicks, module views, page views, page disappear, system checks, page info and switching
 * page tracking on or off. Most entry points form overload chains: an Object overload derives the
 * key with AppUtil.generatePageInfoKey, a shorter overload fills customData with null, and one
 * String-keyed method does the work. Those String-keyed methods, other than systemCheck, replace a
 * null page key with "" before calling the library, and the event writers wrap customData through
 * buildExtras. Every method first offers the call to PatchProxy and returns early if a patch takes
 * it.
 */
package com.meituan.qcs.r.module.toolkit.statics;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计帮助类
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class StatisticsHelper {
    // Robust 热修复的补丁分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 点击打点
     *
     * @param obj     Activity/Fragment
     * @param moduleId 模块ID
     * @param labOpt  自定义参数
     */
    public static void clickModel(Object obj, String moduleId, String labOpt) {
        // Static methods hand PatchProxy null in place of an instance; when isSupport returns
        // true, accessDispatch handles the call and the body below never runs.
        if (PatchProxy.isSupport(new Object[]{obj, moduleId, labOpt}, null, changeQuickRedirect, true, "34fff8a92c946e45b01cb733f02b7772", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, moduleId, labOpt}, null, changeQuickRedirect, true, "34fff8a92c946e45b01cb733f02b7772");
            return;
        }
        // Forwards with no custom data, so the click is written with an empty extras map.
        clickModel(obj, moduleId, labOpt, null);
    }

    public static void clickModel(Object obj, String moduleId, String labOpt, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{obj, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "b65c573cb15f141af62dfc982a53a4b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "b65c573cb15f141af62dfc982a53a4b8");
            return;
        }
        // The page object is turned into its key here, leaving the String overload as the single
        // path that writes the click.
        clickModel(AppUtil.generatePageInfoKey(obj), moduleId, labOpt, customData);
    }

    public static void clickModel(String pageKey, String moduleId, String labOpt) {
        if (PatchProxy.isSupport(new Object[]{pageKey, moduleId, labOpt}, null, changeQuickRedirect, true, "8d5797f4e40888872b651a8ef98f3d74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, moduleId, labOpt}, null, changeQuickRedirect, true, "8d5797f4e40888872b651a8ef98f3d74");
            return;
        }
        clickModel(pageKey, moduleId, labOpt, null);
    }

    // Final step of every clickModel overload: wraps customData, defaults a null key, then writes
    // the click. moduleId and labOpt are passed through without any null check.
    public static void clickModel(String pageKey, String moduleId, String labOpt, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{pageKey, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "399a6bcb2e73f86c1fddcf90b062d770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "399a6bcb2e73f86c1fddcf90b062d770");
            return;
        }
        // For customData {"a": 1} the extras become {"custom": {"a": 1}}; for null they are an
        // empty map.
        Map<String, Object> extras = buildExtras(customData);

        // A null key, such as one from a PageStatistics that was never attached, is written as ""
        // so the channel gets a non-null key here.
        if (pageKey == null) {
            pageKey = "";
        }

        // The channel takes key, module, extras and labOpt in that order, which differs from this
        // method's own parameter order.
        Statistics.getChannel().writeModelClick(pageKey, moduleId, extras, labOpt);
    }

    /**
     * 模块曝光打点
     *
     * @param obj     Activity/Fragment对象
     * @param moduleId 模块ID
     * @param labOpt  自定义参数
     */
    public static void viewModel(Object obj, String moduleId, String labOpt) {
        if (PatchProxy.isSupport(new Object[]{obj, moduleId, labOpt}, null, changeQuickRedirect, true, "888dc233341fba774406496cddaa76a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, moduleId, labOpt}, null, changeQuickRedirect, true, "888dc233341fba774406496cddaa76a9");
            return;
        }
        // Same chain as clickModel, ending in writeModelView instead of writeModelClick.
        viewModel(obj, moduleId, labOpt, null);
    }

    public static void viewModel(Object obj, String moduleId, String labOpt, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{obj, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "3b4e34b1141c791ffa2224eab2b4a39c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "3b4e34b1141c791ffa2224eab2b4a39c");
            return;
        }
        viewModel(AppUtil.generatePageInfoKey(obj), moduleId, labOpt, customData);
    }

    public static void viewModel(String pageKey, String moduleId, String labOpt) {
        if (PatchProxy.isSupport(new Object[]{pageKey, moduleId, labOpt}, null, changeQuickRedirect, true, "6c01497eb95947f368da25a9d8b54fef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, moduleId, labOpt}, null, changeQuickRedirect, true, "6c01497eb95947f368da25a9d8b54fef");
            return;
        }
        viewModel(pageKey, moduleId, labOpt, null);
    }

    // Mirrors the four-argument String clickModel: same extras and key handling, but records a
    // module exposure.
    public static void viewModel(String pageKey, String moduleId, String labOpt, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{pageKey, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "88ec45dca75c18b9dfe963021e1ae19a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, moduleId, labOpt, customData}, null, changeQuickRedirect, true, "88ec45dca75c18b9dfe963021e1ae19a");
            return;
        }
        Map<String, Object> extras = buildExtras(customData);

        if (pageKey == null) {
            pageKey = "";
        }

        Statistics.getChannel().writeModelView(pageKey, moduleId, extras, labOpt);
    }

    public static void trackPageView(Object obj, String cid) {
        if (PatchProxy.isSupport(new Object[]{obj, cid}, null, changeQuickRedirect, true, "53152376a5fde1f04498d6f7904db7b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, cid}, null, changeQuickRedirect, true, "53152376a5fde1f04498d6f7904db7b6");
            return;
        }
        // A null customData leads to empty extras in the final overload.
        trackPageView(obj, cid, (Map<String, Object>) null);
    }

    public static void trackPageView(Object obj, String cid, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{obj, cid, customData}, null, changeQuickRedirect, true, "f7fc0377acaa45d66b808d93800fe7a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, cid, customData}, null, changeQuickRedirect, true, "f7fc0377acaa45d66b808d93800fe7a7");
            return;
        }
        // The key is derived from obj on every call; callers that already hold a key can use the
        // String overloads and skip that step.
        trackPageView(AppUtil.generatePageInfoKey(obj), cid, customData);
    }

    public static void trackPageView(String pageKey, String cid) {
        if (PatchProxy.isSupport(new Object[]{pageKey, cid}, null, changeQuickRedirect, true, "0c2420561715fd774caab05e4b94beac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, cid}, null, changeQuickRedirect, true, "0c2420561715fd774caab05e4b94beac");
            return;
        }
        trackPageView(pageKey, cid, (Map<String, Object>) null);
    }

    // PageStatistics.pageView arrives here with its stored key and getPageCid(). This is the only
    // event writer that also turns a null cid into "".
    public static void trackPageView(String pageKey, String cid, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{pageKey, cid, customData}, null, changeQuickRedirect, true, "6538d65e63c0cbe5960b2343eb3520e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, cid, customData}, null, changeQuickRedirect, true, "6538d65e63c0cbe5960b2343eb3520e8");
            return;
        }
        Map<String, Object> extras = buildExtras(customData);

        // Example: trackPageView((String) null, null) writes a page view with key "", cid "" and
        // an empty extras map.
        if (pageKey == null) {
            pageKey = "";
        }

        if (cid == null) {
            cid = "";
        }

        Statistics.getChannel().writePageView(pageKey, cid, extras);
    }

    // Unlike the other event methods, this passes pageSrc and customData to the channel as given,
    // with no "custom" wrapping and no null replacement.
    public static void systemCheck(String pageSrc, String moduleId, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{pageSrc, moduleId, customData}, null, changeQuickRedirect, true, "96a847069f027d15e56263f354770ec5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageSrc, moduleId, customData}, null, changeQuickRedirect, true, "96a847069f027d15e56263f354770ec5");
            return;
        }
        Statistics.getChannel().writeSystemCheck(pageSrc, moduleId, customData);
    }

    /**
     * 系统检测打点
     *
     * @param pageSrc     页面路径/页面名称
     * @param moduleId    模块ID
     * @param what       what
     * @param customData customData
     */
    public static void systemCheck(String pageSrc, String moduleId, String what, Map<String, Object> customData) {
        // Same as the three-argument form, but adds what as the channel's last argument.
        if (PatchProxy.isSupport(new Object[]{pageSrc, moduleId, what, customData}, null, changeQuickRedirect, true, "80f0da4fffa51b2f011c754444db6a55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageSrc, moduleId, what, customData}, null, changeQuickRedirect, true, "80f0da4fffa51b2f011c754444db6a55");
            return;
        }
        Statistics.getChannel().writeSystemCheck(pageSrc, moduleId, customData, what);
    }

    /**
     * 禁止对某个页面的统计，会禁用PageIdentify和pv
     *
     * @param obj 页面对象
     */
    public static void disablePageTracking(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "f66894f2a3db42542a0044d94b96f5b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "f66894f2a3db42542a0044d94b96f5b1");
            return;
        }
        // The key is derived with AppUtil.generatePageInfoKey, as in every Object overload here,
        // and both switches are then set through the String overload.
        disablePageTracking(AppUtil.generatePageInfoKey(obj));
    }

    /**
     * 禁止对某个页面的统计，会禁用PageIdentify和pv
     *
     * @param pageKey 页面标识
     */
    public static void disablePageTracking(String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, null, changeQuickRedirect, true, "beb4dba0f8c86be30c039dd1def985e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey}, null, changeQuickRedirect, true, "beb4dba0f8c86be30c039dd1def985e3");
            return;
        }
        if (pageKey == null) {
            pageKey = "";
        }

        // Turns off both page identification and automatic page views without checking their
        // current state, whereas enablePageTracking checks each one first.
        Statistics.disablePageIdentify(pageKey);
        Statistics.disableAutoPV(pageKey);
    }

    /**
     * 禁止对某个页面的pd自动打点
     *
     * @param obj 页面对象
     */
    public static void disableAutoPageDisappear(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "1eb50e31cb77016fa73e78a22cd8d919", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "1eb50e31cb77016fa73e78a22cd8d919");
            return;
        }
        disableAutoPageDisappear(AppUtil.generatePageInfoKey(obj));
    }

    /**
     * 禁止对某个页面的pd自动打点
     *
     * @param pageKey 页面标识
     */
    public static void disableAutoPageDisappear(String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, null, changeQuickRedirect, true, "355fb20bf00a0c1d354f86c1098816ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey}, null, changeQuickRedirect, true, "355fb20bf00a0c1d354f86c1098816ae");
            return;
        }
        if (pageKey == null) {
            pageKey = "";
        }

        // Only automatic page-disappear events are turned off; identification and automatic page
        // views are left as they were.
        Statistics.disableAutoPD(pageKey);
    }

    /**
     * 启用页面的标识生成以及PV自动打点
     *
     * @param obj 页面对象
     */
    public static void enablePageTracking(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "375ff974a2df20bcb10623f79ac34c38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "375ff974a2df20bcb10623f79ac34c38");
            return;
        }
        enablePageTracking(AppUtil.generatePageInfoKey(obj));
    }

    public static void enablePageTracking(String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, null, changeQuickRedirect, true, "4b4f39599054dc2819856882942abbd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey}, null, changeQuickRedirect, true, "4b4f39599054dc2819856882942abbd6");
            return;
        }
        if (pageKey == null) {
            pageKey = "";
        }

        // Each switch is checked and enabled separately through StatisticsDelegate. A page that
        // already has identification on still gets auto PV enabled if that was off, and the
        // reverse.
        if (!StatisticsDelegate.getInstance().isGenerateIdentify(pageKey)) {
            StatisticsDelegate.getInstance().enablePageIdentify(pageKey);
        }

        if (!StatisticsDelegate.getInstance().isAutoPVEnabled(pageKey)) {
            StatisticsDelegate.getInstance().enableAutoPV(pageKey);
        }
    }

    /**
     * 启用页面的PageDisappear的自动打点
     *
     * @param obj 页面对象
     */
    public static void enableAutoPageDisappear(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "e1751507d2238cbe3ac3c027fd49d613", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "e1751507d2238cbe3ac3c027fd49d613");
            return;
        }
        enableAutoPageDisappear(AppUtil.generatePageInfoKey(obj));
    }

    /**
     * 启用页面的PageDisappear的自动打点
     *
     * @param pageKey 页面标识
     */
    public static void enableAutoPageDisappear(String pageKey) {
        if (PatchProxy.isSupport(new Object[]{pageKey}, null, changeQuickRedirect, true, "67a6afc09de9475735e4b69b3df0dac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey}, null, changeQuickRedirect, true, "67a6afc09de9475735e4b69b3df0dac5");
            return;
        }
        // As in the other enable and disable methods, a null key is sent as "".
        if (pageKey == null) {
            pageKey = "";
        }

        // enableAutoPD is called only when isAutoPDEnabled reports it off, so repeated calls skip
        // it.
        if (!StatisticsDelegate.getInstance().isAutoPDEnabled(pageKey)) {
            StatisticsDelegate.getInstance().enableAutoPD(pageKey);
        }
    }

    public static void addPageInfo(Object obj, String cid) {
        if (PatchProxy.isSupport(new Object[]{obj, cid}, null, changeQuickRedirect, true, "1f30e85b8d89313d412e91b3fc3840b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, cid}, null, changeQuickRedirect, true, "1f30e85b8d89313d412e91b3fc3840b2");
            return;
        }
        addPageInfo(AppUtil.generatePageInfoKey(obj), cid);
    }

    public static void addPageInfo(String pageKey, String cid) {
        if (PatchProxy.isSupport(new Object[]{pageKey, cid}, null, changeQuickRedirect, true, "5202be1364a5de27aec40418e4ab196b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, cid}, null, changeQuickRedirect, true, "5202be1364a5de27aec40418e4ab196b");
            return;
        }
        if (pageKey == null) {
            pageKey = "";
        }

        if (cid == null) {
            cid = "";
        }

        // Both key and cid have been defaulted to "" by this point; page info is written without
        // any extras map.
        Statistics.addPageInfo(pageKey, cid);
    }

    public static void pageDisappear(Object obj, String cid) {
        if (PatchProxy.isSupport(new Object[]{obj, cid}, null, changeQuickRedirect, true, "5645d3dc2a9d404fcd27cfeaf28e8226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, cid}, null, changeQuickRedirect, true, "5645d3dc2a9d404fcd27cfeaf28e8226");
            return;
        }
        // The three-argument form leaves the extras empty; cid travels down the chain unchanged.
        pageDisappear(obj, cid, (Map<String, Object>) null);
    }

    public static void pageDisappear(Object obj, String cid, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{obj, cid, customData}, null, changeQuickRedirect, true, "a02227b156e0035cb3e42221cb23f6f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, cid, customData}, null, changeQuickRedirect, true, "a02227b156e0035cb3e42221cb23f6f7");
            return;
        }
        pageDisappear(AppUtil.generatePageInfoKey(obj), cid, customData);
    }

    public static void pageDisappear(String pageKey, String cid) {
        if (PatchProxy.isSupport(new Object[]{pageKey, cid}, null, changeQuickRedirect, true, "f76d8f33fe5bcabc3ef0b712cef23f36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, cid}, null, changeQuickRedirect, true, "f76d8f33fe5bcabc3ef0b712cef23f36");
            return;
        }
        pageDisappear(pageKey, cid, (Map<String, Object>) null);
    }

    public static void pageDisappear(String pageKey, String cid, Map<String, Object> customData) {
        if (PatchProxy.isSupport(new Object[]{pageKey, cid, customData}, null, changeQuickRedirect, true, "979133a5ee6b6f85b9f6f3c529933cf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, cid, customData}, null, changeQuickRedirect, true, "979133a5ee6b6f85b9f6f3c529933cf0");
            return;
        }
        Map<String, Object> extras = buildExtras(customData);

        if (pageKey == null) {
            pageKey = "";
        }

        // PageStatistics.pageDisappear reaches this with its stored key. Only the key is defaulted
        // here; cid is passed on as given.
        Statistics.getChannel().writePageDisappear(pageKey, cid, extras);
    }

    // Builds the extras map that the click, view, page view and page disappear writers pass to the
    // channel. Null customData yields an empty HashMap with initial capacity 1. Otherwise it
    // yields a new map whose single "custom" entry refers to the caller's map itself, not a copy.
    private static Map<String, Object> buildExtras(Map<String, Object> customData) {
        Map<String, Object> extras;
        // A patch may supply the whole result; its return value is cast to Map and returned in
        // place of the map built below.
        if (PatchProxy.isSupport(new Object[]{customData}, null,changeQuickRedirect, true, "a97445a525e25d7704d14a7e12be3730", 4611686018427387904L))
            return (Map) PatchProxy.accessDispatch(new Object[]{customData},null,changeQuickRedirect, true, "a97445a525e25d7704d14a7e12be3730");
        if (customData == null) {
            extras = new HashMap<>(1);
        } else {
            extras = new HashMap<>();
            extras.put("custom", customData);
        }

        return extras;
    }
}
