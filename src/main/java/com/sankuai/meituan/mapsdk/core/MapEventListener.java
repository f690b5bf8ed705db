/*
 * Callback type whose implementers receive a MapEvent through the single onEvent method.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.api.MapEvent;

public interface MapEventListener {
    void onEvent(MapEvent mEvent);
}
