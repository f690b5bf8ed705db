/*
 * Holds one road segment of a traffic bar: its condition type, its own length and its distance to
 * the route end. All three are fixed at construction except the length, which setDistance can
 * change. TrafficBarView colors a rectangle by the type and sizes it by the length. It skips the
 * segment once its distanceToEnd reaches the remaining distance, and it takes the first item's
 * distanceToEnd plus length as the bar's total.
 */
package com.meituan.sankuai.navisdk_ui.guide.traffic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoadConditionType;

public final class TrafficItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; the bar then paints the segment in the fallback blue.
     */
    private NaviRoadConditionType traffic;
    // 该路段的距离
    private double distance;
    //距离终点的距离
    private double distanceToEnd;

    public TrafficItem(NaviRoadConditionType traffic, double distance, double distanceToEnd) {
        if (PatchProxy.isSupport(new Object[]{traffic, new Double(distance), new Double(distanceToEnd)}, this, changeQuickRedirect, false, "c7799f6e9f26598d4cb178ad59f92099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{traffic, new Double(distance), new Double(distanceToEnd)}, this, changeQuickRedirect, false, "c7799f6e9f26598d4cb178ad59f92099");
            return;
        }
        this.traffic = traffic;
        this.distance = distance;
        this.distanceToEnd = distanceToEnd;
    }

    public NaviRoadConditionType getTraffic() {
        return traffic;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        if (PatchProxy.isSupport(new Object[]{new Double(distance)}, this, changeQuickRedirect, false, "c39dd0ce0415b552b28e84c79a0a017f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(distance)}, this, changeQuickRedirect, false, "c39dd0ce0415b552b28e84c79a0a017f");
            return;
        }
        this.distance = distance;
    }

    public double getDistanceToEnd() {
        return distanceToEnd;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e886e159e870d9a1fb8b798bbf45f6b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e886e159e870d9a1fb8b798bbf45f6b");
        }
        // The text shows only the type and length; distanceToEnd is left out.
        return "TrafficItem{" +
                "traffic=" + traffic +
                ", distance=" + distance +
                '}';
    }
}
