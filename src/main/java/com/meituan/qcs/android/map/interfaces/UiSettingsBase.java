package com.meituan.qcs.android.map.interfaces;

/**
 * The map's on-screen controls that every map SDK offers.
 */
public interface UiSettingsBase {

    void setZoomControlsEnabled(boolean enabled);

    void setMyLocationButtonEnabled(boolean enabled);
}
