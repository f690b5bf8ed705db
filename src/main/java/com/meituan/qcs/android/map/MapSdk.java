package com.meituan.qcs.android.map;

import com.meituan.qcs.android.map.interfaces.MapViewFactory;

/**
 * Holds the factory of the map SDK that every MapView is built with. Until one is set, the plain
 * renderer stand-in builds the views.
 */
public final class MapSdk {

    private static final MapSdk INSTANCE = new MapSdk();

    private MapViewFactory mapViewFactory;

    private MapSdk() {
    }

    public static MapSdk getInstance() {
        return INSTANCE;
    }

    public void setMapViewFactory(MapViewFactory factory) {
        this.mapViewFactory = factory;
    }

    public MapViewFactory getMapViewFactory() {
        if (mapViewFactory == null) {
            mapViewFactory = new PlainMapViewFactory();
        }
        return mapViewFactory;
    }
}
