/*
 * Keeps one flat vehicle marker on the map that follows navigation location updates and changes
 * its icon with the current state. Location updates move and rotate the marker. Overview changes,
 * two whiteboard messages, engine-type changes outside navigation and car-bitmap option changes
 * re-pick the icon. The marker is created lazily on the first update, stored under a single key
 * and removed on map clear. The overview listener is added on view bind and removed on unbind.
 */
package com.meituan.sankuai.navisdk_ui.map.onself;

import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.OverviewSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.SafeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeListener;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.BitmapUtils;
import com.meituan.sankuai.navisdk_ui.utils.MarkerUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Navi定位小汽车Marker
 */
public class NaviLocationMarkerAgent extends BaseNaviAgent {

    /**
     * Normal vehicle icon; its drawable is ride or driving, gray or not, depending on engine type
     * and GPS quality.
     */
    private BitmapDescriptor locIcon;
    /**
     * Used in place of locIcon while the state machine reports overview state; it does not depend
     * on GPS quality.
     */
    private BitmapDescriptor locOverViewIcon;
    /**
     * When non-null it overrides both built-in icons in getIcon.
     */
    private BitmapDescriptor customIcon;
    /**
     * Holds at most the one key used by updateMarker, so later updates move the stored marker
     * instead of adding another.
     */
    private HashMap<String, Marker> mMarkers;
    /**
     * Kept as a field so the same instance can be removed in onViewUnBind.
     */
    private StateMachineAdapter.OnOverViewChangeListener mOnOverViewChangeListener;

