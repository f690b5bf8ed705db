/*
 * Static entry points that each start a new StatisticEntity, either empty or with one parameter,
 * and in some cases report it at once. Unlike NaviOceanStatistic, nothing here adds
 * navigation_mode or marks the entity invalid during emulator navigation. The class also holds
 * IS_ENABLE, the switch that every reporting method of StatisticEntity checks first.
 */
package com.meituan.sankuai.navisdk.infrastructure.log.statistic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class Statistic {

    /**
     * Public and mutable. Setting it to false makes key, s3, ocean and monitor return without
     * logging on any entity, including entities built earlier.
     */
    public static boolean IS_ENABLE = true;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts a chain, e.g. Statistic.param("a", "x").param("b", 2).ocean("k") reports both params
     * under key k.
     */
    @NotNull
    public static StatisticEntity param(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, "a55e08c3cf9f6e3ed35dc72a8012b66c", 4611686018427387904L)) {
            return (StatisticEntity) PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, "a55e08c3cf9f6e3ed35dc72a8012b66c");
        }
        return new StatisticEntity().param(key, value);
    }

    @NotNull
    public static StatisticEntity param(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, "7e5fe7dc90f1c0ca1edaa57c53c971f1", 4611686018427387904L)) {
            return (StatisticEntity) PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, "7e5fe7dc90f1c0ca1edaa57c53c971f1");
        }
        return new StatisticEntity().param(key, value);
    }

    /**
     * The fresh entity has no params, so the line passed to LoganLog is just "Key:<key>&".
     */
    public static void key(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "ca3e1b128d932023d47356cdca69cc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "ca3e1b128d932023d47356cdca69cc82");
        } else {
            new StatisticEntity().key(key);
        }
    }

    public static StatisticEntity item() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1da0788430b6b703fa96be347572554a", 4611686018427387904L)) {
            return (StatisticEntity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1da0788430b6b703fa96be347572554a");
        }
        return new StatisticEntity();
    }

    /**
     * Reports with no params, so the ocean call receives a null param map. The cid comes from the
     * global settings or the default.
     */
    public static void ocean(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "27802f8b8941f5ce75712ee971a8a05f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "27802f8b8941f5ce75712ee971a8a05f");
        } else {
            new StatisticEntity().ocean(key);
        }
    }

    /**
     * This is an instance method, so it needs a Statistic object even though it uses no instance
     * state. It skips the cid lookup and uses the given cid as is.
     */
    public void ocean(String cid, String key) {
        if (PatchProxy.isSupport(new Object[]{cid, key}, this, changeQuickRedirect, false, "2c5bbd098574555111a6ae992f43c496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cid, key}, this, changeQuickRedirect, false, "2c5bbd098574555111a6ae992f43c496");
        } else {
            new StatisticEntity().ocean(cid, key);
        }
    }
}
