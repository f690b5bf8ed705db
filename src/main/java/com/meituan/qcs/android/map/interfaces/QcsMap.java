package com.meituan.qcs.android.map.interfaces;

import com.meituan.qcs.android.map.model.CameraPosition;
import com.meituan.qcs.android.map.model.CameraUpdate;
import com.meituan.qcs.android.map.model.MarkerOptions;

/**
 * The map shown by a MapView or NaviView: its controls, traffic layer, camera and markers.
 */
public interface QcsMap {

    UiSettings getUiSettings();

    boolean isTrafficEnabled();

    void setTrafficEnabled(boolean enabled);

    CameraPosition getCameraPosition();

    void moveCamera(CameraUpdate update);

    void animateCamera(CameraUpdate update);

    void addMarker(MarkerOptions options);
}
