/*
 * Reports drawer click events for analytics under a fixed page identifier. It uses one shared
 * instance that is created on first use.
 */
package com.meituan.qcs.r.module.homepage.drawer;

import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

public class DrawerStatistics extends PageStatistics {
    private static final String pageCid = "c_0x3wzber";

    public static DrawerStatistics getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public String getPageCid() {
        return pageCid;
    }

    /**
     * Sends a click event that carries the given value under the key "sidebar". mPageInfoKey comes
     * from PageStatistics.
     */
    public void trackSidebar(String sidebar) {
        Map<String, Object> map = new HashMap<>();
        map.put("sidebar", sidebar);
        StatisticsHelper.clickModel(mPageInfoKey, "b_ijfwwvm0", pageCid, map);
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * The holder class is loaded on the first getInstance call. The instance is created then, and
     * class initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static DrawerStatistics instance = new DrawerStatistics();
        public InstanceHolder() {
        }

        public static DrawerStatistics get() {
            return instance;
        }
    }
}
