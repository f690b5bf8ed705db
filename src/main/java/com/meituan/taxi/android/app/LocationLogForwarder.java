/*
 * Forwards each log call from the location library to Logger.log with the tag and message
 * unchanged, unless the PatchProxy guard reports support and the call is dispatched instead.
 */
package com.meituan.taxi.android.app;

import com.meituan.qcs.android.location.client.publish.ILog;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocationLogForwarder implements ILog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;

    public LocationLogForwarder(MApplication application) {
        this.application = application;
    }

    @Override
    public final void log(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, "14e7d4ee7d3ba97335d1911d3b1998b9", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, this, changeQuickRedirect, false, "14e7d4ee7d3ba97335d1911d3b1998b9", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Nothing is filtered or reformatted here, so all location log volume reaches Logger.
            Logger.log(tag, message);
        }
    }
}
