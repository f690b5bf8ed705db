/*
 * Wraps a route whose data lives in an INaviRouteDelegate and forwards every query to that
 * delegate. Each getter first checks whether a delegate exists: when it is null, numeric getters
 * return 0, boolean getters return false and object getters return null, so a caller cannot tell
 * an empty route from a missing one. When a delegate is present, its result is passed back
 * unchanged, and any validation is left to it.
 */
package com.tencent.tencentmap.navisdk.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NaviRoute {
    /**
     * Set once in the constructor and never reassigned, so a route built with null stays empty for
     * its whole life.
     */
    private INaviRouteDelegate mNaviRouteDelegate;

    /**
     * The argument is stored without a null check, which is what makes the null fallbacks in the
     * getters necessary.
     */
    public NaviRoute(INaviRouteDelegate naviRouteDelegate){
        mNaviRouteDelegate = naviRouteDelegate;
    }

    /**
     * Returns the wrapped delegate itself, which may be null, so other code can use the route's
     * backing object directly.
     */
    public INaviRouteDelegate getDelegate(){
        return mNaviRouteDelegate;
    }

    /**
     * 获取路线预估总时间,单位秒
     *
     * @return
     */
    public int getTime() {
        // With no delegate this returns a duration of 0 seconds rather than failing.
        if (mNaviRouteDelegate == null) {
            return 0;
        } else {
            return mNaviRouteDelegate.getTime();
        }
    }

    /**
     * 获取路线预估总里程
     *
     * @return
     */
    public String getDistanceInfo() {
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getDistanceInfo();
        }
    }

    /**
     * 获取分段距离
     *
     * @param position 代表第几个分段
     * @return
     */
    public int getSegmentDistance(int position) {
        // The position goes to the delegate without a bounds check, so any limit on it is the
        // delegate's to enforce; without a delegate, every position returns 0.
        if (mNaviRouteDelegate == null) {
            return 0;
        } else {
            return mNaviRouteDelegate.getSegmentDistance(position);
        }
    }

    /**
     * 获取分段数目
     *
     * @return
     */
    public int getSegmentSize() {
        // With no delegate this reports 0 segments, so a loop from 0 to getSegmentSize() runs no
        // times and never calls getSegmentDistance.
        if (mNaviRouteDelegate == null) {
            return 0;
        } else {
            return mNaviRouteDelegate.getSegmentSize();
        }
    }

    /**
     * 获取路线名称
     *
     * @return
     */
    public List<String> getRoadNames() {
        // Callers must handle a null list here, which is different from an empty one.
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getRoadNames();
        }
    }

    /**
     * 路线拥堵信息
     *
     * @return
     */
    public ArrayList<Integer> getRouteTrafficIndex() {
        // Returns the delegate's traffic index list as is, or null when there is no delegate.
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getRouteTrafficIndex();
        }
    }

    /**
     * 路线是否带收费路
     *
     * @return
     */
    public boolean hasFeeSegment() {
        // Without a delegate a route is treated as having no toll segment.
        if (mNaviRouteDelegate == null) {
            return false;
        } else {
            return mNaviRouteDelegate.hasFeeSegment();
        }
    }

    /**
     * 路线导航提示如方案最快推荐一类的字段
     *
     * @return
     */
    public String getRouteRecommendMsg() {
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getRouteRecommendMsg();
        }
    }

    /**
     * 路线id
     *
     * @return
     */
    public String getRouteId() {
        // A null id here means the route has no delegate.
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getRouteId();
        }
    }

    /**
     * 路线是否为个性化路线
     *
     * @return
     */
    public boolean isRouteTypePersonal() {
        // Without a delegate a route is treated as not personalised.
        if (mNaviRouteDelegate == null) {
            return false;
        } else {
            return mNaviRouteDelegate.isRouteTypePersonal();
        }
    }

    /**
     * 获取路线起点
     *
     * @return
     */
    public LatLng getRouteStartPoint() {
        // The start and end points come from the delegate and are null when it is absent, so check
        // them before drawing markers.
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getRouteStartPoint();
        }
    }

    /**
     * 获取路线终点
     *
     * @return
     */
    public LatLng getRouteDestPoint() {
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getRouteDestPoint();
        }
    }

    /**
     * 获取途经点列表
     *
     * @return
     */
    public List<WayPoint> getWayPoints() {
        // Returns the delegate's list of WayPoint entries, or null when there is no delegate.
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getWayPoints();
        }
    }

    /**
     * 获取路线的所有转折点的列表
     *
     * @return
     */
    public List<LatLng> getRoutePoints() {
        // Returns the delegate's list of the route's turning points, or null when there is no
        // delegate.
        if (mNaviRouteDelegate == null) {
            return null;
        } else {
            return mNaviRouteDelegate.getRoutePoints();
        }
    }
}
