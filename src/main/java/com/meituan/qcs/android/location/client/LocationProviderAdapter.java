/*
 * Provides a base for location providers that keeps a provider name, an Android context, request
 * settings, a stored last location and a ListenerList. Subclasses push fixes through
 * reportLocation, which sends them to every registered listener and substitutes a cached
 * placeholder when given null. getLastLocation returns a new object built from whatever
 * setLastLocation stored most recently. reportLocation never updates that value, so a subclass
 * that wants both effects must call both methods. stop clears the listeners, and because it is
 * marked CallSuper, an override must still call this version.
 */
package com.meituan.qcs.android.location.client;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LocationProviderAdapter implements LocationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    /**
     * Created lazily by getFallbackLocation and reused for every later null report.
     */
    private QcsLocation fallbackLocation;
    /**
     * Set only through setLastLocation, and null until then.
     */
    private QcsLocation lastLocation;
    private ListenerList listeners;
    private String name;
    /**
     * Null until setSettings is called. It is stored exactly as given.
     */
    private RequestConfig settings;

    public LocationProviderAdapter(Context context2, String name2) {
        Object[] objArr = {context2, name2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7402bc94e49ed52e4ab856c1a7a33a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7402bc94e49ed52e4ab856c1a7a33a49");
            return;
        }
        this.listeners = new ListenerList();
        this.name = name2;
        this.context = context2;
    }

    @Override // com.meituan.qcs.android.location.client.LocationProvider
    public void setSettings(RequestConfig locationRequest) {
        this.settings = locationRequest;
    }

    @Override // com.meituan.qcs.android.location.client.LocationProvider
    public void addListener(LocationListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4c6480475667682768b70f9c1943e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4c6480475667682768b70f9c1943e87");
            return;
        }
        // Delegates to ListenerList, which ignores null and duplicate listeners.
        this.listeners.addListener(listener);
    }

    @Override // com.meituan.qcs.android.location.client.LocationProvider
    public void removeListener(LocationListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dc8b6aa74cd4be40f2718ff57f8a771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dc8b6aa74cd4be40f2718ff57f8a771");
            return;
        }
        this.listeners.removeListener(listener);
    }

    @Override // com.meituan.qcs.android.location.client.LocationProvider
    public String getName() {
        return this.name;
    }

    @Override // com.meituan.qcs.android.location.client.LocationProvider
    public QcsLocation getLastLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0120cdd313356fe88c382cb290458ea6", 4611686018427387904L)) {
            return (QcsLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0120cdd313356fe88c382cb290458ea6");
        }
        // The field is read into a local once, so the null check and the copy both use the same
        // reference even if setLastLocation runs meanwhile.
        QcsLocation location = this.lastLocation;
        if (location == null) {
            return null;
        }
        // Callers receive a new QcsLocation constructed from the stored one, not the stored
        // reference itself.
        return new QcsLocation(location);
    }

    @Override // com.meituan.qcs.android.location.client.LocationProvider
    @CallSuper
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "504fe67c297d751e691b77bde753b5f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "504fe67c297d751e691b77bde753b5f4");
            return;
        }
        // Only the listeners are dropped. The last location, settings and fallback are kept, so
        // getLastLocation still answers after stop.
        this.listeners.clear();
    }

    @Override // com.meituan.qcs.android.location.client.LocationProvider
    public String getProviderName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b0f86c934103129c4326914b23bb118", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b0f86c934103129c4326914b23bb118");
        }
        // The name passed to the constructor, the same as getName.
        return this.name;
    }

    public void log(String action, String message) {
        Object[] objArr = {action, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ebcda2923dc9bdec0d9279ef685bd72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ebcda2923dc9bdec0d9279ef685bd72");
            return;
        }
        // Every adapter logs under the same fixed tag, so entries from different providers can be
        // told apart only by their action and message text.
        LocationClient.getLogger().logEvent("LocationProviderAdapter", action, message);
    }

    public Context getContext() {
        return this.context;
    }

    public RequestConfig getSettings() {
        return this.settings;
    }

    /**
     * This does not notify listeners. Only getLastLocation sees the value.
     */
    public void setLastLocation(QcsLocation location) {
        this.lastLocation = location;
    }

    public void reportLocation(QcsLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16ad53b15c40dc98090316730f643d31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16ad53b15c40dc98090316730f643d31");
            return;
        }
        // Listeners always get a non-null location. A null report becomes the shared fallback,
        // whose vendor name is this provider's name.
        if (location == null) {
            location = getFallbackLocation();
        }
        // The location is passed on as it is, not copied, and lastLocation is not updated here.
        this.listeners.dispatchLocation(location);
    }

    private QcsLocation getFallbackLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5123737e88857831bd2392bbcee85307", 4611686018427387904L)) {
            return (QcsLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5123737e88857831bd2392bbcee85307");
        }
        // The fallback is built once with "unknown" and tagged with getName(). Later calls return
        // the same instance, so every null report delivers one shared object.
        if (this.fallbackLocation == null) {
            this.fallbackLocation = new QcsLocation("unknown");
            this.fallbackLocation.setVendorName(getName());
        }
        return this.fallbackLocation;
    }
}
