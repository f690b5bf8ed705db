package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a map gesture listener (kept under its shrunk name); each answer says whether it used the gesture. */
public interface aa {
    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onScroll(float distanceX, float distanceY);

    boolean onLongPress(float x, float y);

    boolean onFling(float velocityX, float velocityY);

    void onMapStable();
}
