/*
 * Coordinates turn-by-turn navigation on an Android map view. It owns a NaviEngine, a lazily built
 * NaviOverlay and the current route, forwards location updates into the engine, and relays engine
 * events to the app through naviListener. Route searches run as AsyncTasks: an initial search
 * started by calculateRoute, and off-route re-searches chained through offRouteSearchRunnable,
 * which retry with backoff. Shared mutable state (currentRoute, lastLocation, searchOffRouteTask,
 * naviStarted) is read by these tasks, runnables and public calls. The usual order is setMapView,
 * start and destination setters, calculateRoute, then startNavi, then stopNavi, and onDestroy to
 * tear down the shared instance.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.ama.navigation.data.VoiceBroadcast;
import com.tencent.map.ama.statistics.NavUserDataManager;
import com.tencent.map.travel.DriverProperty;
import com.tencent.map.travel.SameRouteAdapter;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.navisdk.navigation.internal.DayNightChecker;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviLog;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSearchResult;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSearcher;
import com.tencent.tencentmap.navisdk.navigation.internal.StringUtil;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

public class TencentNavigationManager {
	/**
	 * The single shared manager. getInstance creates it lazily and onDestroy sets it back to null,
	 * so the next getInstance builds a fresh engine.
	 */
	private static TencentNavigationManager instance = null;

	private MapView mapView = null;
	private NaviEngine naviEngine = null;
	private NaviOverlay naviOverlay = null;
	private NaviRoute currentRoute = null;
	private SameRouteAdapter sameRouteAdapter;
	private GpsLocation startLocation = null;
	private GpsLocation lastLocation = null;
	private LatLng destination = null;
	private Context context = null;
	private boolean useDefaultRes = true;
	private boolean navOverlayVisible = true;
	private boolean autoChooseNaviRoute = true;
	private OffRouteSearchTask searchOffRouteTask = null;
	/**
	 * Lock object guarding searchOffRouteTask, which the retry runnable, cancelRouteSearch and
	 * result delivery all read and replace.
	 */
	private byte[] searchLock = new byte[0];
	private SearchOffRouteCallback searchOffRouteCallback = null;
	private SearchRouteCallback searchRouteCallback = null;

	/**
	 * Created with the no-argument Handler constructor, so it posts to the looper of the thread
	 * that constructs the manager; it runs the retry, map-recover and day/night runnables.
	 */
	private Handler handler = new Handler();
	/**
	 * Off-route searches that return null are retried until offRouteSearchCount exceeds this
	 * limit; setConfig overwrites it.
	 */
	private int retryCount = 180;
	/**
	 * Delay in milliseconds between off-route retries after the first three attempts, which use
	 * 1000 ms instead.
	 */
	private int reTryDelayTime = 5000;
	/**
	 * Milliseconds after the last drag or compass tap before mapRecoverTask turns car following
	 * back on.
	 */
	private int mapRecoverAfterTouch = 5000;
	/**
	 * Number of off-route search tasks started since the last off-route event; it is reset to 0 by
	 * offRouteListener and raised by offRouteSearchRunnable.
	 */
	private int offRouteSearchCount = 0;
	/**
	 * ACTION_MOVE events seen since the last ACTION_DOWN on the map's surface view.
	 */
	private int touchCount = 0;
	/**
	 * Whether car following was on when the user began moving the map or tapped the compass;
	 * mapRecoverTask only turns following back on when this is true.
	 */
	private boolean overlayWasVisible = false;

	private boolean multipleRoutes = true;
	private boolean avoidHighway = false;
	private boolean avoidToll = false;
	private boolean shortestTimeOrShortestDist = true;
	/**
	 * Vehicle type passed to the engine; the value "bus" lets calculateRoute and the initial
	 * search run without a destination or start location.
	 */
	private String vehicle = "";
	private boolean offRouteEnable = true;

	private List<LatLng> wayPoints = null;

	private int lineMarginLeft = 0;
	private int lineMarginTop = 0;
	private int lineMarginRight = 0;
	private int lineMarginBottom = 0;
	private boolean zoomToRouteAnimEnable = true;
	private boolean markerOverlayVisible = true;
	private boolean navLineMarginSet = false;
	private int naviBarHeight = 0;
	private int naviBarBottom = 0;
	private int naviLineWidth = 0;
	/**
	 * Top margin for the lane view; -1 means unset, and showNaviOverlay only passes it to a new
	 * overlay when it is 0 or more.
	 */
	private int laneViewTopMargin = -1;
	private boolean naviBarSet = false;
	/**
	 * Screen-center proportions in the range 0 to 1, applied to the map when navigation starts or
	 * the 3D setting changes; the setters clamp them.
	 */
	float fixingProportion3dX = 0.5f;
	float fixingProportion3dY = 0.75f;
	float fixingProportion2dX = 0.5f;
	float fixingProportion2dY = 0.5f;
	/**
	 * Centre proportion restored when navigation stops or the destination is reached.
	 */
	final float defaultProportion = 0.5f;

	/**
	 * Follows the global map mode: true only when curNaviMapMODE is 1. startNavi and set3D update
	 * it again later.
	 */
	private boolean is3D = (GlobalNavConfig.curNaviMapMODE == 1);
	private boolean nightMode = false;
	private boolean naviStarted = false;
	private boolean navigationOverlayEnable = true;
	private boolean autoSetNaviMode = true;
	/**
	 * prePointIndex of the last valid map-matched point; -1 until the first valid attach.
	 * getRemainingWayPoints uses it to drop way points already passed.
	 */
	private int lastPointIndex = -1;
	private TencentNaviCallback naviCallback = null;

	/**
	 * Watchdog for missing locations. startNavi posts messages 1 and 2 for 10 s and message 3 for
	 * 20 s; onLocationChanged removes 1 on any fix and 2 on a gps fix, and re-arms 3 on each gps
	 * fix of type 0. Messages 1 and 2 that still fire record a statistic; message 3 that fires
	 * marks the overlay's GPS as invalid.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Guards against a null message before msg.what is read.
			if(msg == null)
				return;
			String reportMsg = null;
			switch (msg.what)
			{
			case 1:
				reportMsg = "startNavi 10s no location receviced";
				NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.noLoc, reportMsg);
				break;
			case 2:
				reportMsg = "startNavi 10s no gpslocation receviced";
				NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.noGpsLoc, reportMsg);
				break;
			case 3:
				if(naviOverlay != null)
					naviOverlay.setGpsValid(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posted 5 s after the engine reports arrival. It notifies the app and puts the map centre
	 * back to 0.5, 0.5, except in map mode 2.
	 */
	private Runnable arriveDestinationTask = new Runnable() {

		@Override
		public void run() {

			if (naviCallback != null) {
				naviCallback.onArriveDestination();
			}

			if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
				NaviLog.log("tencent onArriveDestination setMapScreenCenterProportion 2d");
				mapView.getMap().setMapScreenCenterProportion(defaultProportion, defaultProportion);
			}
		}

	};

	/**
	 * Relays engine events to naviCallback. Events are dropped while no callback is set, and
	 * several handlers pass on only the number and drop the text argument.
	 */
	private NaviListener naviListener = new NaviListener() {

		@Override
		public int onVoiceBroadcast(VoiceBroadcast voiceBroadcast) {
			// The return value is always 0, whatever the callback does.
			int code = 0;
			if (naviCallback != null) {
				naviCallback.onVoiceBroadcast(voiceBroadcast.text);
			}
			return code;
		}

		@Override
		public void onArriveDestination() {
			// The arrival callback is delayed by 5000 ms; stopNavi and stopSimulateNavi remove
			// this pending task, so the callback does not fire once guidance has been stopped in
			// the meantime.
			messageHandler.postDelayed(arriveDestinationTask, 5000);
			// naviStarted is cleared at once, so getMapNaviShowMode returns -1 and
			// setMapNaviShowMode refuses changes from here on.
			naviStarted = false;
			if (naviEngine != null) {
				naviEngine.onArriveDestination();
			}
		}

		@Override
		public void onShowServiceInfo(ServicePoint servicePoint) {
			if (naviCallback != null) {
				naviCallback.onShowServiceInfo(servicePoint);
			}
		}

		@Override
		public void onUpdateDrivingRoadName(String text) {
			if (naviCallback != null) {
				naviCallback.onUpdateDrivingRoadName(text);
			}
		}

		@Override
		public void onSetDistanceTotalLeft(String text, int distance) {
			if (naviCallback != null) {
				naviCallback.onSetDistanceTotalLeft(distance);
			}
		}

		@Override
		public void onShowCameraEnlargement(String text, Drawable drawable) {
			if (naviCallback != null) {
				naviCallback.onShowCameraEnlargement(text, drawable);
			}
		}

		@Override
		public void onUpdateMapView(String info, AttachedPoint attacedPoint, EventPoint evendPoint) {
			if (naviCallback != null) {
				naviCallback.onUpdateMapView(info, attacedPoint, evendPoint);
			}
			// Only valid attaches update lastPointIndex, so an off-route search keeps the last
			// on-route position instead of an unmatched one.
			if (attacedPoint != null && attacedPoint.isValidAttach)
				lastPointIndex = attacedPoint.prePointIndex;
		}

		@Override
		public void onShowLanePicture(String info, LaneInfo laneInfos) {
			if (naviCallback != null) {
				naviCallback.onShowLanePicture(info, laneInfos);
			}
		}

		@Override
		public void onSetNextRoadName(String startName, String endName) {
			// Only the next road name is passed on, and only when it is non-null.
			if (naviCallback != null && endName != null) {
				naviCallback.onSetNextRoadName(endName);
			}
		}

		@Override
		public void onShowCamera(String info, ArrayList<ElectronicEye> pictures) {
			if (naviCallback != null) {
				naviCallback.onShowCamera(info, pictures);
			}
		}

		@Override
		public void onUpdateTraffic(ArrayList<Integer> trafficStates, ArrayList<LatLng> routePoints) {
			if (naviCallback != null) {
				naviCallback.onUpdateTraffc(trafficStates, routePoints);
			}
		}

		@Override
		public void onGpsStatusChanged(boolean valid) {
			if (naviCallback != null) {
				naviCallback.onGpsStatusChanged(valid);
			}
		}

		@Override
		public void onHideCamera() {
			if (naviCallback != null) {
				naviCallback.onHideCamera();
			}
		}

		@Override
		public void onSetTimeTotalLeft(String info, int remainTime) {
			if (naviCallback != null) {
				naviCallback.onSetTimeTotalLeft(remainTime);
			}
		}

		@Override
		public void onShowCrossingEnlargement(String text, Drawable drawable) {
			if (naviCallback != null) {
				naviCallback.onShowCrossingEnlargement(text, drawable);
			}
		}

		@Override
		public void onGpsSwitched(boolean valid) {
			if (naviCallback != null) {
				naviCallback.onGpsSwitched(valid);
			}
		}

		@Override
		public void onHideCameraEnlargement() {
			if (naviCallback != null) {
				naviCallback.onHideCameraEnlargement();
			}
		}

		@Override
		public void onSetDistanceToNextEvent(String info, int remainDistance) {
			if (naviCallback != null) {
				naviCallback.onSetDistanceToNextEvent(remainDistance);
			}
		}

		@Override
		public void onRecomputeRouteFinished(boolean succeeded) {
			if (naviCallback != null) {
				naviCallback.onRecomputeRouteFinished(succeeded);
			}
		}

		@Override
		public void onHideCrossingEnlargement() {
			if (naviCallback != null) {
				naviCallback.onHideCrossingEnlargement();
			}
		}

		@Override
		public void onTurnDirection(String info, int status) {
			if (naviCallback != null) {
				naviCallback.onTurnDirection(status);
			}
		}

		@Override
		public void onHideLanePicture() {
			if (naviCallback != null) {
				naviCallback.onHideLanePicture();
			}
		}

		@Override
		public void onRecomputeRouteStarted() {
			if (naviCallback != null) {
				naviCallback.onRecomputeRouteStarted();
			}
		}

		@Override
		public void onTurnCompleted() {
			if (naviCallback != null) {
				naviCallback.onTurnCompleted();
			}

		}

		@Override
		public void onTurnStart() {
			if (naviCallback != null) {
				naviCallback.onTurnStart();
			}

		}

		@Override
		public void onOffRoute() {
			if (naviCallback != null) {
				naviCallback.onOffRoute();
			}

		}

		@Override
		public void onHideServiceInfo() {
			if (naviCallback != null) {
				naviCallback.onHideServiceInfo();
			}
		}

	};

	/**
	 * Detects the user dragging the map. It pauses car following and schedules mapRecoverTask to
	 * resume it, re-arming that task on every move.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN starts a new gesture count, so each separate drag is judged on its own.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				touchCount = 0;
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
				touchCount++;
			// Up to two moves change nothing. From the third move on, following is switched off
			// and the recovery timer is reset, so with the default 5000 ms following resumes 5 s
			// after the last move.
			if (touchCount > 2) {
				if (naviOverlay != null) {
					// The prior following state is captured only on the third move; later moves,
					// when following is already off, would otherwise record false and stop
					// recovery.
					if (touchCount == 3)
						overlayWasVisible = naviOverlay.isCarFollowing();
					naviOverlay.setCarFollowing(false);

					handler.removeCallbacks(mapRecoverTask);
					// With autoSetNaviMode off, following stays off until something else turns it
					// back on.
					if (autoSetNaviMode)
						handler.postDelayed(mapRecoverTask, mapRecoverAfterTouch);
				}
			}
			// Returns false so the map still receives the event and handles the gesture itself.
			return false;
		}

	};

	private Runnable mapRecoverTask = new Runnable() {

		@Override
		public void run() {
			if (naviOverlay != null && overlayWasVisible) {
				naviOverlay.setCarFollowing(true);
				// In mode 2 the whole route is framed again instead of only following the car.
				if (GlobalNavConfig.curNaviMapMODE == 2)
					naviOverlay.zoomToRoute();
			}
		}

	};

	/**
	 * Automatic day/night switching, active only when curDayNightMode is 3. It re-checks every 5
	 * minutes (300000 ms) and switches the map style only when the result differs from nightMode.
	 */
	private Runnable dayNightTask = new Runnable() {

		@Override
		public void run() {
			if (GlobalNavConfig.curDayNightMode != 3)
				return;
			// Only gps fixes update the checker's position; fixes from other providers leave the
			// previous position in place.
			if (lastLocation != null && lastLocation.provider.equalsIgnoreCase("gps")) {
				DayNightChecker.updateLocation(new LatLng(lastLocation.latitude, lastLocation.longitude));
			}
			boolean isNightNow = DayNightChecker.isNight();
			// Any pending copy is removed before re-posting, so at most one check chain is
			// scheduled.
			handler.removeCallbacks(dayNightTask);
			handler.postDelayed(dayNightTask, 5 * 60 * 1000);
			if (nightMode != isNightNow)
				applyNightMode(isNightNow);
		}

	};

	/**
	 * Starts one off-route search. If a task is still held in searchOffRouteTask, this run does
	 * nothing and the pending result decides whether to retry.
	 */
	private Runnable offRouteSearchRunnable = new Runnable() {

		@Override
		public void run() {

			NaviLog.log("tencentNavigationManager runOffRouteSearchRoute searchOffRouteTask:" + (searchOffRouteTask != null));

			synchronized (searchLock) {
				if (searchOffRouteTask == null) {
					offRouteSearchCount++;
					searchOffRouteTask = new OffRouteSearchTask();

					// When way points were set, only those not yet passed are kept; an empty or
					// null remainder leaves the task with no way points.
					if (wayPoints != null) {
						List<LatLng> remainWayPoints = getRemainingWayPoints();
						if (remainWayPoints != null && remainWayPoints.size() > 0)
							searchOffRouteTask.setWayPoints(remainWayPoints);
					}

					searchOffRouteTask.setUseGpsLocation(true);
					searchOffRouteTask.execute(new Void[0]);
				}
			}

		}

	};

	/**
	 * Engine off-route notification. Unless off-route handling is disabled, it resets the retry
	 * count and replaces any pending retry with an immediate search.
	 */
	private OffRouteListener offRouteListener = new OffRouteListener() {
		@Override
		public void onOffRoute() {

			NaviLog.log("tencentNavigationManager onOffRoute boOffRouteEnable:" + offRouteEnable);
			if (!offRouteEnable) {
				return;
			}

			offRouteSearchCount = 0;
			handler.removeCallbacks(offRouteSearchRunnable);
			handler.post(offRouteSearchRunnable);

		}
	};

	/**
	 * A compass tap pauses car following like a drag. Here the timer is always armed, whatever
	 * autoSetNaviMode says.
	 */
	private TencentMap.OnCompassClickedListener compassClickListener = new TencentMap.OnCompassClickedListener() {

		@Override
		public void onCompassClicked() {
			if (naviOverlay != null) {
				overlayWasVisible = naviOverlay.isCarFollowing();
				naviOverlay.setCarFollowing(false);
				handler.removeCallbacks(mapRecoverTask);
				handler.postDelayed(mapRecoverTask, mapRecoverAfterTouch);
			}
		}

	};

	private boolean calculateRouteStopped = false;

	// Shows the route pushed by the engine in same-route (sctx) mode
	private NaviEngine.RouteUpdateListener routeListener = new NaviEngine.RouteUpdateListener() {

		@Override
		public void onRouteUpdated(NaviRoute route) {
			currentRoute = route;
			try {
				// Passing true makes the overlay treat the new route as a replacement and skips
				// zoomToRoute; any exception is swallowed so a failed redraw does not reach the
				// engine.
				showNaviOverlay(true);
			} catch (Exception e) {

			}
		}

	};

	/**
	 * One AsyncTask type serves two searches: the initial route calculation (useGpsLocation false,
	 * started by calculateRoute) and off-route re-routing (true, started by
	 * offRouteSearchRunnable). The flag selects the origin, the search call and which callback is
	 * told.
	 */
	class OffRouteSearchTask extends AsyncTask {
		private boolean useGpsLocation = true;
		private String errorMessage = "";
		private List<LatLng> wayPoints = null;
		/**
		 * Set only by cancel(); the AsyncTask itself keeps running, and the flag is checked before
		 * the search and again when the result is delivered.
		 */
		private boolean cancelled = false;
		private RouteSearchError error = null;

		public void setWayPoints(List<LatLng> path) {
			wayPoints = path;
		}

		public synchronized void setUseGpsLocation(boolean use) {
			useGpsLocation = use;
		}

		public void cancel() {
			cancelled = true;
		}

		/**
		 * calculateRouteStopped cancels every task at once, including tasks from calculateRoute
		 * that cancelRouteSearch cannot reach.
		 */
		private boolean isSearchCancelled() {
			return calculateRouteStopped || cancelled;
		}

		/**
		 * Runs on the background thread. It returns the routes or null; error details are stored
		 * in the task fields and read later in deliverOffRouteResult. Exceptions are caught and
		 * leave results null, which counts as a failed search.
		 */
		protected ArrayList<NaviRoute> searchOffRoute(Void... arg0) {

			if (isSearchCancelled())
				return null;

			ArrayList<NaviRoute> results = null;
			this.error = null;

			LatLng pointToCal = null;
			float direction = 0;
			float speed = 0;
			int accuracy = 0;

			// The origin is the latest location for re-routing and the stored start position for
			// the initial search; if that location is null the origin stays null with heading,
			// accuracy and speed at 0.
			if (useGpsLocation) {
				if (lastLocation != null) {
					pointToCal = new LatLng(lastLocation.latitude, lastLocation.longitude);
					direction = lastLocation.direction;
					accuracy = (int) lastLocation.accuracy;
					speed = lastLocation.velocity;
				}
			} else {
				if (startLocation != null) {
					pointToCal = new LatLng(startLocation.latitude, startLocation.longitude);
					direction = startLocation.direction;
					accuracy = (int) startLocation.accuracy;
					speed = startLocation.velocity;
				}
			}

			// When the global route type is 2, RouteSearcher is used for both search kinds, with
			// the session, source and extras taken from the engine.
			if (GlobalNavConfig.curRoutType == 2) {
				LatLng curPoint = pointToCal;
				try {
					RouteSearchResult result = RouteSearcher.search(curPoint, destination, useGpsLocation,
							naviEngine.searchSession, naviEngine.searchSource, naviEngine.getSearchExtras());
					if (result != null) {
						errorMessage = result.errorMessage;
						error = result.error;
						results = RouteConverter.convert(result, useGpsLocation, naviEngine.getRouteOptions());
					}
				}
				catch (Exception e) {
					errorMessage = e.getMessage();
				}

			} else {
				if (useGpsLocation) {
					if (naviEngine != null) {
						try {
							// Re-routing in other route types is done by the engine's own
							// off-route search.
							RouteSearchOutcome outcome = naviEngine.searchOffRoute();
							results = outcome.routes;
							errorMessage = outcome.errorMessage;
							error = outcome.error;
						}
						catch (Exception e) {
							errorMessage = e.getMessage();
							e.printStackTrace();
						}
					}

				} else {
					// arg0 is the array given to execute and is non-null here. A start location is
					// required unless the vehicle is a bus.
					if (arg0 != null && (vehicle.equals("bus") || startLocation != null)) {

						boolean multiple = multipleRoutes;

						if (useGpsLocation)
							multiple = false;

						try {
							RouteSearchOutcome outcome = naviEngine.searchRoute(context, pointToCal,
									destination, direction, avoidHighway, avoidToll, shortestTimeOrShortestDist, multiple,
									wayPoints, accuracy, speed, vehicle);
							results = outcome.routes;
							errorMessage = outcome.errorMessage;
							error = outcome.error;
						}
						catch (Exception e) {
							errorMessage = e.getMessage();
							e.printStackTrace();
						}
					}
				}
			}

			return results;
		}

		@Override
		protected Object doInBackground(Object[] arg0) {
			return searchOffRoute((Void[]) arg0);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverOffRouteResult((ArrayList<NaviRoute>) result);
		}

		/**
		 * Runs on the UI thread with the search result. Cancelled tasks are discarded. Routes are
		 * shown when allowed, then the initial search reports to searchRouteCallback, while
		 * off-route searches report to searchOffRouteCallback, handle an empty result and schedule
		 * retries after a null result.
		 */
		protected void deliverOffRouteResult(ArrayList<NaviRoute> naviRoutes) {
			super.onPostExecute(naviRoutes);
			// The slot is cleared and the engine is told the search ended, so a later off-route
			// event can start a new search; no app callback runs.
			if (isSearchCancelled()) {
				NaviLog.log("TencentNavigationManager search route --- task is cancel");
				synchronized (searchLock) {
					searchOffRouteTask = null;
				}
				if (naviEngine != null) {
					naviEngine.onOffRouteSearchEnd();
				}
				return;
			}

			// A single route while a traverId is set gets the same-route proxy from the adapter,
			// or null when no adapter is attached.
			if (naviRoutes != null && naviRoutes.size() == 1 && naviRoutes.get(0) != null && !StringUtil.isEmpty(NaviLog.traverId))
				naviRoutes.get(0).setRouteProxy(sameRouteAdapter != null ? sameRouteAdapter.getNaviRouteProxy() : null);

			// Off-route results are always shown. Initial results are shown only when
			// autoChooseNaviRoute is on; in either case the first route becomes current.
			if (autoChooseNaviRoute || useGpsLocation) {
				if (naviRoutes != null && naviRoutes.size() != 0) {
					currentRoute = naviRoutes.get(0);
					try {
						showNaviOverlay(useGpsLocation);
					}catch (Exception e){

					}
				}
			}

			// Initial-search tasks are never stored in searchOffRouteTask, so they return here
			// without touching that slot or the retry logic.
			if (!useGpsLocation) {

				if (searchRouteCallback != null) {
					// A null error is replaced with a new RouteSearchError, so callbacks never
					// receive a null error.
					searchRouteCallback.onFinishToSearch(naviRoutes, error == null ? new RouteSearchError() : error);
				}
				return;
			}

			// The slot is cleared before the callbacks, so a retry or a new off-route event can
			// start a fresh task.
			synchronized (searchLock) {
				searchOffRouteTask = null;
			}

			if (searchOffRouteCallback != null) {
				searchOffRouteCallback.onFinishToSearch(naviRoutes, error == null ? new RouteSearchError() : error);
				// An empty, non-null list means the search succeeded but found no route; this is
				// reported as the navigation fence case, which a null result is not.
				if (naviRoutes != null && naviRoutes.size() == 0)
					searchOffRouteCallback.onNavigationFence();

			}

			// With no route available, guidance is stopped and the engine speaks the fixed prompt
			// text below.
			if (naviRoutes != null && naviRoutes.size() == 0) {
				NaviLog.log("TencentNavigationManager search route bound speek");
				if (naviEngine != null) {
					naviEngine.stopRouteGuidance();
					VoiceBroadcast voice = new VoiceBroadcast();
					voice.text = "\u8bf7\u9a76\u5165\u89c4\u5212\u8def\u7ebf";
					naviEngine.speak(voice);
				}
			}

			// A null result is a failed search. Example: attempts 1 to 3 retry after 1000 ms,
			// later ones after reTryDelayTime (5000 ms by default); once offRouteSearchCount
			// passes retryCount, such as 181 against the default 180, the retry failure is
			// reported and retrying stops.
			if (naviRoutes == null) {
				boolean raiseError = offRouteSearchCount > retryCount;

				if (raiseError) {
					if (searchOffRouteCallback != null)
						searchOffRouteCallback.onOffRouteRetryFail();
					if(naviEngine != null){
						naviEngine.onOffRouteSearchEnd();
					}
				} else if (isSearchCancelled() && naviEngine != null) {
					naviEngine.onOffRouteSearchEnd();
				} else {
					int delay = reTryDelayTime;
					if (offRouteSearchCount <= 3)
						delay = 1000;

					handler.removeCallbacks(offRouteSearchRunnable);
					handler.postDelayed(offRouteSearchRunnable, delay);
				}
			}
		}

		/**
		 * Runs on the UI thread before the search. It tells the callback that matches the search
		 * kind, and tells neither when the task is already cancelled.
		 */
		@Override
		protected void onPreExecute() {
			if (isSearchCancelled())
				return;

			if (useGpsLocation) {
				if (searchOffRouteCallback != null) {
					searchOffRouteCallback.onBeginToSearch();
				}
			} else {
				if (searchRouteCallback != null) {
					searchRouteCallback.onBeginToSearch();
				}
			}

			super.onPreExecute();
		}
	}

	/**
	 * Standalone search used by startExtraRoutesearch. Its result goes only to the callback it was
	 * given; currentRoute, the overlay and the engine's guidance are not changed.
	 */
	class RouteSearchTask extends AsyncTask {
		private String errorMessage = null;
		private RouteSearchError error = null;
		private List<LatLng> wayPoints = null;
		/**
		 * Stays -1 until setRadius is called, and is passed to the engine search.
		 */
		private float radius = -1;
		private LatLng startPoint = null;
		private LatLng endPoint = null;
		private String vehicle;
		private boolean useTraffic = false;
		private boolean avoidHighway = false;
		private boolean avoidToll = false;
		private boolean shortestTime = true;

		/**
		 * Accuracy and speed are passed as 0. On an exception results stays null and error stays
		 * null, so the callback can get a null error here.
		 */
		protected ArrayList<NaviRoute> searchRoute(Void... arg0) {
			ArrayList<NaviRoute> results = null;

			if(arg0 == null)
				return results;
			this.error = null;
			try {
				RouteSearchOutcome outcome = naviEngine.searchRoute(context, startPoint,
						endPoint, radius, avoidHighway, avoidToll, shortestTime, useTraffic, wayPoints, 0, 0, vehicle);
				results = outcome.routes;
				errorMessage = outcome.errorMessage;
				error = outcome.error;
			}
			catch (Exception e) {
				errorMessage = e.getMessage();
			}
			return results;
		}

		public void setRadius(float radius) {
			this.radius = radius;
		}

		public void setStartAndEnd(LatLng a, LatLng b) {
			startPoint = a;
			endPoint = b;
		}

		public void setWayPoints(List<LatLng> points) {
			wayPoints = points;
		}

		/** 回调callback */
		private SearchRouteCallback callback = null;

		public void setCallback(SearchRouteCallback cb) {
			callback = cb;
		}

		public void setVehicle(String localVehicle) {
			this.vehicle = localVehicle;

		}

		/**
		 * Unlike the off-route task, the error is passed through as it is, including null.
		 */
		protected void deliverResult(ArrayList<NaviRoute> naviRoutes) {
			super.onPostExecute(naviRoutes);
			if (callback != null) {
				callback.onFinishToSearch(naviRoutes, error);
			}
		}

		public void setUseTraffic(boolean useTraffic) {
			this.useTraffic = useTraffic;
		}

		public void setAvoidHighway(boolean avoidHighway) {
			this.avoidHighway = avoidHighway;
		}

		public void setAvoidToll(boolean avoidTool) {
			this.avoidToll = avoidTool;
		}

		public void setShortestTime(boolean b) {
			shortestTime = b;
		}

		@Override
		protected Object doInBackground(Object[] arg0) {
			return searchRoute((Void[]) arg0);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((ArrayList<NaviRoute>) result);
		}

		/**
		 * Runs on the UI thread before doInBackground, so onBeginToSearch always comes before
		 * onFinishToSearch.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (callback != null) {
				callback.onBeginToSearch();
			}
		}
	}

	/**
	 * Not synchronized. The Context from the first call is kept, and later calls ignore their
	 * argument until onDestroy clears the instance.
	 */
	public static TencentNavigationManager getInstance(Context cxt) {
		if (instance == null) {
			instance = new TencentNavigationManager(cxt);
		}
		return instance;
	}

	/**
	 * Records one navigation start under one scene: same-route when a traverId is set, otherwise
	 * sctx when that flag is on, otherwise normal.
	 */
	@SuppressWarnings("deprecation")
	private void reportNaviDau() {
		if (!StringUtil.isEmpty(NaviLog.traverId)) {
			NavUserDataManager.getInstance().accumulateRealNaviDau(NavUserDataManager.RealNaviScence.same, null);
		} else if (NaviLog.sctxEnabled) {
			NavUserDataManager.getInstance().accumulateRealNaviDau(NavUserDataManager.RealNaviScence.sctx, null);
		} else {
			NavUserDataManager.getInstance().accumulateRealNaviDau(NavUserDataManager.RealNaviScence.normal, null);
		}
	}

	/**
	 * Needs a non-null mapView. Night always uses map mode 20; day picks 18 or 19 in 3D and 16 or
	 * 17 in 2D, the higher code when traffic is on. The overlay gets the same night flag.
	 */
	private void applyNightMode(boolean b) {
		if (b) {
			nightMode = true;
			mapView.getMap().setMapMode(20);
		} else {
			nightMode = false;
			if (is3D) {
				mapView.getMap().setMapMode(
						mapView.getMap().isTrafficEnabled() ? 19 : 18);
			} else {
				mapView.getMap().setMapMode(
						mapView.getMap().isTrafficEnabled() ? 17 : 16);
			}
		}

		if (naviOverlay != null)
			naviOverlay.setNightMode(b);
	}

	/**
	 * Private so callers go through getInstance. It saves the application context globally and
	 * registers the navigation and off-route listeners before the engine is used.
	 */
	private TencentNavigationManager(Context cxt) {
		this.context = cxt;
		Global.context = cxt.getApplicationContext();
		naviEngine = new NaviEngine(context);

		naviEngine.setNaviListener(naviListener);
		naviEngine.setOffRouteListener(offRouteListener);
	}

	/**
	 * Marks the stored off-route task cancelled and drops any pending retry. A search already
	 * running finishes in the background, and its result is discarded at delivery.
	 */
	private void cancelRouteSearch() {
		synchronized (searchLock) {
			if (searchOffRouteTask != null)
				searchOffRouteTask.cancel();
			if (handler != null)
				handler.removeCallbacks(offRouteSearchRunnable);
		}
	}

	/**
	 * Clears both the manager's route and the engine's, so a new search does not compete with a
	 * stale route.
	 */
	private void clearCurrentRoute() {
		currentRoute = null;
		if (naviEngine != null) {
			naviEngine.clearRoute();
		}
	}

	/**
	 * Way points not yet reached, taken from the current route. Example: route way points at
	 * indices 10, 40 and 80 with lastPointIndex 35 give the points at 40 and 80. Returns null
	 * without way points, a valid attach or a route, and an empty list when all have been passed.
	 */
	private List<LatLng> getRemainingWayPoints() {
		List<LatLng> result = null;

		if (wayPoints == null || lastPointIndex < 0 || currentRoute == null)
			return result;

		List<WayPoint> coordsb = currentRoute.getWayPoints();
		if (coordsb == null)
			return result;

		int len = coordsb.size();
		if (len <= 0)
			return result;

		result = new ArrayList<LatLng>();

		for (int i = 0; i < len; i++) {
			WayPoint pt = coordsb.get(i);
			if (pt != null && pt.index >= lastPointIndex)
				result.add(new LatLng(pt.point.latitude, pt.point.longitude));
		}

		return result;
	}

	/**
	 * Does nothing in map mode 2 or when the car has no position.
	 */
	public void animateToCarPosition() {
		if (naviOverlay == null || mapView == null || mapView.getMap() == null)
			return;
		LatLng carPos = naviOverlay.getCarPosition();
		if (carPos != null && GlobalNavConfig.curNaviMapMODE != 2) {
			mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(carPos));
		}
	}

	/**
	 * Returns false only for a non-bus vehicle without a destination. Otherwise it returns true
	 * once the task is started, and the routes come later through searchRouteCallback. It clears
	 * the stop flag, because a flag left set would make the new task cancel itself.
	 */
	public synchronized boolean calculateRoute() {
		if (!vehicle.equals("bus") && destination == null)
			return false;

		clearCurrentRoute();

		boolean success = false;

		calculateRouteStopped = false;
		OffRouteSearchTask task = new OffRouteSearchTask();
		task.setUseGpsLocation(false);
		task.setWayPoints(wayPoints);
		task.execute(new Void[0]);
		success = true;

		return success;
	}

	public LatLng getCarPosition() {
		return naviOverlay == null ? null : naviOverlay.getCarPosition();
	}

	public NaviRoute getCurrentRoute() {
		return currentRoute;
	}

	/**
	 * -1 while not navigating, otherwise the global map mode.
	 */
	public int getMapNaviShowMode() {

		if (!naviStarted)
			return -1;

		return GlobalNavConfig.curNaviMapMODE;
	}

	public int getNaviBarHight() {
		return naviOverlay == null ? 0 : naviOverlay.getNaviBarHeight();
	}

	public long getNaviDestinationId() {
		return naviEngine != null ? naviEngine.getDestinationId() : 0;
	}

	/**
	 * -1 when no route is set.
	 */
	public int getNaviTime() {
		return currentRoute == null ? -1 : currentRoute.getTime();
	}

	public int getRemainTime() {
		return naviEngine != null ? (int) naviEngine.getRemainTime() : 0;
	}

	public LatLngBounds getRouteBounds(List<LatLng> locations) {
		return naviOverlay != null ? naviOverlay.getRouteBounds(locations) : null;
	}

	public String getVersion() {
		return naviEngine == null ? null : naviEngine.getVersion();
	}

	/**
	 * Tears everything down in order: it leaves same-route mode, stops searches, removes the
	 * overlay, stops simulated and real guidance, then detaches the map view while naviOverlay
	 * still exists so the overlay can detach. Only then are the engine and overlay destroyed and
	 * all references, including the shared instance, cleared.
	 */
	public void onDestroy() {
		NaviLog.log("TencentNavigationManager onDestroy");
		setTraverId(false, "", "", "", null);
		stopCalcuteRouteTask();
		removeNavigationOverlay();
		stopSimulateNavi();
		stopNavi();
		clearCurrentRoute();
		setMapView(null);

		if (naviEngine != null) {
			naviEngine.destroy();
		}

		if (naviOverlay != null) {
			naviOverlay.destroy();
		}

		mapView = null;
		searchRouteCallback = null;
		searchOffRouteCallback = null;
		naviCallback = null;
		naviEngine = null;
		naviOverlay = null;

		instance = null;

	}

	/**
	 * Feeds a location to the engine and keeps it as lastLocation for re-routing and day/night
	 * checks; without an engine the location is not stored. The second part handles the watchdog
	 * messages set up in startNavi.
	 */
	public void onLocationChanged(GpsLocation location, int locationType, String gpsKeyString) {
		if (naviEngine != null) {
			try {
				// Logging failures, such as a null location, are caught so they cannot stop the
				// engine update that follows.
				naviEngine.writeLog("onLocationChanged,latitude=" + location.getLatitude() + ",longitude=" + location.getLongitude() + ",Altitude="
						+ location.getAltitude() + ",Accuracy=" + location.getAccuracy() + ",Bearing=" + location.getBearing() + ",Provider="
						+ location.getProvider() + ",Speed=" + location.getSpeed() + ",timespan=" + System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			naviEngine.onLocationChanged(location, locationType, gpsKeyString);
			lastLocation = location;
		}
		try
		{
			if(messageHandler != null)
			{
				messageHandler.removeMessages(1);
				// Message 1 is cleared by any fix, but messages 2 and 3 only by fixes whose
				// provider is gps.
				if(location != null && location.getProvider().equalsIgnoreCase("gps"))
				{
					messageHandler.removeMessages(2);
					// Only a gps fix of type 0 marks GPS valid and pushes the invalid-GPS timeout
					// 20 s further out.
					if(locationType == 0)
					{
						messageHandler.removeMessages(3);
						messageHandler.sendEmptyMessageDelayed(3, 20000L);
						if(naviOverlay != null)
							naviOverlay.setGpsValid(true);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onStatusUpdate(String provider, int status, String extras) {
		if (naviEngine != null) {
			naviEngine.onStatusUpdate(provider, status, extras);
		}
	}

	public void removeNavigationOverlay() {
		if (naviOverlay != null) {
			naviOverlay.removeFromMap();
		}
	}

	/**
	 * Clears the flag set by stopCalcuteRouteTask, so searches started from now on deliver their
	 * results again.
	 */
	public void resumeCalcuteRouteTaskStatus() {
		calculateRouteStopped = false;
	}

	/**
	 * Always stores the flag and updates the overlay. The map centre changes only while navigating
	 * and outside mode 2, so a stopped map keeps its centre.
	 */
	public void set3D(boolean b) {
		is3D = b;

		if (naviOverlay != null) {
			naviOverlay.set3D(is3D);
		}

		if (naviStarted && mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
			if (is3D)
				mapView.getMap().setMapScreenCenterProportion(fixingProportion3dX, fixingProportion3dY);
			else
				mapView.getMap().setMapScreenCenterProportion(fixingProportion2dX, fixingProportion2dY);
		}

		// Leaving 3D turns the camera back to rotateTo(0, 0), so the 2D view is not left rotated.
		if (!is3D && mapView != null && GlobalNavConfig.curNaviMapMODE != 2) {
			mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
		}
	}

	public void setAutoChooseNaviRoute(boolean value) {
		autoChooseNaviRoute = value;
	}

	public void setAutoSetNaviMode(boolean value) {
		autoSetNaviMode = value;
	}

	public void setAvoidHighway(boolean value) {
		avoidHighway = value;
	}

	public void setAvoidToll(boolean value) {
		avoidToll = value;
	}

	public void setBusUserPoints(List<LatLng> userPoints) {
		if (naviEngine != null) {
			naviEngine.setBusUserPoints(userPoints);
		}
	}

	public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
		if (naviOverlay != null) {
			naviOverlay.setCarMarkerBitmap(bitmap);
		}
	}

	/**
	 * Tuning values for setConfig. retryCount defaults to 10 here, not the manager's 180, so
	 * passing an unchanged instance lowers the retry limit.
	 */
	public static class DidiConfig {
		public int reTryDelayTime = 5000;
		public int mapRecoverAfterTouch = 5000;
		public int retryCount = 10;
	}

	/**
	 * A null config changes nothing; otherwise all three values are replaced together.
	 */
	public void setConfig(DidiConfig config) {
		if (config != null) {
			reTryDelayTime = config.reTryDelayTime;
			mapRecoverAfterTouch = config.mapRecoverAfterTouch;
			retryCount = config.retryCount;
		}
	}

	public void setCrossingEnlargePictureEnable(boolean enabled) {
		if (naviEngine != null) {
			naviEngine.setCrossingEnlargePictureEnable(enabled);
		}
	}

	/**
	 * Accepts only 1, 2 or 3, and needs a map view. The mode is stored globally even before
	 * navigation but applied only while navigating: 3 starts periodic checks right away, 2 forces
	 * night and 1 forces day.
	 */
	public void setDayNightMode(int param) {

		if (mapView == null)
			return;
		if (!(param == 1 || param == 2 || param == 3))
			return;
		if (GlobalNavConfig.curDayNightMode == param)
			return;

		GlobalNavConfig.curDayNightMode = param;

		if (!naviStarted)
			return;

		// Any running automatic check is stopped, because a fixed mode must not be overridden by
		// the next check.
		handler.removeCallbacks(dayNightTask);

		if (param == 3) {
			handler.post(dayNightTask);
			return;
		}

		boolean isNight = (param == 2 ? true : false);

		applyNightMode(isNight);

	}

	public void setDebug(boolean value) {
		if (naviEngine != null) {
			naviEngine.setDebug(value);
		}
	}

	@SuppressWarnings("deprecation")
	public void setDestinationPosition(LatLng destination) {

		// A null destination is only recorded as a statistic, and the previous destination stays
		// in place.
		if (destination == null) {
			NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setEndPoint,"TencentNavigationManager setEndPoint null");
			return;
		}
		// A zero latitude or longitude is recorded but still accepted as the destination.
		if (destination.latitude == 0 || destination.longitude == 0)
			NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setEndPoint,"TencentNavigationManager setEndPoint latitude=" + destination.latitude + ",longitude=" + destination.longitude);

		// The value is copied, so later changes to the caller's object do not move the
		// destination.
		this.destination = new LatLng(destination.latitude,
				destination.longitude);

		if (naviEngine != null) {
			naviEngine.onDestinationChanged();
		}

		if (sameRouteAdapter != null) {
			sameRouteAdapter.updateDestinationPoint(this.destination);
		}
	}

	public void setDidiDriverPhoneNumber(String driverPhoneNumer) {
		if (naviEngine != null) {
			naviEngine.setDriverPhoneNumber(driverPhoneNumer);
		}
	}

	public void setDidiOrder(Order order) {
		if (naviEngine != null) {
			naviEngine.setOrder(order);
		}
	}

	public void setElectriEyesPictureEnable(boolean enabled) {
		if (naviEngine != null) {
			naviEngine.setElectriEyesPictureEnable(enabled);
		}
	}

	public void setGetLatestLocationListener(
			TencentLocationChangedListener listener) {
		if (naviEngine != null) {
			naviEngine.setLatestLocationListener(listener);
		}
	}

	public void setKeDaXunFei(boolean value) {
		if (naviEngine != null) {
			naviEngine.setKeDaXunFei(value);
		}
	}

	/**
	 * Any negative value becomes -1, the unset marker.
	 */
	public void setLaneViewTopMargin(int laneTopmargin) {
		if (laneTopmargin >= 0)
			this.laneViewTopMargin = laneTopmargin;
		else
			this.laneViewTopMargin = -1;

		if (naviOverlay != null) {
			naviOverlay.setLaneViewTopMargin(this.laneViewTopMargin);
		}
	}

	/**
	 * Accepts modes 1, 2 and 3 only while navigating; otherwise it returns false and stores
	 * nothing. Mode 1 means 3D. Mode 2 switches the overlay to overview with the camera unlocked
	 * and the map unrotated, and modes 1 and 3 leave overview and refresh the engine's mode.
	 */
	public boolean setMapNaviShowMode(int _showMode) {
		boolean result = false;

		if (_showMode == 2 || _showMode == 3 || _showMode == 1) {
			if (naviStarted) {
				GlobalNavConfig.curNaviMapMODE = _showMode;
				set3D(_showMode == 1);
				result = true;
				if (_showMode == 2) {
					if (mapView != null && mapView.getMap() != null) {
						mapView.getMap().setMapScreenCenterProportion(fixingProportion2dX, fixingProportion2dY);
						mapView.getMap().moveCamera(CameraUpdateFactory.rotateTo(0, 0));
					}
					if (naviOverlay != null) {
						naviOverlay.setOverviewMode(true);
						naviOverlay.setLockCamera(false);
					}
				} else {
					if (naviOverlay != null)
						naviOverlay.setOverviewMode(false);
					if (naviEngine != null)
						naviEngine.refreshNaviMode();
				}
			}
		}

		return result;

	}

	/**
	 * Moves the manager's listeners from the old map view to the new one. The touch listener goes
	 * on the first SurfaceView child, since map gestures arrive there, and the compass listener is
	 * installed only when such a child exists.
	 */
	public void setMapView(MapView mapView) {

		if (this.mapView != null) {
			int count = this.mapView.getChildCount();
			View surfaceView = null;
			for (int i = 0; i < count; i++) {
				View child = this.mapView.getChildAt(i);
				if (child != null && child instanceof SurfaceView) {
					surfaceView = child;
					break;
				}
			}
			if (surfaceView != null) {
				surfaceView.setOnTouchListener(null);
			}
		}

		if (this.mapView != null && this.mapView.getMap() != null) {
			this.mapView.getMap().setOnCompassClickedListener(null);
		}

		// The overlay is detached before the field is replaced, so it no longer draws on the old
		// map.
		if (this.mapView != null && this.naviOverlay != null) {
			this.naviOverlay.detachFromMapView(this.mapView);
			this.mapView = null;
		}

		this.mapView = mapView;
		if (this.mapView != null) {
			int count = this.mapView.getChildCount();
			View surfaceView = null;
			for (int i = 0; i < count; i++) {
				View child = this.mapView.getChildAt(i);
				if (child != null && child instanceof SurfaceView) {
					surfaceView = child;
					break;
				}
			}
			if (surfaceView != null) {
				surfaceView.setOnTouchListener(touchListener);
				this.mapView.getMap().setOnCompassClickedListener(compassClickListener);
			}
		} else {
			// Losing the map view during navigation is recorded as a statistic.
			if (naviStarted) {
				NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setMapView,"TencentNavigationManager setMapView = null");
			}
		}
	}

	public void setMarkerOvelayVisible(boolean visible) {
		this.markerOverlayVisible = visible;

		if (naviOverlay != null)
			naviOverlay.setMarkerOverlayVisible(this.markerOverlayVisible);
	}

	public void setMultipleRoutes(boolean value) {
		multipleRoutes = value;
	}

	public void setNavLogger(NavLogger logger) {
		if (naviEngine != null) {
			naviEngine.setNavLogger(logger);
		}
	}

	/**
	 * Does nothing when the value is unchanged; otherwise the overlay is updated if it exists.
	 */
	public void setNavOverlayVisible(boolean visible) {
		if (visible != navOverlayVisible) {
			navOverlayVisible = visible;
			if (naviOverlay != null)
				naviOverlay.setNavOverlayVisible(navOverlayVisible);
		}
	}

	public void setNaviBarHighAndBom(int height, int bom) {

		naviBarHeight = height;
		naviBarBottom = bom;
		naviBarSet = true;

		if (naviOverlay != null)
			naviOverlay.setNaviBarHighAndBom(naviBarHeight, naviBarBottom);
	}

	public void setNaviCallback(TencentNaviCallback callback) {
		this.naviCallback = callback;
	}

	/**
	 * Clamps each value to 0 to 1; for example (1.3, -0.2) becomes (1, 0). The values apply to the
	 * 3D view only from the next startNavi, simulateNavi or set3D call.
	 */
	public void setNaviFixingProportion(float x, float y) {

		if (x < 0)
			x = 0;
		else if (x > 1)
			x = 1;

		if (y < 0)
			y = 0;
		else if (y > 1)
			y = 1;

		fixingProportion3dX = x;
		fixingProportion3dY = y;

	}

	/**
	 * Same clamping for the 2D view, which is also used for overview mode.
	 */
	public void setNaviFixingProportion2D(float x, float y) {

		if (x < 0)
			x = 0;
		else if (x > 1)
			x = 1;

		if (y < 0)
			y = 0;
		else if (y > 1)
			y = 1;

		fixingProportion2dX = x;
		fixingProportion2dY = y;

	}

	/**
	 * Shows the given route as a new route rather than an off-route replacement, so the overlay
	 * zooms to it.
	 */
	public void setNaviRoute(NaviRoute route) {
		currentRoute = route;
		showNaviOverlay(false);
	}

	/**
	 * Used for routes pushed in sctx mode. It builds the overlay with the stored settings if
	 * needed and hands the route to the engine, but it does not zoom to the route or clear the
	 * overlay's route-cleared flag. When overlays are disabled and an engine exists, only the
	 * engine gets the route.
	 */
	@SuppressWarnings("deprecation")
	public void setNaviRoute4Sctx(NaviRoute route) {
		currentRoute = route;

		if (navigationOverlayEnable || naviEngine == null) {
			if (naviOverlay == null) {
				naviOverlay = new NaviOverlay();
				naviOverlay.setNavOverlayVisible(navOverlayVisible);
				naviOverlay.setUseDefaultRes(useDefaultRes);
				naviOverlay.setMarkerOverlayVisible(this.markerOverlayVisible);
				naviOverlay.setNaviEngine(naviEngine);
				naviOverlay.setRouteEnabled(true);
				naviOverlay.setNightMode(nightMode);

				if (naviBarSet)
					naviOverlay.setNaviBarHighAndBom(naviBarHeight, naviBarBottom);

				if (naviLineWidth > 0)
					naviOverlay.setLineWidth(naviLineWidth);

				naviOverlay.set3D(is3D);

				if (navLineMarginSet)
					naviOverlay.setLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);

				naviOverlay.setZoomToRouteAnimEnable(zoomToRouteAnimEnable);
			}

			if (mapView != null && currentRoute != null) {
				if (naviEngine != null) {
					naviEngine.setRoute(currentRoute, false);
				}

				try {
					naviOverlay.addToMap(mapView.getMap(), false);
				} catch (Exception e) {
					NaviLog.log("navigationer addToMap exception e:" + e.getMessage());
				}
			}
		} else {
			if (naviEngine != null) {
				naviEngine.setRoute(currentRoute, false);
			}
			return;
		}

	}

	/**
	 * Values are kept, so an overlay created later gets the same margins.
	 */
	public void setNavigationLineMargin(int left, int top, int right, int bottom) {
		lineMarginLeft = left;
		lineMarginTop = top;
		lineMarginRight = right;
		lineMarginBottom = bottom;
		navLineMarginSet = true;

		if (naviOverlay != null)
			naviOverlay.setLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);
	}

	/**
	 * Non-positive widths are stored but not sent to the overlay.
	 */
	public void setNavigationLineWidth(int width) {
		naviLineWidth = width;

		if (naviOverlay != null && width > 0)
			naviOverlay.setLineWidth(naviLineWidth);
	}

	public void setNavigationOverlayEnable(boolean _boolean) {
		this.navigationOverlayEnable = _boolean;
	}

	public void setOffRouteEnable(boolean value) {
		this.offRouteEnable = value;
	}

	public void setOverSpeedListener(TriggerOverSpeedListener listener) {
		if (naviEngine != null) {
			naviEngine.setOverSpeedListener(listener);
		}
	}

	public void setRouteDownloader(RouteDataDownloader loader) {
		if (naviEngine != null)
			naviEngine.setRouteDownloader(loader);
	}

	/**
	 * Receives results of off-route re-searches only; initial calculations go to the
	 * SearchRouteCallback.
	 */
	public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
		searchOffRouteCallback = callback;
	}

	public void setSearchRouteCallbck(SearchRouteCallback callback) {
		searchRouteCallback = callback;
	}

	public void setShortestTimeOrShortestDist(boolean value) {
		shortestTimeOrShortestDist = value;
	}

	/**
	 * Copies the fields one by one into one reused object; the provider is not among the copied
	 * fields. A null location only records a statistic, and a zero coordinate is recorded but
	 * still accepted.
	 */
	@SuppressWarnings("deprecation")
	public void setStartPosition(GpsLocation location) {

		if (location == null) {
			NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setStartPoint,"TencentNavigationManager setStartPoint null");
			return;
		}
		if (location.latitude == 0 || location.longitude == 0)
			NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setStartPoint,"TencentNavigationManager setStartPoint latitude=" + location.latitude + ",longitude=" + location.longitude);

		if (startLocation == null) {
			startLocation = new GpsLocation();
		}
		startLocation.latitude = location.latitude;
		startLocation.longitude = location.longitude;
		startLocation.accuracy = location.accuracy;
		startLocation.direction = location.direction;
		startLocation.time = location.time;
		startLocation.velocity = location.velocity;
		if (sameRouteAdapter != null) {
			sameRouteAdapter.updateStartPoint(this.startLocation);
		}
	}

	public void setTrafficUpdateTimeInterval(int timeIntervalInSecond) {
		if (naviEngine != null) {
			naviEngine.setTrafficUpdateTimeInterval(timeIntervalInSecond);
		}
	}

	/**
	 * Leaving same-route mode, or passing no driver or an empty traverId, clears the engine's ids
	 * and route downloader and destroys the adapter. Otherwise a traverId equal to the current one
	 * returns early; a new one stores the adapter and builds the downloader from the current
	 * start, destination and way points, so those must be set first.
	 */
	public void setTraverId(boolean sameRoute, DriverProperty driverPorperty,SameRouteAdapter adapter) {
		NaviLog.log("setTraverId isSameRoute:" + sameRoute);

		if (naviEngine == null) {
			NaviLog.log("setTraverId null return");
			NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setTraverId,"TencentNavigationManager setTraverId null return");
			return;
		}

		String traver = driverPorperty != null? driverPorperty.traverId : null;
		String drivePhone = driverPorperty != null? driverPorperty.driverPhoneNumber : null;
		if (!sameRoute || driverPorperty == null || (driverPorperty != null && StringUtil.isEmpty(driverPorperty.traverId))) {
			naviEngine.setTraverId("");
			naviEngine.setDriverPhoneNumber("");
			setRouteDownloader(null);
			if (sameRouteAdapter != null){
				sameRouteAdapter.destroyRouteDownloader();
				sameRouteAdapter.destroyNaviRouteProxy();
				sameRouteAdapter = null;
			}
		} else {
			if (driverPorperty!= null && driverPorperty.traverId!=null && driverPorperty.traverId.equals(NaviLog.traverId)) {
				NaviLog.log("setTraverId traverId duplicate return");
				return;
			}

			sameRouteAdapter = adapter;
			naviEngine.setTraverId(traver);
			naviEngine.setDriverPhoneNumber(drivePhone);

			setRouteDownloader(sameRouteAdapter != null ? sameRouteAdapter.getRouteDownloader(startLocation, destination, wayPoints,driverPorperty) : null);

		}
	}


	/**
	 * Wraps the separate arguments in a DriverProperty with driverId 0. When isSameRoute is false
	 * the driver data is dropped.
	 */
	@Deprecated
	public void setTraverId(boolean isSameRoute, String traverId, String driverTicket, String driverPhoneNumber,SameRouteAdapter adapter)
	{
		if (!isSameRoute)
		{
			setTraverId(isSameRoute, null, adapter);

		}
		else
		{
			DriverProperty driverPorperty = new DriverProperty();
			driverPorperty.driverPhoneNumber = driverPhoneNumber;
			driverPorperty.driverTicket = driverTicket;
			driverPorperty.traverId = traverId;
			driverPorperty.driverId = 0;
			setTraverId(isSameRoute, driverPorperty, adapter);
		}
	}

	public void setTtsListener(TtsListener listener) {
		if (naviEngine != null) {
			naviEngine.setTtsListener(listener);
		}
	}

	/**
	 * Does nothing when unchanged; otherwise both overlay and engine get the new setting.
	 */
	public void setUseDefaultRes(boolean value) {

		if (value != useDefaultRes) {
			useDefaultRes = value;
			if (naviOverlay != null) {
				naviOverlay.setUseDefaultRes(useDefaultRes);
			}
			if (naviEngine != null) {
				naviEngine.setUseDefaultRes(useDefaultRes);
			}
		}

	}

	public void setUserAttachPoints(List<GpsLocation> points) {
		if (naviEngine != null) {
			naviEngine.setUserAttachPoints(points);
		}
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	/**
	 * The list is kept by reference and also given to the same-route adapter when one exists.
	 */
	public void setWayPoints(List<LatLng> points) {
		this.wayPoints = points;
		if (sameRouteAdapter != null) {
			sameRouteAdapter.updatePassWayPoints(points);
		}
	}

	public void setZoomToRouteAnimEnable(boolean value) {
		zoomToRouteAnimEnable = value;
		if (naviOverlay != null)
			naviOverlay.setZoomToRouteAnimEnable(value);
	}

	/**
	 * Without an overlay, only the engine gets the route. Otherwise the overlay is built on first
	 * use from the stored settings, then both engine and overlay get currentRoute. Without a map
	 * view or route nothing is shown and only a statistic and log line are written. isOffRoute
	 * true marks a re-routed replacement.
	 */
	@SuppressWarnings("deprecation")
	public void showNaviOverlay(boolean isOffRoute) {

		 if(naviEngine == null)
		 return;

		 naviEngine.writeLog("showNaviOverlay,isoffroute=" + isOffRoute);

		 if (!navigationOverlayEnable) {
			 naviEngine.setRoute(currentRoute, isOffRoute);
			 return;
		 }

		 if (naviOverlay == null) {
			 naviOverlay = new NaviOverlay();
			 naviOverlay.setNavOverlayVisible(navOverlayVisible);
			 naviOverlay.setUseDefaultRes(useDefaultRes);
			 naviOverlay.setMarkerOverlayVisible(this.markerOverlayVisible);
			 naviOverlay.setNaviEngine(naviEngine);
			 naviOverlay.setRouteEnabled(true);
			 naviOverlay.setNightMode(nightMode);

			 if (naviBarSet)
			 naviOverlay.setNaviBarHighAndBom(naviBarHeight, naviBarBottom);

			 if (naviLineWidth > 0)
			 naviOverlay.setLineWidth(naviLineWidth);

			 if (laneViewTopMargin >= 0)
			 naviOverlay.setLaneViewTopMargin(laneViewTopMargin);

			 naviOverlay.set3D(is3D);

			 if (navLineMarginSet)
			 naviOverlay.setLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);

			 naviOverlay.setZoomToRouteAnimEnable(zoomToRouteAnimEnable);
		 }

		 if (mapView != null && currentRoute != null) {
			 naviEngine.setRoute(currentRoute, isOffRoute);
			 try {
				 naviOverlay.addToMap(mapView.getMap(), isOffRoute);
			 } catch (Exception e) {

				 naviEngine.writeLog("showNaviOverlay, addToMap exception e:" + e.getMessage());
			 }

			 // Only new routes are framed; a re-routed route keeps the current camera while the
			 // car is moving.
			 if (!isOffRoute) {
				 naviOverlay.zoomToRoute();
			 }
			 // Lets simulateNavi accept this route.
			 naviOverlay.setRouteCleared(false);
		 } else {
			 NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.setMapView,"TencentNavigationManager showNaviOverlay mapView = null or route = null");
			 naviEngine.writeLog("showNaviOverlay, mapView == null");
		 }
	}

	/**
	 * Fails when overlays are enabled but no route is on the overlay. Otherwise it sets the map
	 * centre, cancels pending re-routing and starts simulated guidance.
	 */
	@SuppressWarnings("deprecation")
	public boolean simulateNavi() {
		autoSetNaviMode = true;

		if (navigationOverlayEnable && (naviOverlay == null || naviOverlay.isRouteCleared())) {
			return false;
		}

		if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
			if (is3D)
				mapView.getMap().setMapScreenCenterProportion(fixingProportion3dX, fixingProportion3dY);
			else
				mapView.getMap().setMapScreenCenterProportion(fixingProportion2dX, fixingProportion2dY);
		}

		cancelRouteSearch();
		if (naviEngine != null)
			naviEngine.startSimulateNavi();
		if (naviOverlay != null)
			naviOverlay.startNavi();

		naviStarted = true;

		return true;
	}

	/**
	 * Independent search whose result goes only to the callback. It returns false when the
	 * callback or either point is null, and otherwise true once the task is started. The manager's
	 * current vehicle is used.
	 */
	@SuppressWarnings("deprecation")
	public boolean startExtraRoutesearch(SearchRouteCallback callback,
			LatLng startPoint, LatLng endPoint, float radius,
			boolean avoidHighway, boolean avoidToll, boolean shortestTime,
			boolean useTraffic, List<LatLng> wayPoints

	) {
		boolean result = false;

		if (callback == null || startPoint == null || endPoint == null)
			return result;

		RouteSearchTask task = new RouteSearchTask();
		task.setCallback(callback);
		task.setStartAndEnd(startPoint, endPoint);
		task.setRadius(radius);
		task.setAvoidHighway(avoidHighway);
		task.setAvoidToll(avoidToll);
		task.setVehicle(vehicle);
		task.setShortestTime(shortestTime);
		task.setUseTraffic(useTraffic);
		task.setWayPoints(wayPoints);
		task.execute(new Void[0]);
		result = true;

		return result;
	}

	/**
	 * Cancels pending re-routing and settles 3D and night mode from the global config. It styles
	 * the map, starts the engine and overlay, marks navigation started, records a statistic and
	 * arms the missing-location watchdog. It always returns true.
	 */
	@SuppressWarnings("deprecation")
	public boolean startNavi() {
		cancelRouteSearch();
		autoSetNaviMode = true;

		is3D = (GlobalNavConfig.curNaviMapMODE == 1);
		nightMode = false;

		if (GlobalNavConfig.curDayNightMode == 3) {
			// Night is worked out from the start position only when a map exists and the start is
			// not at 0, 0; otherwise day is used until the first periodic check.
			if (mapView != null && mapView.getMap() != null && startLocation != null && (startLocation.longitude != 0 || startLocation.latitude != 0)) {
				DayNightChecker.updateLocation(new LatLng(startLocation.latitude, startLocation.longitude));
				nightMode = DayNightChecker.isNight();
			}
			handler.removeCallbacks(dayNightTask);
			handler.postDelayed(dayNightTask, 5 * 60 * 1000);
		} else
			nightMode = (GlobalNavConfig.curDayNightMode == 2 ? true : false);

		if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
			if (is3D) {
				NaviLog.log("TencentNavigationManager startNavi setMapScreenCenterProportion 3d");
				mapView.getMap().setMapScreenCenterProportion(fixingProportion3dX, fixingProportion3dY);
				mapView.getMap().setDrawPillarWith2DStyle(true);
				if (nightMode)
					mapView.getMap().setMapMode(20);
				else
					mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 19 : 18);
			} else {
				NaviLog.log("TencentNavigationManager startNavi setMapScreenCenterProportion 2d");
				mapView.getMap().setMapScreenCenterProportion(fixingProportion2dX, fixingProportion2dY);
				mapView.getMap().setDrawPillarWith2DStyle(false);
				if (nightMode)
					mapView.getMap().setMapMode(20);
				else
					mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 17 : 16);
			}
		} else
		{
			if(mapView != null && mapView.getMap() != null)
			{
				if (nightMode)
					mapView.getMap().setMapMode(20);
			}
			else
				NavUserDataManager.getInstance().accumulateNavParam(NavUserDataManager.NavParam.startNavi,"TencentNavigationManager startNavi mapview or tencentmap is null");
		}

		if (naviEngine != null) {
			naviEngine.startNavi();

			// In sctx mode the engine's pushed route updates are shown through routeListener.
			if (NaviLog.sctxEnabled) {
				naviEngine.setRouteUpdateListener(this.routeListener);
			}
		}
		if (naviOverlay != null) {
			naviOverlay.startNavi();
			naviOverlay.setNightMode(nightMode);
		}
		naviStarted = true;

		reportNaviDau();
		try
		{
			if(messageHandler != null)
			{
				// These watchdog timeouts are cancelled by onLocationChanged and stopNavi.
				messageHandler.sendEmptyMessageDelayed(1, 10000L);
				messageHandler.sendEmptyMessageDelayed(2, 10000L);
				messageHandler.sendEmptyMessageDelayed(3, 20000L);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Traffic updates are not started for route type 2.
	 */
	public void startUpdateTraffic() {
		if (naviEngine != null && GlobalNavConfig.curRoutType != 2)
			naviEngine.startUpdateTraffic();
	}

	/**
	 * The stop flag also cancels tasks from calculateRoute, which cancelRouteSearch cannot reach.
	 * It stays set until calculateRoute or resumeCalcuteRouteTaskStatus clears it.
	 */
	public void stopCalcuteRouteTask() {
		cancelRouteSearch();
		calculateRouteStopped = true;
	}

	/**
	 * Modes 2 and 3 are reset to mode 1 with 3D on, so the next start begins in the default view.
	 * The map then gets the default centre and the day 2D map mode.
	 */
	public void stopNavi() {

		if (GlobalNavConfig.curNaviMapMODE == 2
				|| GlobalNavConfig.curNaviMapMODE == 3) {
			is3D = true;
			if (naviOverlay != null)
				naviOverlay.set3D(true);
			GlobalNavConfig.curNaviMapMODE = 1;
		}

		if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
			TencentMap map = mapView.getMap();
			if (map != null) {
				map.setMapScreenCenterProportion(defaultProportion, defaultProportion);
				mapView.getMap().setDrawPillarWith2DStyle(false);
				mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 17 : 16);
			}
		}

		cancelRouteSearch();
		if (naviEngine != null) {
			naviEngine.stopNavi();

			if (NaviLog.sctxEnabled) {
				naviEngine.stopRouteGuidance();
			}
		}

		if (naviOverlay != null) {
			naviOverlay.stopNavi();
		}
		naviStarted = false;

		// Pending arrival and watchdog messages and the day/night chain are removed, so none of
		// them runs after guidance ends.
		try
		{
			if(messageHandler != null && arriveDestinationTask != null)
			{
				messageHandler.removeCallbacks(arriveDestinationTask);
				messageHandler.removeMessages(1);
				messageHandler.removeMessages(2);
				messageHandler.removeMessages(3);
			}
			handler.removeCallbacks(dayNightTask);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unlike stopNavi, this keeps the map style and the watchdog messages and removes only the
	 * pending arrival callback.
	 */
	public void stopSimulateNavi() {
		if (naviEngine != null)
			naviEngine.stopSimulateNavi();
		if (naviOverlay != null)
			naviOverlay.stopNavi();
		naviStarted = false;
		if (messageHandler != null && arriveDestinationTask != null) {
			messageHandler.removeCallbacks(arriveDestinationTask);
		}
	}

	public void stopUpdateTraffic() {
		if (naviEngine != null)
			naviEngine.stopUpdateTraffic();
	}

	/**
	 * Result callback for calculateRoute, through searchRouteCallback, and for
	 * startExtraRoutesearch; onBeginToSearch always runs before onFinishToSearch.
	 */
	public interface SearchRouteCallback {

		public void onBeginToSearch();

		public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError error);

	}

	/**
	 * onFinishToSearch gets a non-null error. onNavigationFence follows an empty result list, and
	 * onOffRouteRetryFail follows failed searches once the retry limit is passed.
	 */
	public interface SearchOffRouteCallback {

		public void onBeginToSearch();

		public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError error);

		public void onOffRouteRetryFail();

		public void onNavigationFence();

	}

	/**
	 * Receives the engine events relayed by naviListener on the manager's behalf.
	 */
	public interface TencentNaviCallback {
		public void onRecomputeRouteStarted();

		public void onRecomputeRouteFinished(boolean success);

		public void onUpdateTraffc(ArrayList<Integer> trafficStates, ArrayList<LatLng> routePoints);

		public void onUpdateMapView(String strRoadName, AttachedPoint attacedPoint, EventPoint evendPoint);

		public void onTurnDirection(int direction);

		public void onSetTimeTotalLeft(int timeTotalLeft);

		public void onSetDistanceTotalLeft(int distanceTotalLeft);

		public void onSetDistanceToNextEvent(int distanceToNextEvent);

		public void onSetNextRoadName(String nextRoadName);

		public void onShowCamera(String cameraName, ArrayList<ElectronicEye> eyes);

		public void onHideCamera();

		public void onShowCameraEnlargement(String text, Drawable drawable);

		public void onHideCameraEnlargement();

		public void onShowCrossingEnlargement(String text, Drawable drawable);

		public void onHideCrossingEnlargement();

		public void onShowServiceInfo(ServicePoint servicePoint);

		public void onHideServiceInfo();

		public void onTurnCompleted();

		public void onTurnStart();

		public void onOffRoute();

		public void onHideWarningSchool();

		public void onEnterMountainRoad();

		public void onExitMountainRoad();

		public void onShowWarningSchool(LatLng position);

		public void onVoiceBroadcast(String text);

		public void onShowLanePicture(String info, LaneInfo laneInfo);

		public void onHideLanePicture();

		public void onUpdateDrivingRoadName(String text);

		public void onArriveDestination();

		public void onGpsSwitched(boolean valid);

		public void onGpsStatusChanged(boolean valid);


		public void onSatelliteValidCountChanged(int count);

		@Deprecated
		public void showTrafficEvent();
	}

}