    public NaviLocationMarkerAgent(AgentManager manager) {
        super(manager);
        locOverViewIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(getContext(), R.drawable.mtnv_mt_overview_loc));
        mMarkers = new HashMap<>();
        mOnOverViewChangeListener = new StateMachineAdapter.OnOverViewChangeListener() {

            @Override
            public void onOverviewChanged(OverviewSnapshot snapshot) {
                // An overview change only needs a new icon, so isLocation is false and position
                // and rotation stay as they are.
                updateMarker(true, false, null);
            }
        };
        getWhiteboard().registerMessageHandler("refresh_onself_status", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object req) {
                updateMarker(true, false, null);
                return null;
            }
        });
        EngineTypeHelper.addListener(this, new EngineTypeListener() {
            @Override
            public void run(boolean isNavigating, NaviRouteMode oldEngineType, NaviRouteMode newEngineType) {
                // During navigation this listener leaves the icon alone.
                if (isNavigating) {
                    return;
                }
                updateMarker(true, false, null);
            }
        });
        getWhiteboard().registerMessageHandler("update_gps_signal_strength", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object req) {
                // Payloads that are not an Integer are ignored, and the strength itself is read
                // later from getData in updateIcon, not from req.
                if (req instanceof Integer) {
                    updateMarker(true, false, null);
                }
                return null;
            }
        });
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        getStateMachine().addOverViewChangedListener(mOnOverViewChangeListener);
    }

    @Override
    public void onLocationUpdate(NaviLocation location) {
        // Location updates never rebuild the bitmap; they only set position and rotation.
        updateMarker(false, true, location);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        getStateMachine().removeOverViewChangedListener(mOnOverViewChangeListener);
    }

    @Override
    public void onMapClear() {
        super.onMapClear();
        // Forgetting the marker makes the next updateMarker call create a new one.
        clear();
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldNaviViewOptions, NaviViewOptions newNaviViewOptions) {
        super.onNaviViewOptionsChanged(oldNaviViewOptions, newNaviViewOptions);
        // The change is ignored unless both old and new overlay options exist.
        if (oldNaviViewOptions.getNaviViewOverlayOptions() == null || newNaviViewOptions.getNaviViewOverlayOptions() == null) {
            return;
        }
        // This is a reference comparison, so the same Bitmap object counts as no change.
        if(oldNaviViewOptions.getNaviViewOverlayOptions().getCarBitmap() == newNaviViewOptions.getNaviViewOverlayOptions().getCarBitmap()) {
            return;
        }
        if (oldNaviViewOptions.getNaviViewOverlayOptions().getCarBitmap() == null) {
            customIcon = null;
        } else {
            customIcon = BitmapDescriptorFactory.fromBitmap(oldNaviViewOptions.getNaviViewOverlayOptions().getCarBitmap());
        }
        updateMarker(true, false, null);
    }

    /**
     * If no marker is stored yet, one is created whatever the flags are, with position and
     * rotation only when a location is given, so an icon refresh before the first fix adds a
     * marker with no position set.
     */
    private void updateMarker(boolean refreshBitmap, boolean isLocation, NaviLocation location) {
        if (getMtMap() == null) {
            return;
        }
        Marker mapbox_location_icon = mMarkers.get("mapbox-location-icon");
        if (mapbox_location_icon == null) {
            MarkerOptions options = new MarkerOptions()
                    .icon(getIcon())
                    .zIndex(UiConstants.MarkerIndex.VEHICLE_Z_INDEX)
                    .anchor(0.5F, 0.5F)
                    .infoWindowEnable(false)
                    .useSharedLayer(false)
                    .setFlat(true);
            LatLng markerLatLng = getMarkerLatLng(location);
            if (markerLatLng != null) {
                options.position(markerLatLng);
            }
            Float markerBearing = getMarkerBearing(location);
            if (markerBearing != null) {
                options.rotateAngle(markerBearing);
            }
            mapbox_location_icon = getMtMap().addMarker(options);
            mMarkers.put("mapbox-location-icon", mapbox_location_icon);
        } else {
            if (refreshBitmap) {
                // Passing true rebuilds both built-in descriptors, so a GPS or engine-type change
                // shows up even though they are already set.
                updateIcon(true);
                mapbox_location_icon.setIcon(getIcon());
            }
            if (isLocation) {
                LatLng markerLatLng = getMarkerLatLng(location);
                // The position is set only when it differs from the marker's current one.
                if (markerLatLng != null && !SafeUtil.equal(markerLatLng, mapbox_location_icon.getPosition())) {
                    mapbox_location_icon.setPosition(markerLatLng);
                }
                Float markerBearing = getMarkerBearing(location);
                // The boxed Float is unboxed here, so the angles are compared by value.
                if (markerBearing != null && markerBearing != mapbox_location_icon.getRotateAngle()) {
                    mapbox_location_icon.setRotateAngle(markerBearing);
                }
            }
        }
    }

    private LatLng getMarkerLatLng(NaviLocation location) {
        return location == null ? null : location.getLatLng();
    }

    /**
     * Marker rotation relative to the current camera bearing.
     */
    private Float getMarkerBearing(NaviLocation location) {
        if (location != null && getMtMap() != null && getMtMap().getCameraPosition() != null) {
            // The result is the heading relative to the camera. For example, camera 90 and heading
            // 30 give (360 - 90 + 30) % 360 = 300, and camera 10 and heading 350 give 700 % 360 =
            // 340.
            return (360.0F - getMtMap().getCameraPosition().bearing + location.bearing) % 360.0F;
        } else {
            return null;
        }
    }

    private BitmapDescriptor getIcon() {
        if (customIcon != null) {
            return customIcon;
        } else {
            // Passing false builds the built-in descriptors only when they are null.
            updateIcon(false);
            return getStateMachine().isOverViewState() ? locOverViewIcon : locIcon;
        }
    }

    /**
     * With isFrom true both descriptors are rebuilt. With false, only a null one is filled, so
     * repeated calls from getIcon are cheap.
     */
    private void updateIcon(boolean isFrom) {
        int locResId = 0;
        // GPS strength comes from shared agent data, the same source the strength message leads
        // to.
        boolean isGPSQualityBad = isGpsQualityBad(getData().getGpsStrength());
        if (isGPSQualityBad) {
            if (EngineTypeHelper.isRW(NaviLocationMarkerAgent.this)) {
                locResId = R.drawable.mtnv_mt_ride_loc_gray;
            } else {
                locResId = R.drawable.mtnv_mt_driving_loc_gray;
            }

        } else {
            if (EngineTypeHelper.isRW(NaviLocationMarkerAgent.this)) {
                locResId = R.drawable.mtnv_mt_ride_loc;
            } else {
                locResId = R.drawable.mtnv_mt_driving_loc;
            }
        }
        // A locResId chosen while locIcon is already set is discarded unless isFrom is true.
        if (isFrom || locIcon == null) {
            locIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(getContext(), locResId));
        }
        if (isFrom || locOverViewIcon == null) {
            locOverViewIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(getContext(), R.drawable.mtnv_mt_overview_loc));
        }
    }

    private void clear() {
        // Null entries and null markers are skipped before the map is emptied.
        for (Map.Entry<String, Marker> entry : mMarkers.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                MarkerUtils.remove(entry.getValue());
            }
        }
        mMarkers.clear();
    }

    private boolean isGpsQualityBad(int gpsStrength) {
        // Only strengths 2, 3 and 4 count as good. Any other value, including 0 or a negative,
        // selects the gray icon.
        switch (gpsStrength) {
            case 2:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }
}
