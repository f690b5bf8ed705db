/*
 * Fixes the target type to IMTMap and leaves the command type open; the constructor forwards the
 * map, so a null map throws from BaseController.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

public abstract class MapBaseController<T> extends BaseController<IMTMap, T> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * @param mtMap 赋值特殊,调用到release中也呈现为无效
     */
    public MapBaseController(IMTMap mtMap) {
        super(mtMap);
    }
}
