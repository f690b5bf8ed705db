package com.meituan.sankuai.navisdk_ui.map;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/** A camera listener that ignores both events; agents override the one that they need. */
public class DefaultOnCameraChangeListener implements MTMap.OnCameraChangeListener {
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
    }
}
