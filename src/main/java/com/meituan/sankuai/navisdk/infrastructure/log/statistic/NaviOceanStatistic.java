/*
 * Builds statistic entities that already carry the common navigation_mode parameter, for reporting
 * through ocean. create() reads the navigator's current route mode and the emulator flag on each
 * call, so each entity reflects the state at the moment it is created. ocean(key) is a shortcut
 * that creates an entity and reports it at once, with no further params.
 */
package com.meituan.sankuai.navisdk.infrastructure.log.statistic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.OceanUtils;

/**
 * ocean上报入口，创建统计项时添加默认的通用参数如navigation_mode
 */
public class NaviOceanStatistic {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * During emulator navigation the entity's valid flag is cleared. Because valid() only ever
     * ANDs, later calls cannot turn reporting back on for that entity.
     */
    public static StatisticEntity create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ed6ef6245a176624731af9be8d1e3a35", 4611686018427387904L)) {
            return (StatisticEntity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ed6ef6245a176624731af9be8d1e3a35");
        }
        // 模拟导航时不上报
        return Statistic
                .param("navigation_mode", NaviRouteMode.getIndex(Navigator.getInstance().getNaviRouteMode()))
                .valid(!OceanUtils.isEmulatorNavi());
    }

    public static void ocean(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "8babe094a97b14e3cd012e0b09b835f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "8babe094a97b14e3cd012e0b09b835f1");
        } else {
            create().ocean(key);
        }
    }
}
