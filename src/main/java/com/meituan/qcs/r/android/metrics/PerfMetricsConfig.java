/*
 * Supplies the values that BaseMetricxConfig's getters ask for. The app key and token come from
 * string resources, and the version name and code come from PackageUtils. The build version, hash
 * and channel come from ChannelReader, the UUID from GetUUID, the user id from the profile held by
 * UserManagerImpl, and the city id from LocationManager. The Context passed to the constructor is
 * the only state, and six of the getters read it, so it must be non-null before they are called.
 * Every method is preceded by the same PatchProxy check, which hands the call to changeRedirect
 * when it applies.
 */
package com.meituan.qcs.r.android.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.metricx.config.BaseMetricxConfig;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

public class PerfMetricsConfig extends BaseMetricxConfig {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set only on the non-redirected constructor path. getAppKey, getBuildVersion, getToken,
     * getAppHash, getChannel and getUuid dereference it.
     */
    private Context context;

    public PerfMetricsConfig(Context context2) {
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c2aea634c0c7d33b2e88595d886f63c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c2aea634c0c7d33b2e88595d886f63c");
            return;
        }
        this.context = context2;
    }

    @Override
    public String getAppKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // Same perf_key resource that TrafficMetricsConfig.getAppKey returns, so both configs give
        // the same value.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ddc4b0905ec37bd858a2cb58eba2381", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ddc4b0905ec37bd858a2cb58eba2381") : this.context.getResources().getString(R.string.perf_key);
    }

    @Override
    public String getAppVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc35d9bddd0376e083425c9ee21006c8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc35d9bddd0376e083425c9ee21006c8") : String.valueOf(PackageUtils.getVersionName());
    }

    @Override
    public String getBuildVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a44997c79b8cc5d901c6ae501d771cb3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a44997c79b8cc5d901c6ae501d771cb3");
        }
        // Build number stored as the "buildnum" extra in the channel data; a null or empty result
        // is handled by the next check.
        String buildNum = ChannelReader.getExtra(this.context, "buildnum");
        if (TextUtils.isEmpty(buildNum)) {
            // A missing build number yields an empty string rather than a bare prefix such as
            // "2.8.41.".
            return "";
        }
        // The fixed prefix is joined directly to the build number: buildnum "1234" gives
        // "2.8.41.1234".
        return "2.8.41." + buildNum;
    }

    @Override
    public long getVersionCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ba2b807cf738b8ec49862e2ca61582d", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ba2b807cf738b8ec49862e2ca61582d")).longValue() : PackageUtils.getVersionCode();
    }

    @Override
    public String getToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // The token also comes from a string resource, perf_token, which
        // TrafficMetricsConfig.getToken shares.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "afa98466c83e78fc730c6c717603c562", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "afa98466c83e78fc730c6c717603c562") : this.context.getResources().getString(R.string.perf_token);
    }

    @Override
    public String getAppHash() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // Reads the "mthash" meta value through ChannelReader, using the stored context.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f5985bdb25aa6aa88c770235c01bdbe3", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f5985bdb25aa6aa88c770235c01bdbe3") : ChannelReader.getMetaValue(this.context, "mthash");
    }

    @Override
    public String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cce87f2271bb9eaa829017835b88baf7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cce87f2271bb9eaa829017835b88baf7") : ChannelReader.getChannel(this.context);
    }

    @Override
    public String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // Uses GetUUID's loadUUIDFromLocalCacheInstant with the stored context; what comes back
        // when nothing is cached is decided by GetUUID.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6fb7d8b89fb6a8f45a7f729cf92d74e2", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6fb7d8b89fb6a8f45a7f729cf92d74e2") : GetUUID.getInstance().loadUUIDFromLocalCacheInstant(this.context);
    }

    @Override
    public String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        // Goes through UserManagerImpl's user profile on each call, so the value follows whichever
        // profile is current at that moment.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f16b1d75e43f6bfa5275666daad86e8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f16b1d75e43f6bfa5275666daad86e8") : UserManagerImpl.getInstance().getUserProfile().getUserId();
    }

    @Override
    public long getCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d59eab2f4b02f1e3ef10688e006b276", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d59eab2f4b02f1e3ef10688e006b276")).longValue();
        }
        // The city is looked up from LocationManager on every call rather than cached, so a city
        // change shows up on the next read.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            // NumberParser.parseLong converts the city code string; how it handles non-numeric
            // text decides the result.
            return NumberParser.parseLong(cityInfo.getCityCode());
        }
        // No known city yields 0.
        return 0;
    }
}
