/*
 * Keeps the latest location from the locator it registers with when constructed. getLocation
 * returns null until the first callback, and after that the most recent one.
 */
package com.sankuai.android.spawn.locate;

import android.location.Location;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;

public class LastLocationListener implements LocationInfo.Listener {

    private Location location;

    public LastLocationListener(MasterLocator masterLocator) {
        masterLocator.addListener(this, true);
    }

    @Override
    public boolean onLocationReceived(LocationInfo locationInfo) {
        location = locationInfo.location;
        return true;
    }

    public Location getLocation() {
        return location;
    }
}
