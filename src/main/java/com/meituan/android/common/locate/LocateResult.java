package com.meituan.android.common.locate;

import android.location.Location;
import android.os.Bundle;

/**
 * One delivery of the location SDK to its listeners: the fix (null when locating failed), the
 * locator's status, the source that gave the fix and the fix's extras.
 */
public class LocateResult {
    public final Location location;
    public final int status;
    public final String source;
    public final Bundle extra;

    public LocateResult(Location location, int status, String source, Bundle extra) {
        this.location = location;
        this.status = status;
        this.source = source;
        this.extra = extra;
    }
}
