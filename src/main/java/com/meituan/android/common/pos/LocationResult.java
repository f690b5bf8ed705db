/*
 * Plain holder pairing an MtLocation with a LocationInfo; it has no logic, and an unset field
 * stays null.
 */
package com.meituan.android.common.pos;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;

public class LocationResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MtLocation mtLocation;
    public LocationInfo locationInfo;
}
