/*
 * Connects one native map view to Flutter through a per-view method channel and event channel,
 * both named with a suffix of the view id. Calls from Dart are routed by method name to
 * controllers built in initHandlers, and each controller's data is sent back as the call's result.
 * Map callbacks travel the other way: camera changes go out as JSON strings on the event sink,
 * while load, marker click and selection events are pushed with invokeMethod. Shapes passed at
 * creation are held until the map reports it has loaded. rebind moves the view to a new messenger
 * and id, and dispose releases the controllers and clears the listeners set on the map.
 */
package com.meituan.mapsdk.flutter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.mapsdk.flutter.base.MapStateCallback;
import com.meituan.mapsdk.flutter.callback.ViewDraggedListener;
import com.meituan.mapsdk.flutter.controller.AnimateCameraController;
import com.meituan.mapsdk.flutter.controller.FromScreenLocationController;
import com.meituan.mapsdk.flutter.controller.HeatMapsController;
import com.meituan.mapsdk.flutter.controller.HoneyCombHeatMapController;
import com.meituan.mapsdk.flutter.controller.HoneyCombUnitController;
import com.meituan.mapsdk.flutter.controller.LocationUpdateController;
import com.meituan.mapsdk.flutter.controller.MapCenterController;
import com.meituan.mapsdk.flutter.controller.MapViewDestroyController;
import com.meituan.mapsdk.flutter.controller.MapViewHideController;
import com.meituan.mapsdk.flutter.controller.MapViewShowController;
import com.meituan.mapsdk.flutter.controller.MarkersController;
import com.meituan.mapsdk.flutter.controller.MoveCameraController;
import com.meituan.mapsdk.flutter.controller.ParamsController;
import com.meituan.mapsdk.flutter.controller.PolygonsController;
import com.meituan.mapsdk.flutter.controller.PolylinesController;
import com.meituan.mapsdk.flutter.controller.ScalePerPixelController;
import com.meituan.mapsdk.flutter.controller.SetMaxFpsController;
import com.meituan.mapsdk.flutter.controller.SuccessRateReportController;
import com.meituan.mapsdk.flutter.controller.ToScreenLocationController;
import com.meituan.mapsdk.flutter.controller.TrafficEnabledController;
import com.meituan.mapsdk.flutter.controller.UpdateOptionsController;
import com.meituan.mapsdk.flutter.controller.VisibleRegionController;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapMethodChannel implements
        EventChannel.StreamHandler,
        MethodChannel.MethodCallHandler {

    private Context context;
    protected IMTMap map;

    protected int viewId;
    /**
     * Location-provider flags parsed from the creation options; they are passed to the options and
     * update-options controllers, so they must be set before initHandlers runs.
     */
    private int optionsFlags;
    protected BinaryMessenger messenger;
    /**
     * Read as a field at call time by the map listeners below, so replacing it in rebind also
     * redirects their invokeMethod calls.
     */
    protected MethodChannelProxy methodChannel;
    protected EventChannelProxy eventChannel;
    protected EventSinkProxy eventSink;
    private MapStateCallback lifecycle;

    protected SuccessRateReportController stateController;
    /**
     * Maps a Dart method name to the controller that serves it; it is null after dispose, and
     * several listeners check for that.
     */
    protected Map<String, BaseController> handlers;

    private boolean mapLoaded;
    /**
     * The five pending lists keep shapes that arrive before the map has loaded, and onMapLoaded
     * replays them.
     */
    private List<Object> pendingHeatMaps;
    private List<Object> pendingHeatMapVectors;
    private List<Object> pendingMarkers;
    private List<Object> pendingPolylines;
    private List<Object> pendingPolygons;
    private ViewDraggedListener mapCallback;
    private MapGestureMonitor mapBinder;
    /**
     * When true, the next onCancel builds a new event channel for the current messenger and view
     * id; rebind sets it and dispose clears it.
     */
    private volatile boolean updatingChannel;
    /**
     * True when the next camera change begins a new movement, so a start event must be sent before
     * it.
     */
    private boolean pendingCameraStart = true;

    public MapMethodChannel(Context context, MapStateCallback lifecycle, IMTMap map) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.map = map;
    }

    /**
     * The order matters here: the flags feed the controllers, the channels must exist before the
     * listeners capture methodChannel, and applyCreationParams needs the "options" handler that
     * initHandlers registers.
     */
    public void initialize(BinaryMessenger messenger, int id, Map<String, Object> options) {
        optionsFlags = ArgumentConverter.parseLocationProvider(options.get("options"));
        this.messenger = messenger;
        this.viewId = id;
        // The channel name is the base name plus the view id, so view 3 listens on
        // "mt_map_method_channel_3"; the Dart side must use the same name.
        this.methodChannel = new MethodChannelProxy(new MethodChannel(messenger, getMethodChannelName()+"_"+id));
        this.methodChannel.setMethodCallHandler(this);
        this.eventChannel = new EventChannelProxy(new EventChannel(messenger, getEventChannelName()+"_"+id));
        this.eventChannel.setStreamHandler(this);
        this.initHandlers();
        this.initMapListeners();
        this.applyCreationParams(options);
    }

    /**
     * Builds a fresh controller per method name and a fresh statistics controller, replacing any
     * earlier map.
     */
    public void initHandlers() {
        stateController =  new SuccessRateReportController(map);
        handlers = new HashMap<>();
        // One honeycomb instance is shared: it serves "heatMapVector#updates" directly and is
        // handed to the unit controller, so unit queries see the vectors added through that key.
        HoneyCombHeatMapController honeyCombHeatMapController = new HoneyCombHeatMapController(map);
        handlers.put("options", new ParamsController(map, optionsFlags));
        handlers.put("map#updateOptions", new UpdateOptionsController(map, optionsFlags));
        handlers.put("location#update", new LocationUpdateController(map));
        handlers.put("camera#move", new MoveCameraController(map));
        handlers.put("camera#animate", new AnimateCameraController(map));
        // The show, hide and destroy handlers drive the lifecycle callback instead of the map.
        handlers.put("map#onShow", new MapViewShowController(lifecycle));
        handlers.put("map#onHide", new MapViewHideController(lifecycle));
        handlers.put("map#onDestroy", new MapViewDestroyController(lifecycle));
        handlers.put("heatmap#updates", new HeatMapsController(map));
        handlers.put("heatMapVector#updates", honeyCombHeatMapController);
        handlers.put("heatMapVector#getHeatMapVectorUnit", new HoneyCombUnitController(map,honeyCombHeatMapController));
        handlers.put("markers#update", new MarkersController(map, context));
        handlers.put("polylines#update", new PolylinesController(map));
        handlers.put("map#toScreenLocation", new ToScreenLocationController(map));
        handlers.put("map#fromScreenLocation", new FromScreenLocationController(map));
        handlers.put("map#getMapCenter", new MapCenterController(map));
        handlers.put("map#getScalePerPixel", new ScalePerPixelController(map));
        handlers.put("map#getVisibleRegion", new VisibleRegionController(map));
        handlers.put("polygons#update", new PolygonsController(map));
        handlers.put("map#getTrafficEnabled", new TrafficEnabledController(map));
        handlers.put("map#setMaxFps", new SetMaxFpsController(map));
    }

    /**
     * Moves the view to a new messenger and id while keeping the same map and controllers.
     */
    public void rebind(BinaryMessenger messenger, int id) {
        FlutterLogger.debug("[MapMethodChannel] update > id: " + id);
        this.messenger = messenger;
        this.viewId = id;
        // Must be set before the stream is ended, because onCancel reads it and then builds the
        // new event channel with the messenger and viewId assigned just above.
        updatingChannel = true;
        if (this.methodChannel !=  null) {
            // Detaches this handler from the old channel so calls arriving there are no longer
            // served.
            this.methodChannel.setMethodCallHandler(null);
        }
        if (this.eventSink != null) {
            this.eventSink.endStream();
        } else {
            onCancel(null);
        }
        this.methodChannel = new MethodChannelProxy(new MethodChannel(messenger, getMethodChannelName()+"_"+id));
        this.methodChannel.setMethodCallHandler(this);
        // The gesture bridge holds the old methodChannel proxy, so it is rebuilt around the new
        // one; this only happens if initMapListeners already created it.
        if (mapBinder != null) {
            mapBinder.detach();
            if (mapCallback != null) {
                mapCallback.clear();
            }
            mapCallback = new ViewDraggedListener(methodChannel);
            mapBinder = MapGestureMonitor.newInstance(this.map);
            mapBinder.addGestureListener(mapCallback);
        }
    }

    /**
     * Tears down the view; afterwards onMethodCall answers every call with an error because
     * handlers is null.
     */
    public void dispose() {
        // Cleared before ending the stream so that onCancel does not build a replacement event
        // channel.
        updatingChannel = false;
        if (this.stateController != null) {
            // Reports the collected statistics once, then drops the controller so later calls skip
            // it.
            stateController.report();
            stateController = null;
        }
        if (this.methodChannel !=  null) {
            this.methodChannel.setMethodCallHandler(null);
        }
        if (this.eventSink != null) {
            this.eventSink.endStream();
        } else {
            onCancel(null);
        }
        if (handlers != null) {
            // Every controller is released before the map is removed.
            for (Map.Entry<String, BaseController> entry : handlers.entrySet()) {
                entry.getValue().release();
            }
            handlers.clear();
        }
        handlers = null;

        lifecycle = null;
        if (mapBinder != null) {
            mapBinder.detach();
        }
        if (mapCallback != null) {
            mapCallback.clear();
            mapCallback = null;
        }

        // Clears the loaded, camera, gesture and location-source listeners on the map, then drops
        // the reference.
        map.setOnMapLoadedListener(null);
        map.setOnCameraChangeListener(null);
        map.addMapGestureListener(null);
        map.setLocationSource(null);
        map = null;

        messenger = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        FlutterLogger.debug("[MapMethodChannel] EventChannel onListen");
        // Each new Dart listener replaces the sink; camera events sent while it is null are
        // dropped.
        eventSink = new EventSinkProxy(events);
    }

    @Override
    public void onCancel(Object arguments) {
        // Runs when the Dart side stops listening, when endStream is called from rebind or
        // dispose, and directly from them when no stream is active.
        FlutterLogger.debug("[MapMethodChannel] EventChannel onCancel > mIsUpdateChannel: " + updatingChannel);
        // Clears the sink first so camera callbacks stop sending, then detaches this handler from
        // the current channel.
        this.eventSink = null;
        if (this.eventChannel != null) {
            this.eventChannel.setStreamHandler(null);
        }
        // Only during rebind: the flag is reset so the new channel is built once, named with the
        // viewId assigned there.
        if (updatingChannel) {
            updatingChannel = false;
            this.eventChannel = new EventChannelProxy(new EventChannel(messenger, getEventChannelName()+"_"+viewId));
            this.eventChannel.setStreamHandler(this);
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        FlutterLogger.debug("[MapMethodChannel] onMethodCall " + methodCall.method);
        // Covers calls after dispose: the error uses code "400" and puts the view id in the
        // details.
        if (handlers == null) {
            String message = new IllegalStateException("Method channel not initialized").getLocalizedMessage();
            result.error("400", message, viewId);
            return;
        }
        // Every call is passed to the statistics controller before dispatch, including names with
        // no handler.
        if (stateController != null) {
            stateController.handle(methodCall);
        }
        BaseController handler = handlers.get(methodCall.method);
        if (handler != null) {
            try {
                // The controller stores its outcome and getData reads it back, so handle must
                // finish before getData is called; any Throwable becomes a "400" error carrying
                // its message.
                handler.handle(methodCall);
                result.success(handler.getData());
            } catch (Throwable e) {
                FlutterLogger.debug("[MapMethodChannel] onMethodCall -> exception: " + e.getMessage());
                result.error("400", e.getLocalizedMessage(), viewId);
            }
        } else {
            FlutterLogger.debug("[MapMethodChannel] onMethodCall " + methodCall.method + " notImplemented");
            result.notImplemented();
        }
    }

    /**
     * Empty hook that runs after the pending shapes have been replayed on load; subclasses can
     * override it.
     */
    public void onMapReady(){}

    public void initMapListeners() {
        // Sets the flag first so the add methods below go to the controllers instead of storing
        // the lists again; Dart is told before the shapes are added.
        map.setOnMapLoadedListener(new MTMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                FlutterLogger.debug("[MapMethodChannel] onMapLoaded");
                mapLoaded = true;
                methodChannel.invokeMethod("map#onMapLoaded", null);
                addHeatMap(pendingHeatMaps);
                addHeatMapVector(pendingHeatMapVectors);
                addMarkers(pendingMarkers);
                addPolylines(pendingPolylines);
                addPolygons(pendingPolygons);
                onMapReady();
            }
        });
    // Each event is a JSON string such as
    // {"method":"camera#onCameraChange","arguments":{"target":{"latitude":..,"longitude":..},"zoom":..,"tilt":..,"bearing":..}}.
    map.setOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // 相机位置变化
            String startEvent = null;
            String event = null;
            try {

                JSONObject arguments = new JSONObject();

                JSONObject target = new JSONObject();
                target.put("latitude", cameraPosition.target.latitude);
                target.put("longitude", cameraPosition.target.longitude);
                arguments.put("target", target);

                arguments.put("zoom", cameraPosition.zoom);
                arguments.put("tilt", cameraPosition.tilt);
                arguments.put("bearing", cameraPosition.bearing);
                event = buildEventJson("camera#onCameraChange", arguments);

                // For the sequence change, change, finish, the sink gets start, change, change,
                // finish; the start event reuses the first change's arguments.
                if (pendingCameraStart) {
                    pendingCameraStart = false;
                    startEvent = buildEventJson("camera#onCameraChangeStart", arguments);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If JSON building failed, the strings stay null, TextUtils.isEmpty treats them as
            // empty, and nothing is sent.
            if(eventSink != null && !TextUtils.isEmpty(startEvent)) {
                eventSink.sendSuccess(startEvent);
            }
            if(eventSink != null && !TextUtils.isEmpty(event)) {
                eventSink.sendSuccess(event);
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // 相机结束变化
            String event = null;
            try {

                JSONObject arguments = new JSONObject();

                JSONObject target = new JSONObject();
                target.put("latitude", cameraPosition.target.latitude);
                target.put("longitude", cameraPosition.target.longitude);
                arguments.put("target", target);

                arguments.put("zoom", cameraPosition.zoom);
                arguments.put("tilt", cameraPosition.tilt);
                arguments.put("bearing", cameraPosition.bearing);
                event = buildEventJson("camera#onCameraChangeFinish", arguments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(eventSink != null && !TextUtils.isEmpty(event)) {
                eventSink.sendSuccess(event);
            }
            // Re-armed after every finish, so the next movement sends a fresh start event.
            pendingCameraStart = true;
        }
    });

    // Each callback below only logs and returns false; drag events reach Dart through the
    // ViewDraggedListener that is added at the end of this method.
    map.addMapGestureListener(new com.sankuai.meituan.mapsdk.maps.interfaces.aa() {
        @Override
        public boolean onDoubleTap(float x, float y) {
            // 双击
            FlutterLogger.debug("[MapMethodChannel] onDoubleTap");
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            // 单击
            FlutterLogger.debug("[MapMethodChannel] onSingleTap");
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            // 抛
            FlutterLogger.debug("[MapMethodChannel] onFling");
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            // 拖拽
            FlutterLogger.debug("[MapMethodChannel] onScroll");
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            // 长按
            FlutterLogger.debug("[MapMethodChannel] onLongPress");
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            // 按
            FlutterLogger.debug("[MapMethodChannel] onDown");
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // 抬
            FlutterLogger.debug("[MapMethodChannel] onUp");
            return false;
        }

        @Override
        public void onMapStable() {
            //地图稳定
            FlutterLogger.debug("[MapMethodChannel] onMapStable");
        }
    });

    map.setInfoWindowAdapter(new MTMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // The markers controller is looked up on each call, so after dispose no custom view is
            // built and null is returned.
            MarkersController markersController = handlers == null ? null : (MarkersController) handlers.get("markers#update");
            if (markersController != null) {
                return markersController.createView(context, marker);
            } else {
                return null;
            }
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    });

    // Kept as a separate public method so a subclass can replace the click behaviour.
    this.initMarkerClickListener();

    map.setOnMarkerSelectChangeListener(new MTMap.OnMarkerSelectChangeListener() {
        @Override
        public void onSelected(Marker marker) {
            if(handlers != null && marker != null) {
                MarkersController markersController = (MarkersController) handlers.get("markers#update");
                if (markersController != null) {
                    // Uses the markers controller's id mapping, as the click listener does, so
                    // Dart receives its own id for the marker.
                    String markerId = markersController.getMapId(marker.getId());
                    Map<String, Object>data = new HashMap<String, Object>(2);
                    data.put("id", markerId);
                    data.put("isSelected", true);
                    methodChannel.invokeMethod("map#onMarkerSelectChanged", data);
                }
            }
        }

        @Override
        public void onDeselected(Marker marker) {
            if(handlers != null && marker != null) {
                MarkersController markersController = (MarkersController) handlers.get("markers#update");
                if (markersController != null) {
                    String markerId = markersController.getMapId(marker.getId());
                    Map<String, Object>data = new HashMap<String, Object>(2);
                    data.put("id", markerId);
                    data.put("isSelected", false);
                    methodChannel.invokeMethod("map#onMarkerSelectChanged", data);
                }
            }
        }
    });
        // The gesture bridge sends through the current methodChannel; rebind replaces both objects
        // when the channel changes.
        mapCallback = new ViewDraggedListener(methodChannel);
        mapBinder = MapGestureMonitor.newInstance(this.map);
        mapBinder.addGestureListener(mapCallback);

    }

    public void initMarkerClickListener(){
        map.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Clicks are forwarded only while handlers exist and a markers controller is
                // registered; the method returns true in every case.
                if(handlers != null && marker != null) {
                    MarkersController markersController = (MarkersController) handlers.get("markers#update");
                    if (markersController != null) {
                        //获取Flutter传过来的markerId
                        String markerId = markersController.getMapId(marker.getId());
                        Map<String, Object>data = new HashMap<String, Object>(1);
                        data.put("id", markerId);
                        methodChannel.invokeMethod("map#onMarkerClicked", data);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Base names can be overridden by subclasses; the view id is always appended after an
     * underscore.
     */
    public String getMethodChannelName() {
        return "mt_map_method_channel";
    }

    public String getEventChannelName() {
        return "mt_map_event_channel";
    }

    /**
     * Wraps a method name and its arguments into one JSON string, leaving out "arguments" when
     * they are null; it returns null if the JSON cannot be built.
     */
    public String buildEventJson(String method, JSONObject arguments) {
        JSONObject event;
        try {
            event = new JSONObject();
            event.put("method", method);

            if (arguments != null) {
                event.put("arguments", arguments);
            }
            return event.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void applyCreationParams(Map<String, Object> arguments) {
        if (arguments == null) {
            return;
        }

        Object initOptions = arguments.get("options");
        // Passes the raw options object straight to the ParamsController without checking that it
        // is present.
        handlers.get("options").handle(initOptions);

        Object heatMaps = arguments.get("heatMapAdd");
        if (heatMaps != null) {
            // The list is stored as pending even if the add call below draws it, because
            // onMapLoaded replays whatever is pending.
            pendingHeatMaps = (List<Object>) heatMaps;
            addHeatMap((List<Object>) heatMaps);
        }

        Object heatMapVectors = arguments.get("heatMapVectorAdd");
        if (heatMapVectors != null) {
            pendingHeatMapVectors = (List<Object>) heatMapVectors;
            addHeatMapVector((List<Object>) heatMapVectors);
        }

        Object arrMarker = arguments.get("markersToAdd");
        if (arrMarker != null) {
            pendingMarkers = (List<Object>) arrMarker;
            addMarkers((List<Object>) arrMarker);
        }

        Object arrPolyline = arguments.get("polylinesToAdd");
        if (arrPolyline != null) {
            pendingPolylines = (List<Object>) arrPolyline;
            addPolylines((List<Object>) arrPolyline);
        }

        Object arrPolygons = arguments.get("polygonsToAdd");
        if (arrPolygons != null) {
            pendingPolygons = (List<Object>) arrPolygons;
            addPolygons((List<Object>) arrPolygons);
        }
    }
    /**
     * Before load, a non-empty list becomes the pending list, while a null or empty one leaves the
     * earlier pending list in place; after load, the list goes to the heat map controller's
     * addAll.
     */
    private void addHeatMap(List<Object> arrHeatMap) {
        FlutterLogger.debug("[MapMethodChannel] addHeatMap -> arrHeatMap: "
                + arrHeatMap + ", mIsMapLoaded: " + mapLoaded);
        if (!mapLoaded) {
            if (arrHeatMap != null && arrHeatMap.size() > 0) {
                pendingHeatMaps = arrHeatMap;
            }
            return;
        }

        if (arrHeatMap != null && handlers != null) {
            HeatMapsController heatMapsController = (HeatMapsController) handlers.get("heatmap#updates");
            if (heatMapsController != null) {
                heatMapsController.addAll(arrHeatMap);
            }
        }
    }

    /**
     * Same deferral as addHeatMap, but the list goes to the shared honeycomb controller.
     */
    private void addHeatMapVector(List<Object> arrHeatMap) {
        FlutterLogger.debug("[MapMethodChannel] addHoneyCombHeatMap -> arrHeatMap: "
                + arrHeatMap + ", mIsMapLoaded: " + mapLoaded);
        if (!mapLoaded) {
            if (arrHeatMap != null && arrHeatMap.size() > 0) {
                pendingHeatMapVectors = arrHeatMap;
            }
            return;
        }

        if (arrHeatMap != null && handlers != null) {
            HoneyCombHeatMapController heatMapVectorController = (HoneyCombHeatMapController) handlers.get("heatMapVector#updates");
            if (heatMapVectorController != null) {
                heatMapVectorController.addAll(arrHeatMap);
            }
        }
    }

    /**
     * Same deferral; after load, the markers controller adds them, and later clicks and selections
     * are mapped back through that controller.
     */
    private void addMarkers(List<Object> arrMarker) {
        FlutterLogger.debug("[MapMethodChannel] addMarker -> arrMarker: "
                + arrMarker + ", mIsMapLoaded: " + mapLoaded);
        if (!mapLoaded) {
            if (arrMarker != null && arrMarker.size() > 0) {
                pendingMarkers = arrMarker;
            }
            return;
        }
        if (arrMarker != null && handlers != null) {
            MarkersController markersController = (MarkersController) handlers.get("markers#update");
            if (markersController != null) {
                markersController.addAll(arrMarker);
            }
        }
    }

    /**
     * Same deferral; after load, the list goes to the polylines controller.
     */
    private void addPolylines(List<Object> arrPolyline) {
        FlutterLogger.debug("[MapMethodChannel] addPolyline -> arrPolyline: "
                + arrPolyline + ", mIsMapLoaded: " + mapLoaded);
        if (!mapLoaded) {
            if (arrPolyline != null && arrPolyline.size() > 0) {
                pendingPolylines = arrPolyline;
            }
            return;
        }
        if (arrPolyline != null && handlers != null) {
            PolylinesController polylinesController = (PolylinesController) handlers.get("polylines#update");
            if (polylinesController != null) {
                polylinesController.addAll(arrPolyline);
            }
        }
    }

    /**
     * Same deferral; after load, the list goes to the polygons controller.
     */
    private void addPolygons(List<Object> arrPolygons) {
        FlutterLogger.debug("[MapMethodChannel] addPolygons -> arrPolygons: "
                + arrPolygons + ", mIsMapLoaded: " + mapLoaded);
        if (!mapLoaded) {
            if (arrPolygons != null && arrPolygons.size() > 0) {
                pendingPolygons = arrPolygons;
            }
            return;
        }
        if (arrPolygons != null && handlers != null) {
            PolygonsController polygonsController = (PolygonsController) handlers.get("polygons#update");
            if (polygonsController != null) {
                polygonsController.addAll(arrPolygons);
            }
        }
    }
}
