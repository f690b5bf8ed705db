/*
 * A Location copy that also carries an int state, set in the constructor unless a PatchProxy
 * redirect takes over construction.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.location.Location;
import android.support.annotation.IntRange;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviLocation extends Location {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int state;

    // Takes 0 or 1 as the state argument, but the stored state is always 1.
    public NaviLocation(@IntRange(from = 0, to = 1) int state, Location location) {
        // Copies the fields of the given Location through the platform copy constructor.
        super(location);
        // When PatchProxy reports a redirect for this signature, the patched body runs and the
        // state assignment below is skipped.
        if (PatchProxy.isSupport(new Object[]{1, location}, this, changeQuickRedirect, false, "21bfcbb5ff7244b963eb3c9149ea6ade", 4611686018427387904L, new Class[]{int.class, Location.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{1, location}, this, changeQuickRedirect, false, "21bfcbb5ff7244b963eb3c9149ea6ade", new Class[]{int.class, Location.class}, Void.TYPE);
        } else {
            this.state = 1;
            this.state = 1;
        }
    }
}
