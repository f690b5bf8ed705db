package com.meituan.mmp.lib.map;

/** Stand-in for the MMP map component's location loader: starts fixes for a business, stops them. */
public interface MapLocationLoader {

    void startLocation(MapLocationCallback callback, String bizName);

    void stop();
}
