/*
 * Sends three, four or five string fields to the MetricsReporter singleton and then passes their
 * summed UTF-8 length to TrafficReporter.onStop. Each static method first asks PatchProxy, using
 * the shared redirectTarget and the method's own key, whether to redirect the call. When it does,
 * the arguments go to accessDispatch and the local body is skipped. reportThree and reportFour
 * call record, while reportFive and reportWithSniffer call report, so the two three-field methods
 * differ only in which MetricsReporter method they reach.
 */
package com.meituan.rtmp.base.report;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.traffic.TrafficReporter;
import com.meituan.rtmp.base.util.StringUtils;

public class SnifferReport {
    /**
     * Every method here reads this field into a local and hands it to PatchProxy, so its value
     * decides whether each method runs its own body.
     */
    public static ChangeQuickRedirect redirectTarget;
    public static void reportThree(String category, String category2, String category3) {
        Object[] params = {category, category2, category3};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        // The string key ties this check to reportThree; every method passes a different key, so a
        // copied method needs its own key or it would share this redirect.
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "c4e3fa651356bcc7964fc5d514ae035e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "c4e3fa651356bcc7964fc5d514ae035e");
            return;
        }
        MetricsReporter.getInstance().record(category, category2, category3);
        // The byte count is taken only after the metric is recorded; for example, fields of 3, 5
        // and 2 ASCII characters give onStop(10).
        TrafficReporter.getInstance().onStop(StringUtils.utf8Length(category) + StringUtils.utf8Length(category2) + StringUtils.utf8Length(category3));
    }

    public static void reportFour(String category, String category2, String category3, String category4) {
        Object[] params = {category, category2, category3, category4};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "2c0d79cd13828682eb3df5a065056b7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "2c0d79cd13828682eb3df5a065056b7d");
            return;
        }
        // The four fields go to record, matching reportThree, and all four lengths are added into
        // the traffic count.
        MetricsReporter.getInstance().record(category, category2, category3, category4);
        TrafficReporter.getInstance().onStop(StringUtils.utf8Length(category) + StringUtils.utf8Length(category2) + StringUtils.utf8Length(category3) + StringUtils.utf8Length(category4));
    }

    public static void reportFive(String category, String category2, String category3, String category4, String category5) {
        Object[] params = {category, category2, category3, category4, category5};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "28568cc1a1d80d6d2759b6a3d5c98468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "28568cc1a1d80d6d2759b6a3d5c98468");
            return;
        }
        // Five fields go to report rather than record, unlike the three- and four-field methods
        // above.
        MetricsReporter.getInstance().report(category, category2, category3, category4, category5);
        TrafficReporter.getInstance().onStop(StringUtils.utf8Length(category) + StringUtils.utf8Length(category2) + StringUtils.utf8Length(category3) + StringUtils.utf8Length(category4) + StringUtils.utf8Length(category5));
    }

    public static void reportWithSniffer(String category, String category2, String category3) {
        Object[] params = {category, category2, category3};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "5aaace1bad1c6870a6c5fcd30285c323", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "5aaace1bad1c6870a6c5fcd30285c323");
            return;
        }
        // Same three fields as reportThree, but routed through report instead of record; the
        // traffic count is summed the same way.
        MetricsReporter.getInstance().report(category, category2, category3);
        TrafficReporter.getInstance().onStop(StringUtils.utf8Length(category) + StringUtils.utf8Length(category2) + StringUtils.utf8Length(category3));
    }
}
