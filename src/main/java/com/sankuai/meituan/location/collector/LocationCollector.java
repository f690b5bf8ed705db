/*
 * Holds one lazily created collector that forwards locations to at most one registered listener
 * and reads a config flag for the new collector. Callers get the shared instance, register a
 * listener with setLocationListener, then push fixes through dispatchLocation; after
 * clearLocationListener, dispatched locations are dropped. Each method with a PatchProxy check
 * first offers the call to a hotfix patch, and runs its own body only when no patch applies.
 */
package com.sankuai.meituan.location.collector;

import android.location.Location;

import com.meituan.android.common.locate.reporter.ConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.locator.LocationListener;

public class LocationCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that a thread seeing a non-null reference outside the lock also sees
     * the fully constructed object.
     */
    private static volatile LocationCollector instance;
    /**
     * Single listener slot: setting a new listener replaces the old one, and null means dispatches
     * are ignored.
     */
    private LocationListener locationListener;

    public static LocationCollector getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a0761d3910d687f4e6ed7450adee4fc8", 4611686018427387904L)) {
            return (LocationCollector) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a0761d3910d687f4e6ed7450adee4fc8");
        }
        if (instance == null) {
            synchronized (LocationCollector.class) {
                // This second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new LocationCollector();
                }
            }
        }
        return instance;
    }

    public void dispatchLocation(Location location) {
        // When a patch is installed for this method, the location goes to the patch and the
        // listener is not called.
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "c6e187b0b6818e49a7c840fc30903aab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "c6e187b0b6818e49a7c840fc30903aab");
            return;
        }
        // Copied into a local so that a clearLocationListener call landing between the null check
        // and the call cannot cause a NullPointerException.
        LocationListener listener = locationListener;
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void setLocationListener(LocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * Reads the "is_open_new_collector" flag, defaulting to true.
     */
    public boolean isNewCollectorOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f272945069c469b0aaf67531b65fa23", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f272945069c469b0aaf67531b65fa23")).booleanValue();
        }
        // The flag is read from ConfigManager's preferences on every call without caching, so a
        // changed setting applies on the next call.
        return ConfigManager.getPreferences().getBoolean("is_open_new_collector", true);
    }

    public void clearLocationListener() {
        this.locationListener = null;
    }
}
