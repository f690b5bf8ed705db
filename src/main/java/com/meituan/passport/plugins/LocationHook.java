package com.meituan.passport.plugins;

import android.location.Location;

/**
 * The device's location and city that the app hands the passport.
 */
public abstract class LocationHook {

    public abstract Location getLocation();

    public abstract int getCityId();
}
