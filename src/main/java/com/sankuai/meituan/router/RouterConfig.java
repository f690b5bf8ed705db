/*
 * Keeps the routing inputs shared across the process (application context, channel, city id) and
 * starts a remote route-config fetch once they are ready, and again whenever one changes. The
 * framework calls init under SETUP_ID. init captures the context and debug flag, reads the channel
 * from the build scope, sets arbiter logging, and hooks city updates from the time source, then
 * fetches. fetchConfig does nothing until both the context and a non-empty channel are known. The
 * channel listener and the city listener therefore both re-enter it through reloadConfig. The
 * provider handed to RouteConfigManager reads the static fields each time it is asked, so it sees
 * later values too.
 */
package com.sankuai.meituan.router;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.mmpaas.ExtraStore;
import com.meituan.android.mmpaas.MMPaaSFacade;
import com.meituan.android.mmpaas.StateListener;
import com.meituan.android.mmpaas.annotation.AutoWired;
import com.meituan.android.mmpaas.annotation.Init;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;

public class RouterConfig {
    /**
     * Every method below checks this through PatchProxy first; when a patch claims the call, the
     * patched code runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    public static final String ROUTE_KEY = "rt";
    private static boolean debugEnabled;

    public static final String BUILD_AREA = "build";
    public static final String CHANNEL_KEY = "channel";
    private static String channel;
    private static Context appContext;
    /**
     * Stays -1 until a TimeSource is wired in. fetchConfig does not test it, so a fetch can run
     * with -1.
     */
    private static long cityId = -1;
    public static final String SETUP_ID = "arbiter.router.setup";

    public static long getCityId() {
        return cityId;
    }

    /**
     * Runs the same guarded fetch as init, so a listener firing before the context and channel are
     * set does nothing.
     */
    public static void reloadConfig() {
        fetchConfig();
    }

    public static String getChannel() {
        return channel;
    }

    @Init(id = SETUP_ID)
    public static void init(Context context,
            @AutoWired(optional = true, id = "dbg", propArea = BUILD_AREA, propKey = "debug") boolean slDebug,
            @AutoWired(optional = true, id = ROUTE_KEY) TimeSource slTimeSource) {
        if (PatchProxy.isSupport(new Object[] {context, new Byte(slDebug ? (byte) 1 : (byte) 0), slTimeSource}, null,
                changeRedirect, true, "59adbe1725b53868ed0c448ad9a14762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, new Byte(slDebug ? (byte) 1 : (byte) 0), slTimeSource},
                    null, changeRedirect, true, "59adbe1725b53868ed0c448ad9a14762");
            return;
        }
        // Stores the application context rather than the passed one, so the static field does not
        // hold on to whatever context the caller used.
        appContext = context.getApplicationContext();
        debugEnabled = slDebug;
        // Order matters. The channel must be loaded before applyDebugMode compares it, and every
        // field must be set before fetchConfig, which returns early while the context or channel
        // is missing.
        loadChannel();
        applyDebugMode();
        bindCityListener(slTimeSource);
        fetchConfig();
    }

