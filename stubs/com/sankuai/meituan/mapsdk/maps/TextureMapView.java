package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.model.Platform;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the map view drawn on a texture (see AbstractMapView). */
public class TextureMapView extends AbstractMapView {
    public TextureMapView(Context context, int mapType) {
        super(context, mapType, null, null);
    }

    public TextureMapView(Context context, int mapType, Platform platform, String mapKey) {
        super(context, mapType, platform, mapKey);
    }
}
