/*
 * Answers the IM module's configuration queries from four sources: the heartbeat and reconnect
 * figures come from TtsPriorityFetcher, logging from RemoteConfigFetcher's config, SSL from
 * FlutterConfigHelper, and debugging from the Horn config passed through DevToggles. Nothing is
 * cached here, so each call reflects whatever those singletons hold at that moment. Every method
 * first lets PatchProxy take over the call when it reports support, and returns the dispatched
 * result instead.
 */
package com.meituan.qcs.r.android.moduleconfig.im;

import com.meituan.qcs.android.voice.dynamic.TtsPriorityFetcher;
import com.meituan.qcs.r.android.dev.DevToggles;
import com.meituan.qcs.r.android.moduleconfig.flutter.FlutterConfigHelper;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.r.module.im.inner.IIMConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMConfigService implements IIMConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getHeartbeatInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // The interval is whatever getPriority returns for this key with 304 as its second
        // argument; getReconnectLimit uses the same key through getStrategy, with 2 as its second
        // argument.
        return TtsPriorityFetcher.getInstance().getPriority("00002", 304);
    }

    @Override
    public int getReconnectLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return TtsPriorityFetcher.getInstance().getStrategy("00002", 2);
    }

    @Override
    public boolean isLogEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return RemoteConfigFetcher.getInstance().getConfig().imLogEnabled;
    }

    @Override
    public boolean isSslEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return FlutterConfigHelper.isAlwaysOn();
    }

    @Override
    public boolean isDebugEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // The Horn flag is passed through DevToggles.identity rather than returned directly, so
        // that helper decides the final value.
        return DevToggles.identity(HornConfigManager.getInstance().getHornConfig().imDebugEnabled);
    }
}
