/*
 * Configures CarrierLogger at startup and then records one startup event that describes the
 * device's CPU ABIs and whether the process runs as 64-bit. init gives the logger two anonymous
 * providers. One is a ClientContext that supplies session, user, device and channel strings, with
 * several of them fetched lazily and cached in volatile fields. The other is a NetInfoProvider
 * that supplies a numeric user id, a uuid and fixed city and app ids. The providers are registered
 * first and the event is logged afterwards. Like every method here, init first asks PatchProxy
 * whether a replacement is installed; if one is, the call goes to PatchProxy.accessDispatch and
 * the body is skipped.
 */
package com.meituan.qcs.r.android.carrier;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.carrier.ClientContext;
import com.meituan.qcs.r.android.js.WebViewGpuCacheCleaner;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetInfoProvider;

public class CarrierInitializer {
    public static ChangeQuickRedirect patchRedirect;

    public static void init(Context application) {
        Object[] objArr = new Object[]{application};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c67015c82c72531564c5d2977f193147", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c67015c82c72531564c5d2977f193147");
            return;
        }
        // The session token and the numeric user id are read from UserManagerImpl on each call, so
        // they follow the current user rather than the user present when init ran.
        CarrierLogger.initWithNetInfo(application, new ClientContext() { // from class: com.meituan.qcs.r.android.carrier.CarrierInitializer.1
            public static ChangeQuickRedirect patchRedirect;
            // These are cache fields for the lazy getters below; volatile makes a value stored by
            // one thread visible to other threads, and a null or empty cached value counts as not
            // yet loaded.
            private volatile String channelId;
            private volatile String mtHash;
            private volatile String uuid;

            @Override // com.meituan.qcs.carrier.ClientContext
            @Nullable
            public String getSessionId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "113784e28d684b5592b15c7276459db8", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "113784e28d684b5592b15c7276459db8");
                }
                // Returns the current user's token on every call and caches nothing.
                return UserManagerImpl.getInstance().getUser().getToken();
            }

            @Override // com.meituan.qcs.carrier.ClientContext
            @Nullable
            public String getUserId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "c6162545512faae16a765c3bcf6e0910", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "c6162545512faae16a765c3bcf6e0910");
                }
                // Fetches the uuid once and reuses it; if UuidProvider returns null or an empty
                // string, the field stays empty and the next call asks again.
                if (TextUtils.isEmpty(this.uuid)) {
                    this.uuid = UuidProvider.getUuid();
                }
                return this.uuid;
            }

            @Override // com.meituan.qcs.carrier.ClientContext
            @Nullable
            public String getDeviceId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "3442a43d8e4d31338cba9965b0b2dabc", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "3442a43d8e4d31338cba9965b0b2dabc");
                }
                // The value returned here is the channel from ChannelReader.getChannel, cached the
                // same way as uuid above.
                if (TextUtils.isEmpty(this.channelId)) {
                    this.channelId = ChannelReader.getChannel(application);
                }
                return this.channelId;
            }

            @Override // com.meituan.qcs.carrier.ClientContext
            @Nullable
            public String getChannel() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "c2204047992a52c173c7119358d507d0", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "c2204047992a52c173c7119358d507d0");
                }
                // Reads the extra entry keyed "mthash" through ChannelReader and caches it; an
                // empty result is read again on the next call.
                if (TextUtils.isEmpty(this.mtHash)) {
                    this.mtHash = ChannelReader.getExtra(application, "mthash");
                }
                return this.mtHash;
            }

            @Override // com.meituan.qcs.carrier.ClientContext
            public boolean isEnabled() {
                // Returns a constant false without consulting any state.
                return false;
            }
        }, new NetInfoProvider() { // from class: com.meituan.qcs.r.android.carrier.CarrierInitializer.2
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.sankuai.meituan.kernel.net.NetInfoProvider
            public long getUserId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "b99af7a71a5dadbe3ea3f447ac6aabcb", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "b99af7a71a5dadbe3ea3f447ac6aabcb")).longValue();
                }
                // Parses the user id string as a long, so "12345" gives 12345L; any exception,
                // such as from a null user, a null id or text like "abc", yields 0 instead.
                try {
                    return Long.parseLong(UserManagerImpl.getInstance().getUser().getUserId());
                } catch (Exception e) {
                    return 0L;
                }
            }

            @Override // com.sankuai.meituan.kernel.net.NetInfoProvider
            public long getCityId() {
                // City id is a constant 0 and app id below is a constant 75; neither reads any
                // state.
                return 0L;
            }

            @Override // com.sankuai.meituan.kernel.net.NetInfoProvider
            public String getUuid() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "ea93b3b865cef9e45f46af90cfd2ab1b", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "ea93b3b865cef9e45f46af90cfd2ab1b");
                }
                // Unlike the cached ClientContext getter above, this asks UuidProvider on every
                // call.
                return UuidProvider.getUuid();
            }

            @Override // com.sankuai.meituan.kernel.net.NetInfoProvider
            public int getAppId() {
                return 75;
            }
        });
        // str stays null if an exception is thrown before it is assigned, and z stays true if
        // is64Bit is not reached or throws, so a failure is logged as a blank ABI list and " 64 ".
        String str = null;
        boolean z = true;
        try {
            // From Lollipop on, all supported ABIs are joined with commas, so {"arm64-v8a",
            // "armeabi-v7a"} becomes "arm64-v8a,armeabi-v7a", and a null array becomes "". Older
            // releases report only Build.CPU_ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.SUPPORTED_ABIS == null) {
                    str = "";
                } else {
                    str = TextUtils.join(",", Build.SUPPORTED_ABIS);
                }
            } else {
                str = Build.CPU_ABI;
            }
            z = WebViewGpuCacheCleaner.is64Bit();
        } catch (Exception e) {
        }
        // A null or empty str is printed as a single space; with the example above on a 64-bit
        // process, the message ends "supportedABIs = arm64-v8a,armeabi-v7a Env =  64 ".
        CarrierLogger.logEventDefault("qcs_r", "app_init", "application onCreate supportedABIs = " + (TextUtils.isEmpty(str) ? " " : str) + " Env = " + (z ? " 64 " : " 32 "));
    }
}
