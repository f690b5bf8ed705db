/*
 * Supplies the most recent GPS fix when the navigation asks for it.
 */
package com.tencent.tencentmap.navisdk.callback.navi;

import com.tencent.tencentmap.navisdk.data.GpsLocation;

public interface ILocationChangedListener {

    GpsLocation getLastKnownLocation();
}
