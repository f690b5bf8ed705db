package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.view.MotionEvent;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a map touch listener (kept under its shrunk name). */
public interface ab {
    void onTouch(MotionEvent event);
}
