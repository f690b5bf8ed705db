/*
 * Adapts the SDK's LocationListener callbacks to the LocationProviderAdapter contract under the
 * name "mt". start registers one listener with LocateManager's controller and records success in
 * started. stop clears that flag and unregisters the same listener, and destroy runs the base
 * cleanup and then stop. Each callback is posted to the main looper, so conversion through
 * LocationConverter and reportLocation run on the main thread. Fixes that pass isValid also become
 * the last location.
 */
package com.meituan.qcs.android.location.meituan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.pos.LocationListener;
import com.meituan.android.common.pos.LocationResult;
import com.meituan.qcs.android.location.client.LocationProviderAdapter;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.adapter.locate.LocateManager;

/**
 * @Description 基于 MT 定位SDK 的定位源
 **/
public class MTLocationProvider extends LocationProviderAdapter {
    public static ChangeQuickRedirect quickRedirect;
    public static final String PROVIDER_NAME = "mt";

    /**
     * Bound to the main looper whichever thread constructs the provider, so posted results always
     * run on the main thread.
     */
    private Handler mainHandler;
    /**
     * Set true only after startLocate returns without throwing. It is cleared by a failed start
     * and at the top of stop.
     */
    private boolean started;

    public static final String TAG = "MTLocationProvider";

    /**
     * startLocate and stopLocate receive this same instance, so stopping unregisters exactly what
     * was registered.
     */
    private LocationListener locationListener;

    public MTLocationProvider(Context context) {
        super(context, PROVIDER_NAME);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ca547c20e82aa36355e3b68e2168675", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ca547c20e82aa36355e3b68e2168675");
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        // onLocation does no handling itself. It posts the result to the main thread, so results
        // are handled there in the order they were posted.
        locationListener = new LocationListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onLocation(LocationResult mtLocationResult) {
                Object[] objArr2 = {mtLocationResult};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "d80dfd7268dcd316fcc4b85ba0697e50", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "d80dfd7268dcd316fcc4b85ba0697e50");
                    return;
                }
                getHandler(MTLocationProvider.this).post(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr3 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = quickRedirect;
                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "b1938b54e9a918e3bbe8e257fd0c34eb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "b1938b54e9a918e3bbe8e257fd0c34eb");
                            return;
                        }
                        handleLocation(mtLocationResult);
                    }
                });

            }
        };
    }

    /**
     * Static accessor that takes the instance; the anonymous listener uses it to reach the
     * main-thread handler.
     */
    public static Handler getHandler(MTLocationProvider provider) {
        return provider.mainHandler;
    }

    @Override
    public boolean start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea45b517b72f54a05d8707616c4606c9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea45b517b72f54a05d8707616c4606c9")).booleanValue();
        }
        // Short-circuits when already started: it returns true without registering the listener a
        // second time. Otherwise it reports whether registration succeeded.
        return started || startLocation();
    }

    private boolean startLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f1f96680e5ac369ff3bc964858f14aa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f1f96680e5ac369ff3bc964858f14aa")).booleanValue();
        }
        try {
            // An exception from getting the controller or from registering is caught and logged.
            // start then returns false, and the flag stays false.
            LocateManager.getController().startLocate(locationListener, 2, 1);
            started = true;
            return true;
        } catch (Exception e) {
            log(TAG, "startLocation fail =" + e.getMessage());
            started = false;
            return false;
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "653666c8f55ea1a435e8432ce22b0dd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "653666c8f55ea1a435e8432ce22b0dd3");
            return;
        }
        try {
            // The flag is cleared before unregistering, so the provider reads as stopped even if
            // stopLocate throws, and a later start will try to register again.
            started = false;
            LocateManager.getController().stopLocate(locationListener);
        } catch (Exception e) {
            log(TAG, "stop fail =" + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de6177a572c70a208d22c68c6fe842dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de6177a572c70a208d22c68c6fe842dd");
            return;
        }
        // Base cleanup runs first, then stop. A provider that never started still calls
        // stopLocate, and any failure there is only logged.
        super.destroy();
        stop();
    }

    public void handleLocation(LocationResult mtLocationResult) {
        Object[] objArr = {mtLocationResult};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "69c22c4519440037481a509938c4660f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "69c22c4519440037481a509938c4660f");
            return;
        }
        // A null result is still reported as a null location rather than dropped, so consumers
        // learn a callback came without data.
        if (mtLocationResult == null) {
            reportLocation((QcsLocation) null);
            return;
        }
        // The provider's own name becomes the vendor name on the converted fix.
        QcsLocation qcsLocation = LocationConverter.toQcsLocation(mtLocationResult.mtLocation, getProviderName());
        // Invalid fixes are still reported but are not stored, so the last location keeps the most
        // recent fix that passed isValid.
        if (qcsLocation.isValid()) {
            setLastLocation(qcsLocation);
        }
        reportLocation(qcsLocation);
    }

}
