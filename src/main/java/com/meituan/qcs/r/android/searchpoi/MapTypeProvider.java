/*
 * Supplies the map type for POI search: each getMapType call reads the count field of the switch
 * config held by the VendorStrategyManager singleton, logs it at debug level and returns it
 * unchanged, so a config change shows up on the next call.
 */
package com.meituan.qcs.r.android.searchpoi;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.VendorStrategyManager;
import com.meituan.qcs.r.module.searchpoi.api.IMapTypeProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 从配置中读取地图类型
 */
public class MapTypeProvider implements IMapTypeProvider {

    public static ChangeQuickRedirect quickRedirect;
    private static String TAG = "MapTypeProvider";

    @Override
    public int getMapType() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6d72a352cead43f7884bbd65ad08703a", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6d72a352cead43f7884bbd65ad08703a");
        }

        int mapType = VendorStrategyManager.getInstance().getSwitchConfig().count;
        Logger.debug(TAG, "use horn config:" + mapType);
        return mapType;
    }
}
