/*
 * Keeps every gesture and control switch, and the logo and scale positions, only as fields here;
 * nothing reaches a live map, whereas the SDK's settings change the map that is shown.
 */
package com.sankuai.meituan.mapsdk.maps;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the map's controls and gesture switches. */
public class UiSettings {
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;
    private boolean zoomGestures = true;
    private boolean scrollGestures = true;
    private boolean compass;
    private boolean logo = true;
    private boolean zoomControls = true;
    private boolean scaleControls;
    private boolean gestureScaleByMapCenter;
    private final int[] logoPosition = new int[5];
    private final int[] scalePosition = new int[5];

    public void setAllGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        tiltGestures = enabled;
        zoomGestures = enabled;
        scrollGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setLogoEnabled(boolean enabled) {
        logo = enabled;
    }

    public boolean isLogoEnabled() {
        return logo;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControls;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public void setLogoPositionWithMargin(int position, int left, int top, int right, int bottom) {
        set(logoPosition, position, left, top, right, bottom);
    }

    public void setScaleViewPositionWithMargin(int position, int left, int top, int right, int bottom) {
        set(scalePosition, position, left, top, right, bottom);
    }

    private static void set(int[] to, int... values) {
        System.arraycopy(values, 0, to, 0, to.length);
    }
}
