package com.tencent.tencentmap.mapsdk.maps;

/**
 * Stand-in for the Tencent map SDK's map object. No map engine runs here: the map keeps its
 * settings (the screen-center proportion, the control switches) and the compass listener.
 */
public class TencentMap {
    private final UiSettings uiSettings = new UiSettings();
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private OnCompassClickedListener onCompassClickedListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapScreenCenterProportion(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public float[] getMapScreenCenterProportion() {
        return new float[]{centerX, centerY};
    }

    public void setOnCompassClickedListener(OnCompassClickedListener listener) {
        onCompassClickedListener = listener;
    }

    public interface OnCompassClickedListener {
        void onCompassClicked();
    }

    /** The map's control switches. */
    public static class UiSettings {
        private boolean zoomControls = true;

        public void setZoomControlsEnabled(boolean enabled) {
            zoomControls = enabled;
        }

        public boolean isZoomControlsEnabled() {
            return zoomControls;
        }
    }
}
