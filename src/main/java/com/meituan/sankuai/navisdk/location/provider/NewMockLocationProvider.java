/*
 * Simulates movement along the current navigation route. start() slices the route into a queue of
 * points spaced by the static speed. A runnable on the main looper then takes one point per
 * second, turns it into an MtLocation with a heading and passes it to the dispatcher. The queue is
 * refilled in batches of up to ten points whenever it holds ten or fewer, and progress is tracked
 * in reached and distanceKm. updateRoute() re-anchors that progress to the shape point nearest the
 * last emitted location, and stop() or destroy() cancel the loop.
 */
package com.meituan.sankuai.navisdk.location.provider;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.NaviDebugManager;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.location.LocationChangeListener;
import com.meituan.sankuai.navisdk.location.utils.TurfMeasurement;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.Point;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.meituan.mapsdk.maps.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Mock provider that steps through route points on a fixed tick; the runnable, the refill logic
 * and updateRoute all share the point queue and the progress fields.
 */
public class NewMockLocationProvider implements IMockLocationProvider {
    /**
     * When PatchProxy reports a patch for a method, the guarded call is routed to it and the
     * method body is skipped; every guarded method below follows this pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Speed in km per hour, shared by all instances because it is static. With the 1000 ms tick,
     * 90 gives steps of 90 / 3600 = 0.025 km, so 25 m per emitted point.
     */
    public static float currentSpeed = 90.0F;
    private LocationChangeListener mLocationEventDispatcher;
    private MtLocation mLastMtLocation;
    /**
     * Milliseconds between emitted locations.
     */
    private int delay;
    private double distanceKm;
    /**
     * Distance in km along the route of the next point to enqueue; it never goes below 0.
     */
    private double reached;
    private Handler mHandler;
    /**
     * Queue of upcoming positions; the head is the point emitted on the next tick.
     */
    private @NotNull
    List<NaviPoint> pointFragments;
    private Runnable mRunnable;

