/*
 * Reports this app's identity and environment to the XChannel library through the XChannelHost
 * interface, along with a request interceptor. getHostInfo returns a fresh anonymous
 * BasePublishInfo on every call. Most of its getters read current values from singletons each time
 * they run, so a new login, token or config flag shows up on the next read. The base URL and the
 * context are the exception: both are fixed when the host is built.
 */
package com.meituan.qcs.r.android.websocket;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.android.dev.DevToggles;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.xchannel.adapter.mtguard.MtGuardInterceptor;
import com.meituan.qcs.xchannel.publish.BasePublishInfo;
import com.meituan.qcs.xchannel.publish.ChannelInfo;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;
import com.meituan.qcs.xchannel.publish.XChannelHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

public class WebSocketHost implements XChannelHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "XChannelHost";
    /**
     * Held for the life of the host and passed to BasePublishInfo, the uuid cache lookup and the
     * guard interceptor.
     */
    private Context context;
    private String socketUrl;

    public WebSocketHost(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a patch for this constructor, it runs that instead and the two
        // fields below are not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4556ad5b7fc867ef476211022e4bb01d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4556ad5b7fc867ef476211022e4bb01d");
        } else {
            // The socket URL is read once here from AppConstants.WebSocketUrls.getWebSocketUrl();
            // getBaseUrl returns this stored value, so later changes to that source are not seen.
            this.socketUrl = AppConstants.WebSocketUrls.getWebSocketUrl();
            this.context = context;
        }
    }

    @Override
    @NonNull
    public ChannelInfo getHostInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "454179ba232c7e5b411b84eb5ca9c5dc", 4611686018427387904L)) {
            return (ChannelInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "454179ba232c7e5b411b84eb5ca9c5dc");
        }
        // Each call builds a new BasePublishInfo; nothing is cached between calls.
        return new BasePublishInfo(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getPlatformCode() {
                // A fixed platform code; it does not vary with config or user.
                return 75;
            }

            @Override
            @NonNull
            public int getChannelType() {
                return 1;
            }

            @Override
            @NonNull
            public String getAppType() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "34e4274c649dfd82fa01d2f0a63469c0", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "34e4274c649dfd82fa01d2f0a63469c0");
                }
                // Read from the horn config on every call. The result is "TAXI" when
                // DevToggles.identity of driverBizEnable is true and an empty string otherwise, so
                // toggling that flag changes the reported app type without rebuilding the host.
                return DevToggles.identity(HornConfigManager.getInstance().getHornConfig().driverBizEnable) ? "TAXI" : "";
            }

            @Override
            @Nullable
            public String getUserId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f882d5f996c3e7c1c86184e4012488e9", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f882d5f996c3e7c1c86184e4012488e9");
                }
                // Looked up from the current user profile on every call, so after a login or a
                // driver id change the next read returns the new id. The value may be null, as the
                // annotation allows.
                return UserManagerImpl.getInstance().getUserProfile().getUserId();
            }

            @Override
            @Nullable
            public String getUserToken() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b31e8c2423590a87bc43efdf8e405b41", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b31e8c2423590a87bc43efdf8e405b41");
                }
                // Follows the same per-call lookup as the user id and may also be null.
                return UserManagerImpl.getInstance().getUserProfile().getUserToken();
            }

            @Override
            @NonNull
            public String getAppVersion() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "feef59e72c932620be64e82406008387", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "feef59e72c932620be64e82406008387");
                }
                // String.valueOf turns the version name into text, so the result is never null.
                return String.valueOf(PackageUtils.getVersionName());
            }

            @Override
            @NonNull
            public String getUuid() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cdb38fcc66a8cd27bb86703f535ad444", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cdb38fcc66a8cd27bb86703f535ad444");
                }
                String cachedUUID = GetUUID.getInstance().loadUUIDFromLocalCacheInstant(WebSocketHost.this.context);
                // A null from the cache lookup is replaced with an empty string, so the @NonNull
                // contract holds.
                if (cachedUUID == null) {
                    return "";
                }
                return cachedUUID;
            }

            @Override
            @NonNull
            public String getDeviceId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7477a77d98a9c6a45b6c013e3aa0d11a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7477a77d98a9c6a45b6c013e3aa0d11a");
                }
                return DeviceUtils.getDeviceId();
            }

            @Override
            @NonNull
            public String getBaseUrl() {
                return WebSocketHost.this.socketUrl;
            }
        };
    }

    @Override
    @NonNull
    public RequestInterceptor getGuardAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07dda8ae92744a88d9aa754f895c1bf1", 4611686018427387904L)) {
            return (RequestInterceptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07dda8ae92744a88d9aa754f895c1bf1");
        }
        // A new interceptor is built on every call, bound to the host's context.
        return new MtGuardInterceptor(this.context);
    }
}
