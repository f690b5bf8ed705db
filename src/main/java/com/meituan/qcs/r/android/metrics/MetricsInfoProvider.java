/*
 * Supplies the metrics SDK's BabelConfig with app version, token, build number, channel and device
 * UUID, each read on demand from the stored Context, resources or PackageUtils. Every value comes
 * from the same source CrashReportInfo uses for its getter of the same name, so metrics and crash
 * reports carry matching identity.
 */
package com.meituan.qcs.r.android.metrics;

import android.content.Context;

import com.meituan.android.common.babel.BabelConfig;
import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

public class MetricsInfoProvider extends BabelConfig {

    /**
     * Robust hot-patch hook; a patch installed here takes over a method through its PatchProxy
     * check.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set once by the constructor and read by the token, build number, channel and UUID getters.
     */
    private Context context;

    public MetricsInfoProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "a962ee15de7c4c92f6a76bedb9b812d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "a962ee15de7c4c92f6a76bedb9b812d8");
            return;
        }
        this.context = context;
    }

    @Override
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "24f9e4209b37b3b67a521f98da4cdd14", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "24f9e4209b37b3b67a521f98da4cdd14");
        }

        // String.valueOf yields the text null when no version name is available.
        return String.valueOf(PackageUtils.getVersionName());
    }

    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6aecdea9d704dd16c1c022051a9f6b3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6aecdea9d704dd16c1c022051a9f6b3");
        }

        // The token is a string resource compiled into the app, the same on every device for this
        // build.
        return context.getResources().getString(R.string.perf_token);
    }

    @Override
    public String getBuildNumber() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7a2bcf437f29a7a1e711af9c196ff6ce", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7a2bcf437f29a7a1e711af9c196ff6ce");
        }
        // Read from the manifest metadata key buildNum, not from channel data.
        return ChannelReader.getMetaData(context, "buildNum");
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "037a8413195a9f96120f23e31f130b06", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "037a8413195a9f96120f23e31f130b06");
        }
        return ChannelReader.getChannel(context);
    }

    @Override
    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7477fbcc1b12343aac30440e628bec7f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7477fbcc1b12343aac30440e628bec7f");
        }
        // Uses the locally cached UUID, the same lookup CrashReportInfo.getUuid makes.
        return GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
    }
}
