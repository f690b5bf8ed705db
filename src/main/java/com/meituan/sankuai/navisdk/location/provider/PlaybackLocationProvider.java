/*
 * Reports itself as the playback provider working in GCJ coordinates, but init,
 * setLocationEventDispatcher, start and stop have empty bodies, so it delivers no locations.
 */
package com.meituan.sankuai.navisdk.location.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.location.LocationChangeListener;

public class PlaybackLocationProvider implements ILocationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ILocationManager.LocationProviderType getType() {
        return ILocationManager.LocationProviderType.PLAYBACK;
    }

    @Override
    public void init() {

    }

    /**
     * The dispatcher is discarded, because no locations are produced.
     */
    @Override
    public void setLocationEventDispatcher(LocationChangeListener dispatcher) {

    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public CoordinateType getCoordinateType() {
        return CoordinateType.GCJ;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f20ab46a560235ac5325f5d4e4a1c6c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f20ab46a560235ac5325f5d4e4a1c6c4");
            return;
        }
        // Delegates to stop(), whose body is empty.
        stop();
    }
}
