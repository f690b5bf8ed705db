package com.sankuai.meituan.mapsdk.api;

/**
 * Stand-in for the Meituan map SDK's map event: the value handed to a
 * {@link com.sankuai.meituan.mapsdk.core.MapEventListener}. The project reads none of its members.
 */
public class MapEvent {
}