    public NewMockLocationProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a25bc3cc1291eb9a5be635d324f2dfc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a25bc3cc1291eb9a5be635d324f2dfc0");
            return;
        }
        delay = 1000;
        pointFragments = new ArrayList<>();
    }

    @Override
    public void setSpeed(int speed) {
        // The int is stored in the static field, so it affects every instance, but only in batches
        // computed after this call.
        NewMockLocationProvider.currentSpeed = speed;
    }

    /**
     * @param route 当前路线
     */
    @Override
    public void updateRoute(NaviPath route) {
        if (PatchProxy.isSupport(new Object[]{route}, this, changeQuickRedirect, false, "084b11c2384111181330c63b50af755a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{route}, this, changeQuickRedirect, false, "084b11c2384111181330c63b50af755a");
            return;
        }
        // With no last emitted location there is nothing to re-anchor, so progress restarts from
        // the route start.
        if (route == null) return;
        if (mLastMtLocation == null) {
            sliceRoute();
            return;
        }
        // Positions are later sampled along Navigator's current route, while this nearest point
        // and the distances come from the route argument.
        NaviPoint near = findNearNaviPoint(mLastMtLocation, route);
        if (near == null) {
            return;
        }

        // Progress becomes the distance already covered at the nearest point. For example,
        // pathDistance 5000 m and distanceToEnd 3200 m give 1.8 km. Negative results are clamped
        // to 0.
        reached = Math.max(0, (route.pathDistance - near.getDistanceToEnd()) / 1000.0);
        distanceKm = (double) route.pathDistance / 1000;
        // Queued points from the old progress are dropped before a fresh batch of up to ten is
        // computed.
        pointFragments.clear();
        calculateLocationPoints();
    }

    /**
     * 在当前位置最近的路径点
     */
    private NaviPoint findNearNaviPoint(MtLocation location, NaviPath route) {
        if (PatchProxy.isSupport(new Object[]{location, route}, this, changeQuickRedirect, false, "dbe0b8491761d8ee3d78ba07fb20da63", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(new Object[]{location, route}, this, changeQuickRedirect, false, "dbe0b8491761d8ee3d78ba07fb20da63");
        }
        // Returns null for a missing route or one without shape points, and updateRoute then
        // leaves its state unchanged.
        if (route == null || ListUtils.isEmpty(route.shapePoints)) {
            return null;
        }
        NaviPoint mockPoint = new NaviPoint(location.f(), location.g());
        NaviPoint near = null;
        double minDis = Double.MAX_VALUE;
        // Linear scan over all shape points that skips nulls. On equal distances the earlier point
        // is kept, because only a strictly smaller distance replaces it.
        for (int i = 0; i < ListUtils.getCount(route.shapePoints); i++) {
            NaviPoint point = ListUtils.getItem(route.shapePoints, i);

            if (point == null) {
                continue;
            }

            double distance = TurfMeasurement.distance(point, mockPoint);

            if (distance < minDis) {
                near = point;
                minDis = distance;
            }
        }
        return near;
    }

    /**
     * 计算两点的连线方程和 距上个点一段距离的方程, 求出交点
     */
    private NaviPoint calcPoint(@NotNull NaviPoint start, @NotNull NaviPoint next, @NotNull MtLocation loc) {
        if (PatchProxy.isSupport(new Object[]{start, next, loc}, this, changeQuickRedirect, false, "dfc6a7735cee6cbd737f0afe829bb940", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(new Object[]{start, next, loc}, this, changeQuickRedirect, false, "dfc6a7735cee6cbd737f0afe829bb940");
        }
        // Latitude is used as x and longitude as y in the line equations below.
        double x1 = start.getLat();
        double y1 = start.getLng();
        double x2 = next.getLat();
        double y2 = next.getLng();
        double a1 = (y2 - y1) / (x2 - x1);
        double b1 = (x2 * y1 - x1 * y2) / (y1 - y2);

        double a2 = -a1;
        double b2 = loc.p() - loc.g() * a2;

        double x = (b2 - b1) / (a1 - a2);
        double y = (b2 * a1 - b1 * a2) / (a1 - a2);

        NaviLog.d("guoqi23 calcPoint: y:" + y + ",x:" + x);
        double minX = 0 - 90;
        double minY = 0 - 180;
        double maxX = 0 + 90;
        double maxY = 0 + 180;
        double clampedX = Math.max(Math.min(minX, y), maxX);
        double clampedY = Math.max(Math.min(minY, y), maxY);


        if (clampedY < y1 && clampedX < x1) return start;

        if (clampedY > y2 && clampedX > x2) return next;

        NaviPoint point = new NaviPoint(y, x);
        // The new point's distance to the end is next's remaining distance plus the straight-line
        // distance from the point to next.
        point.setDistanceToEnd(next.getDistanceToEnd() + MapUtils.calculateLineDistance(point.getLatLng(), next.getLatLng()));
        return point;
    }

    @Override
    public ILocationManager.LocationProviderType getType() {
        return ILocationManager.LocationProviderType.MOCK;
    }

    @Override
    public void init() {

    }

    @Override
    public void setLocationEventDispatcher(LocationChangeListener dispatcher) {
        this.mLocationEventDispatcher = dispatcher;
    }

    @Override
    public void setRoute(List<Point> routes) {

    }


    @Override
    public CoordinateType getCoordinateType() {
        return CoordinateType.GCJ;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21919c99f21ab664ecc5c94797010712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21919c99f21ab664ecc5c94797010712");
            return;
        }
        // Cancels a loop that is already running, so calling start() twice does not emit locations
        // at double rate.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        // The runnable is posted on the main looper, so each tick and each refill run on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        // Clearing the last location together with sliceRoute() restarts the simulation from the
        // beginning of the route, not from where stop() left off.
        mLastMtLocation = null;
        sliceRoute();
        mRunnable = new LocationUpdateRunnable();
        mHandler.post(mRunnable);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cc57607875dc43cd56024cdb25f7d78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cc57607875dc43cd56024cdb25f7d78");
            return;
        }
        // Only cancels pending ticks; the queue and the progress fields are left as they are.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "775e17b234a9716bd54a8a60865610e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "775e17b234a9716bd54a8a60865610e2");
            return;
        }
        stop();
    }

    private class LocationUpdateRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LocationUpdateRunnable() {
            if (PatchProxy.isSupport(new Object[]{NewMockLocationProvider.this}, this, changeQuickRedirect, false, "0e4a7cdc8457955d8e903a3814f57ed4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{NewMockLocationProvider.this}, this, changeQuickRedirect, false, "0e4a7cdc8457955d8e903a3814f57ed4");
                return;
            }

        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e77a9e05cf42e00e547d71430a1625ad", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e77a9e05cf42e00e547d71430a1625ad");
                return;
            }
            // An empty queue ends the loop without rescheduling, so only start() can post it
            // again.
            if (pointFragments.isEmpty()) return;
            MtLocation mockLocation;
            // The last remaining point is kept rather than removed, so the location keeps
            // repeating the route end.
            if (pointFragments.size() == 1) {
                mockLocation = mockLocation(pointFragments.get(0));
            } else {
                // mockLocation runs before the removal so that it can read the following point at
                // index 1 for the heading.
                mockLocation = mockLocation(pointFragments.get(0));
                pointFragments.remove(0);
            }
            // A null point also ends the loop, because the next tick is never posted.
            if (mockLocation == null) {
                return;
            }
            mLastMtLocation = mockLocation;
            // The dispatcher is used without a null check, so setLocationEventDispatcher must have
            // been called before start().
            mLocationEventDispatcher.onLocationChanged(getType(), mockLocation, CoordinateType.GCJ);
            mHandler.postDelayed(this, delay);


            if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(65536)) {
                Navigator.getInstance().getNavigateDebugger().drawRoute(pointFragments.toArray(new NaviPoint[0]));
            }

            // Refilling when ten or fewer points remain keeps the queue ahead of the moving head.
            // The refill is posted, so it runs after this tick on the same looper.
            if (pointFragments.size() <= 10) {
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a17575fefad15dc80dd720e565cc0b3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a17575fefad15dc80dd720e565cc0b3");
                            return;
                        }
                        calculateLocationPoints();
                    }
                });
            }
        }
    }

    /**
     * 分割当前路线为多个点
     */
    private void sliceRoute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65ea54976defdcb4b50fd944ec990fb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65ea54976defdcb4b50fd944ec990fb6");
            return;
        }
        // Resets progress to the start of the route; if no usable route exists, the queue stays
        // empty and the loop stops on its first tick.
        pointFragments.clear();
        reached = 0.0;
        distanceKm = 0.0;

        NaviPath route = Navigator.getInstance().getCurrentRoute();
        if (route == null) return;
        // At least two shape points are needed to interpolate along the route.
        if (ListUtils.getCount(route.shapePoints) < 2) return;
        distanceKm = (double) route.pathDistance / 1000;

        calculateLocationPoints();
    }

    /**
     * 计算 定位点
     */
    private void calculateLocationPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "172e1113b0fa38946e2586c1601115e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "172e1113b0fa38946e2586c1601115e6");
            return;
        }
        // The step is read once per batch, so a speed change only alters spacing from the next
        // batch on.
        double step = NewMockLocationProvider.currentSpeed * 1.0 / 3600;
        if (distanceKm <= 0) return;
        // Adds at most ten points per call and stops early once progress reaches the route length.
        for (int i = 0; i < 10; i++) {
            if (reached >= distanceKm) return;


            NaviPath route = Navigator.getInstance().getCurrentRoute();
            if (route == null) return;

            // Samples the point lying reached km along the shape points of the current route.
            NaviPoint near = TurfMeasurement.alongNaviPoint(Arrays.asList(route.shapePoints), reached, "kilometers");

            pointFragments.add(near);
            reached += step;
        }
    }

    private MtLocation mockLocation(NaviPoint mockPoint) {


        if (PatchProxy.isSupport(new Object[]{mockPoint}, this, changeQuickRedirect, false, "35a452c8f81cbb39063740d965a8303e", 4611686018427387904L)) {
            return (MtLocation) PatchProxy.accessDispatch(new Object[]{mockPoint}, this, changeQuickRedirect, false, "35a452c8f81cbb39063740d965a8303e");
        }
        // Returning null here stops the run loop.
        if (mockPoint == null) return null;
        // The provider name passed to MtLocation is this class's name.
        MtLocation location = new MtLocation(NewMockLocationProvider.class.getName());
        location.a(mockPoint.getLat());
        location.b(mockPoint.getLng());
        // currentSpeed / 3.6 converts km per hour to metres per second; 90 gives 25.
        location.b((float) (currentSpeed * 1.0 / 3.6));

        NaviPath route = Navigator.getInstance().getCurrentRoute();
        // Without a current route, the location is returned before the remaining fields are set.
        if (route == null) return location;


        // The heading points from this point toward the next queued one.
        if (pointFragments.size() >= 2) {
            location.c((float) TurfMeasurement.bearing(mockPoint, pointFragments.get(1)));
        } else if (pointFragments.size() == 1) {
            // With one point left, the heading is that of the route's final segment, from the
            // second-to-last to the last shape point.
            location.c((float) TurfMeasurement.bearing(ListUtils.getItem(route.shapePoints, ListUtils.getCount(route.shapePoints) - 2), ListUtils.getItem(route.shapePoints, ListUtils.getCount(route.shapePoints) - 1)));
        }
        location.a(3.0f);
        location.a(System.currentTimeMillis());

        NaviDebugManager.mockGpsStatusIfNecessary(location);
        return location;
    }


}
