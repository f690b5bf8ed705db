/*
 * Keeps a list of location listeners and passes each location update to them in registration
 * order. Listeners join through addProgressChangeListener and leave through
 * removeLocationEventListener, and onLocationChangeEvent forwards the provider type, location and
 * coordinate type unchanged. The list is copy-on-write, so a loop over it sees a snapshot, and
 * listeners added or removed during a dispatch take effect from the next update. Each method, the
 * constructor included, first defers to PatchProxy when a redirect is registered.
 */
package com.meituan.sankuai.navisdk.location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.andytools.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocationEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Accessed without locks; the copy-on-write list lets a dispatch iterate while other calls
     * change it.
     */
    private CopyOnWriteArrayList<LocationChangeListener> mLocationChangedListeners;

    public LocationEventDispatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "436aa0b8f80444d955550e0566a88f3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "436aa0b8f80444d955550e0566a88f3e");
            return;
        }
        this.mLocationChangedListeners = new CopyOnWriteArrayList<>();
    }

    public void addProgressChangeListener(@NotNull LocationChangeListener locationChangeListener) {
        Object[] objArr = {locationChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00cfbb7250864388802e5488f5868139", 4611686018427387904L)) {
            // Membership is tested with equals, so adding an already registered listener does
            // nothing and it is still called once per update.
            if (!this.mLocationChangedListeners.contains(locationChangeListener)) {
                this.mLocationChangedListeners.add(locationChangeListener);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00cfbb7250864388802e5488f5868139");
        }
    }

    public void removeLocationEventListener(@Nullable LocationChangeListener locationChangeListener) {
        Object[] objArr = {locationChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a4330ee7d57a0cb3a6779d6135c42b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a4330ee7d57a0cb3a6779d6135c42b7");
        } else if (locationChangeListener == null) {
            // a null listener clears all registered listeners
            this.mLocationChangedListeners.clear();
        } else if (this.mLocationChangedListeners.contains(locationChangeListener)) {
            // remove drops only the first equal entry, which is enough because add never stores
            // duplicates.
            this.mLocationChangedListeners.remove(locationChangeListener);
        } else {
            // An unknown listener leaves the list unchanged and only logs a warning; nothing is
            // thrown.
            LogUtils.warn("xcj", "The specified NavigationEventListener isn't found in stack, therefore, cannot be removed.");
        }
    }

    public void onLocationChangeEvent(ILocationManager.LocationProviderType locationProviderType, MtLocation mtLocation, CoordinateType coordinateType) {
        Object[] objArr = {locationProviderType, mtLocation, coordinateType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e14600451c83f2cb7042788822d1395", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e14600451c83f2cb7042788822d1395");
            return;
        }
        // A listener that throws ends this loop, so the listeners after it miss this update.
        for (LocationChangeListener onLocationChanged : this.mLocationChangedListeners) {
            onLocationChanged.onLocationChanged(locationProviderType, mtLocation, coordinateType);
        }
    }
}
