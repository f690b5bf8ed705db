package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapViewDelegate;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * A Tencent map seen as the Meituan {@link IMTMap}, for views that show the Tencent map (the
 * Tencent navigation view loads it by name). The Tencent map tells when it has loaded and holds
 * the compass and zoom-control switches; the view that hosts it gives the projection its size.
 * Camera, overlays and listeners are the Meituan map's own, kept as {@link MTMap} keeps them.
 */
public class TencentMTMap extends MTMap implements IMTMap {

    private final TencentMap tencentMap;
    private final IMapViewDelegate mapView;
    private final TencentMap.OnMapLoadedCallback loadedCallback;
    private UiSettings uiSettings;

    public TencentMTMap(TencentMap tencentMap, IMapViewDelegate mapView) {
        this.tencentMap = tencentMap;
        this.mapView = mapView;
        loadedCallback = new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                TencentMTMap.this.onMapLoaded();
            }
        };
        tencentMap.addOnMapLoadedCallback(loadedCallback);
    }

    public TencentMap getTencentMap() {
        return tencentMap;
    }

    /** The switches that the Tencent map draws itself go to its own settings as well. */
    @Override
    public UiSettings getUiSettings() {
        if (uiSettings == null) {
            final TencentMap.UiSettings tencent = tencentMap.getUiSettings();
            uiSettings = new UiSettings() {
                @Override
                public void setCompassEnabled(boolean enabled) {
                    super.setCompassEnabled(enabled);
                    tencent.setCompassEnabled(enabled);
                }

                @Override
                public boolean isCompassEnabled() {
                    return tencent.isCompassEnabled();
                }

                @Override
                public void setZoomControlsEnabled(boolean enabled) {
                    super.setZoomControlsEnabled(enabled);
                    tencent.setZoomControlsEnabled(enabled);
                }

                @Override
                public boolean isZoomControlsEnabled() {
                    return tencent.isZoomControlsEnabled();
                }
            };
        }
        return uiSettings;
    }

    /** Screen points are those of the view that shows the map, at its size now. */
    @Override
    public Projection getProjection() {
        if (mapView != null) {
            setViewSize(mapView.getWidth(), mapView.getHeight());
        }
        return super.getProjection();
    }

    @Override
    public void destroy() {
        tencentMap.removeOnMapLoadedCallback(loadedCallback);
        super.destroy();
    }
}
