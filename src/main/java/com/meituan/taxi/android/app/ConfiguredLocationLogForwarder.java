package com.meituan.taxi.android.app;

import com.meituan.qcs.android.location.client.publish.ILog;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Does the same forwarding as LocationLogForwarder, but as a separate class with its own dispatch key,
 * so each can be redirected alone.
 */
public final class ConfiguredLocationLogForwarder implements ILog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;

    public ConfiguredLocationLogForwarder(MApplication application) {
        this.application = application;
    }

    @Override
    public final void log(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, this, changeQuickRedirect, false, "558d12be5d0ffbe2b0b43f85e29e822d", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, this, changeQuickRedirect, false, "558d12be5d0ffbe2b0b43f85e29e822d", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            Logger.log(tag, message);
        }
    }
}
