/*
 * Sets up the JavaScript script engine with an environment provider and then registers the voice
 * priority script. The provider answers token, city id, user id and user type from the current
 * user profile on every call, so they track logins and profile changes after init. It reads the
 * channel through ChannelReader from the captured context each time. Device id comes from
 * UuidProvider, while business type, version name and version code are fixed literals.
 * initJsEngine runs the engine init first and startVoiceDynamic second.
 */
package com.meituan.qcs.r.android.js;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.android.voice.dynamic.TtsPriorityFetcher;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsEngineInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initJsEngine(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "906ba56390f53bf0f27c97f0aad29fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "906ba56390f53bf0f27c97f0aad29fc8");
            return;
        }
        // The context parameter is captured by the anonymous EnvInfo, so getChannel can use it
        // long after initJsEngine returns.
        JsScriptManager.getInstance().init(context, new JsScriptManager.EnvInfo() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getToken() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d7ede10891b4c76d2755ce8df2e8f4c", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d7ede10891b4c76d2755ce8df2e8f4c");
                }
                return UserManagerImpl.getInstance().getUserProfile().getToken();
            }

            @Override
            public String getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa0ce19e278a2205d8b56a3d35bd337e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa0ce19e278a2205d8b56a3d35bd337e");
                }
                // String.valueOf turns the profile's city id into text for the engine.
                return String.valueOf(UserManagerImpl.getInstance().getUserProfile().getCityId());
            }

            @NonNull
            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9726468b5640fc2f725f881b46863c3", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9726468b5640fc2f725f881b46863c3");
                }
                return UserManagerImpl.getInstance().getUserProfile().getUserId();
            }

            @Override
            public String getChannel() {
                // Unlike the Robust provider, this does not cache the channel; ChannelReader is
                // consulted on each call.
                return ChannelReader.getChannel(context);
            }

            @NonNull
            @Override
            public String getDeviceId() {
                // Device id comes from UuidProvider, a different source than the GetUUID cache
                // used for Robust.
                return UuidProvider.getUuid();
            }

            @NonNull
            @Override
            public String getUserType() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d4505c5d05c5c97a747fbed3c7af6db", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d4505c5d05c5c97a747fbed3c7af6db");
                }
                return String.valueOf(UserManagerImpl.getInstance().getUserProfile().getUserType());
            }

            @Override
            public String getBusinessType() {
                // A constant business type; every script environment built here reports the same
                // value.
                return "taxi";
            }

            @Override
            public String getVersionName() {
                // The version name and code are literals rather than values read from the package,
                // so editing these lines is the only way to change what scripts see.
                return "2.8.41";
            }

            @Override
            public int getVersionCode() {
                return 75;
            }
        });
        // Registration of the voice script happens only after the engine init call above has
        // returned.
        startVoiceDynamic();
    }

    /**
     * Public and static, so it can also be run again on its own without reinitialising the engine.
     */
    public static void startVoiceDynamic() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0a500a257e2bff51afa2114a06c0e09d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0a500a257e2bff51afa2114a06c0e09d");
            return;
        }
        TtsPriorityFetcher.getInstance().registerScript();
    }
}