    // In debug builds or on the internal test channel, arbiter logging follows the stored preference
    private static void applyDebugMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "353b262ebfbb8e94ece96051f935c5da",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true,
                    "353b262ebfbb8e94ece96051f935c5da");
            return;
        }
        // On other builds and channels, ArbiterHook's debug state is left as it is.
        if (debugEnabled || TextUtils.equals("meituaninternaltest", channel)) {
            ArbiterHook.setDebug(PreferenceManager.getDefaultSharedPreferences(appContext)
                    .getBoolean("enable_arbiter_log", false));
        }
    }

    private static void bindCityListener(TimeSource slTimeSource) {
        if (PatchProxy.isSupport(new Object[] {slTimeSource}, null, changeRedirect, true,
                "156ecb11d6f57b206f1cf6924aace009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {slTimeSource}, null, changeRedirect, true,
                    "156ecb11d6f57b206f1cf6924aace009");
            return;
        }
        // With no time source, cityId keeps -1 and no listener is registered, so city changes
        // never trigger a refetch.
        if (slTimeSource != null) {
            // Seeds cityId from the source's getServerTime value, so it is current before the
            // fetch at the end of init.
            cityId = slTimeSource.getServerTime();
            slTimeSource.setTimeListener(new TimeSource.TimeListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onTimeChanged(long l) {
                    if (PatchProxy.isSupport(new Object[] {new Long(l)}, this, changeRedirect, false,
                            "11409f94ed84e4a89c961a8725b94da0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] {new Long(l)}, this, changeRedirect, false,
                                "11409f94ed84e4a89c961a8725b94da0");
                        return;
                    }
                    // Refetches only when the value differs. For example, with cityId 10,
                    // onTimeChanged(10) does nothing, while onTimeChanged(20) stores 20 and
                    // refetches.
                    if (l != getCityId()) {
                        cityId = l;
                        reloadConfig();
                    }
                }
            });
        }
    }

    private static void loadChannel() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "d39a2a0e4d6e954923f2938547244428",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true,
                    "d39a2a0e4d6e954923f2938547244428");
            return;
        }

        ExtraStore build = MMPaaSFacade.instance.getScope(BUILD_AREA);
        // Without a build scope, channel stays null, so every later fetchConfig returns at its
        // guard.
        if (build == null) {
            return;
        }
        // The empty default makes a missing key read as empty, which the next check treats as not
        // yet available, so a listener is registered.
        channel = build.getExtra(CHANNEL_KEY, "");
        if (!TextUtils.isEmpty(channel)) {
            return;
        }
        // Channel not available yet: reload once it is set
        build.addListener(new StateListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onEvent(ExtraStore extraStore, String s) {
                if (PatchProxy.isSupport(new Object[] {extraStore, s}, this, changeRedirect, false,
                        "965d8c4170ab5c815bec0a6f9ad8ef83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {extraStore, s}, this, changeRedirect, false,
                            "965d8c4170ab5c815bec0a6f9ad8ef83");
                    return;
                }

                // Other keys in the build scope are ignored, and setting the same channel again
                // does not refetch.
                if (CHANNEL_KEY.equals(s)) {
                    String newChannel = extraStore.getExtra(CHANNEL_KEY, "");
                    if (!TextUtils.equals(newChannel, getChannel())) {
                        channel = newChannel;
                        reloadConfig();
                    }
                }
            }
        });
    }

    private static void fetchConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "1d5acd959798a457b7acd7c076dc1540",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true,
                    "1d5acd959798a457b7acd7c076dc1540");
            return;
        }
        // Logs the inputs even when the guard below stops the fetch, which helps show why no
        // config was requested.
        DebugLogUtil.d("fetchConfig sContext=" + appContext + " sChannel=" + channel + " sCityId=" + cityId);
        // Both the context and a non-empty channel are required; cityId is not checked.
        if (appContext == null || TextUtils.isEmpty(channel)) {
            return;
        }
        // The provider calls the static getters on each request, so RouteConfigManager gets the
        // current channel and city id, not the ones at the time of this call.
        RouteConfigManager.fetchRemoteConfig(appContext, new RouteConfigManager.AppInfoProvider() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public String getChannel() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false,
                        "e7428a32c21d427bcc1e5d282351fdb8", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                            "e7428a32c21d427bcc1e5d282351fdb8");
                }
                return RouterConfig.getChannel();
            }

            @Override
            public long getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false,
                        "bc72f7f1d802844abd22f8380e7cb7ae", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                            "bc72f7f1d802844abd22f8380e7cb7ae");
                }
                return RouterConfig.getCityId();
            }

            @Override
            public String getAppId() {
                // Neither an app id nor an app secret is supplied; both getters return null.
                return null;
            }

            @Override
            public String getAppSecret() {
                return null;
            }
        });
    }
}
