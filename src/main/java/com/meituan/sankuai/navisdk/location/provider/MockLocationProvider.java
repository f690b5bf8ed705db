/*
 * Simulates driving along a route by emitting GCJ location fixes on the main looper. setRoute
 * stores the route points, and start cuts the route into points spaced one second of travel apart.
 * It then posts a loop that hands the first queued point to the dispatcher every delay
 * milliseconds and removes it. Points are generated in batches of ten that keep pace with the
 * loop, and the speed is shared through a static field. A dispatcher must be set before start,
 * because each tick calls it unconditionally.
 */
package com.meituan.sankuai.navisdk.location.provider;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.navisdk.NaviDebugManager;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.location.LocationChangeListener;
import com.meituan.sankuai.navisdk.location.utils.TurfMeasurement;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.Point;
import com.meituan.sankuai.navisdk.utils.LineString;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MockLocationProvider implements IMockLocationProvider {
	private LineString lineString;
	private double distanceKm = 0;
	/**
	 * Distance along the route, in kilometers, of the next point still to be generated.
	 */
	private double reached = 0;
	private LocationChangeListener mLocationEventDispatcher;
	private int delay = 1000;
	@NotNull
	private List<Point> pointFragments = new ArrayList<>();
	@NotNull
	private List<Point> sourcePoint = new ArrayList<>();
	private Handler mHandler;
	private Runnable mRunnable;

	@Override
	public void init() {

	}

	@Override
	public void setRoute(List<Point> route) {
		sourcePoint.clear();
		sourcePoint.addAll(route);
	}

	@Override
	public void updateRoute(NaviPath route) {

	}

	@Override
	public void setSpeed(int speed) {
		// The field is static, so this affects every provider and only the step of batches
		// generated afterwards, not points already queued.
		NewMockLocationProvider.currentSpeed = speed;
	}

	@Override
	public ILocationManager.LocationProviderType getType() {
		return ILocationManager.LocationProviderType.MOCK;
	}

	@Override
	public void setLocationEventDispatcher(LocationChangeListener locationEventDispatcher) {
		this.mLocationEventDispatcher = locationEventDispatcher;
	}

	@Override
	public CoordinateType getCoordinateType() {
		return CoordinateType.GCJ;
	}

	@Override
	public void start() {
		// Cancels the running loop so a restart does not run two loops on the same queue.
		if (mHandler != null&&mRunnable!=null){
			mHandler.removeCallbacks(mRunnable);
		}
		mHandler=new Handler(Looper.getMainLooper());
		sliceRoute();
		mRunnable = new LocationUpdateRunnable();
		mHandler.post(mRunnable);

	}

	@Override
	public void stop() {
		if (mHandler != null&&mRunnable!=null){
			mHandler.removeCallbacks(mRunnable);
		}

	}

	@Override
	public void destroy() {
		stop();
	}

	private class LocationUpdateRunnable implements Runnable {
		@Override
		public void run() {
			if (pointFragments.isEmpty()) {
				return;
			}
			MtLocation mockLocation;
			// The last point is kept rather than removed, so the final position repeats every tick
			// once the route end is reached.
			if (pointFragments.size() == 1) {
				mockLocation = mockLocation(pointFragments.get(0));
			} else {
				mockLocation = mockLocation(pointFragments.get(0));
				pointFragments.remove(0);
			}

			if (mockLocation == null) {
				return;
			}
			mLocationEventDispatcher.onLocationChanged(getType(), mockLocation, CoordinateType.GCJ);
			mHandler.postDelayed(this, delay);
		}
	}

	private void sliceRoute() {
		pointFragments.clear();
		reached = 0;
		lineString = null;
		distanceKm = 0;
		// Fewer than two points cannot form a line; the queue stays empty and the loop emits
		// nothing.
		if (sourcePoint.size() < 2) {
			return;
		}

		lineString = LineString.fromLngLats(sourcePoint);
		distanceKm = TurfMeasurement.length(lineString, "kilometers");
		calculateLocationPoints();

	}

	private void calculateLocationPoints() {
		// distance travelled per second, in kilometers
		double step = NewMockLocationProvider.currentSpeed * 1.0 / 3600.0;

		if (distanceKm <= 0 || lineString == null) {
			return;
		}
		// Works in batches of ten points, then reposts itself. For example, 36 km/h gives a 0.01
		// km step, so a 1 km route yields 100 points over ten batches.
		for (int i = 0; i < 10; i++) {
			if (reached >= distanceKm) {
				return;
			}
			Point go = TurfMeasurement.along(lineString, reached, "kilometers");
			pointFragments.add(go);
			// A non-positive speed would never advance, so only the start point is queued.
			if (step <= 0) {
				return;
			}
			reached += step;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				calculateLocationPoints();
			}
		});
	}

	private MtLocation mockLocation(Point point) {
		MtLocation mtLocation = new MtLocation(MockLocationProvider.class.getName());
		mtLocation.a(point.latitude());
		mtLocation.b(point.longitude());
		// Converts km/h to m/s, for example 36 becomes 10.
		mtLocation.b((float) (NewMockLocationProvider.currentSpeed * 1.0 / 3.6));
		// The point passed in is still at index 0 here, so index 1 is the next position. With one
		// point left, the bearing of the route's final segment is used instead.
		if (pointFragments.size() >= 2) {
			mtLocation.c((float) TurfMeasurement.bearing(point, pointFragments.get(1)));
		} else if (pointFragments.size() == 1) {
			mtLocation.c((float) TurfMeasurement.bearing(sourcePoint.get(sourcePoint.size() - 2),
                    sourcePoint.get(sourcePoint.size() - 1)));
		}
		mtLocation.a(3.0F);
		mtLocation.a(System.currentTimeMillis());
		NaviDebugManager.mockGpsStatusIfNecessary(mtLocation);
		return mtLocation;
	}


}
