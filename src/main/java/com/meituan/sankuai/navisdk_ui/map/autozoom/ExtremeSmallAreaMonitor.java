/*
 * Writes a throttled diagnostic record of the current navigation state: route id, start and end
 * nodes and the last matched location, all read from UIAbbr.data(). monitor() keeps the time and
 * route id of the last record it wrote. It skips a call only when under a minute has passed and
 * the route id is unchanged, so a new route is logged at once.
 */
package com.meituan.sankuai.navisdk_ui.map.autozoom;

import android.text.TextUtils;

import com.dianping.codelog.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.utils.UIAbbr;

public class ExtremeSmallAreaMonitor {
    private long mLastMonitorTime;
    private String mLastRouteId;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtremeSmallAreaMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd115c07d03cfa743ff2c6c97b67f597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd115c07d03cfa743ff2c6c97b67f597");
        } else {
            // -1 makes the first monitor() call always write, since the elapsed time is then far
            // above the interval.
            mLastMonitorTime = -1;
            mLastRouteId = null;
        }
    }

    //最小监控时间，1min
    private static final long LOG_TIME_INTERVAL = 60 * 1000;

    public void monitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "425e6827188c17861c976acb4e63296d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "425e6827188c17861c976acb4e63296d");
        } else {
            long currentTime = System.currentTimeMillis();
            String routeId = getRouteId();
            // Both conditions must hold to skip. TextUtils.equals treats two nulls as equal, so
            // having no path on both calls counts as the same route. Example: written at 0 s on
            // route A; a call at 30 s on A is skipped, one at 61 s on A is written, and a call on
            // route B is written at any time.
            if (currentTime - mLastMonitorTime < LOG_TIME_INTERVAL && TextUtils.equals(routeId, mLastRouteId)) {
                return;
            }

            String startNode = TypeUtil.toString(UIAbbr.data().getStartNode());
            String endNode = TypeUtil.toString(UIAbbr.data().getEndNode());
            String locationText = getLocationText();
            // String concatenation turns null values into the text null, so a missing route or
            // location still produces a record.
            d.b(ExtremeSmallAreaMonitor.class, "ExtremeSmallAreaMonitor", "time:" + currentTime + ","
                    + "routeId:" + routeId + ","
                    + "startNode:" + startNode + ","
                    + "endNode:" + endNode + ","
                    + "location:" + locationText);
            // State is updated only after a record is written, so skipped calls do not move the
            // one-minute window forward.
            mLastMonitorTime = currentTime;
            mLastRouteId = routeId;
        }
    }

    private String getLocationText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d9c40269a5d2621f964a86ef3ed19c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d9c40269a5d2621f964a86ef3ed19c4");
        } else {
            NaviLocation lastMatchLocation = UIAbbr.data().getLastMatchLocation();
            // Returns null when no location has been matched yet; otherwise latitude and longitude
            // joined by a comma.
            if (lastMatchLocation == null) {
                return null;
            }
            return lastMatchLocation.latitude + "," + lastMatchLocation.longitude;
        }
    }

    private String getRouteId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2a2ee8d39ac599f8a0cfca0e418780d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2a2ee8d39ac599f8a0cfca0e418780d");
        } else {
            NaviPath currentNaviPath = UIAbbr.data().getCurrentNaviPath();
            // Returns null when there is no current path, and monitor compares that null like any
            // other route id.
            if (currentNaviPath == null) {
                return null;
            }
            return currentNaviPath.routeId;
        }
    }
}
