/*
 * Supplies the details of an update check: checkUpdate hands UpgradeManager.a() an anonymous
 * object whose methods return the city, access token, UUID, user id, app id, channel, version code
 * and extra request fields when asked. Those methods call the UpdateParams getters each time they
 * run, so they report the params object as it is then, not as it was when checkUpdate was called.
 * Two helpers report the CPU and the app as 32 or 64 bits, and the extra fields add the app figure
 * only on a 64-bit CPU. init keeps a Config in a static field.
 */
package com.meituan.qcs.r.module.update;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.b;
import com.meituan.android.upgrade.c_2;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.af;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.HashMap;
import java.util.Map;

public class UpdateHelper {
    /**
     * A method that opens with a PatchProxy.isSupport check hands the call to a registered
     * replacement when one exists, and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * What the host app tells the update module once at start (MApplication.initUpdate): the
     * city and driver the update is checked for, the channel, the app name and the icon of the
     * download notification.
     */
    public interface Config {
        long getCityId();

        @NonNull
        String getUserId();

        @NonNull
        String getChannel();

        @NonNull
        String getAppName();

        int getNotificationIcon();
    }

    /**
     * Null until init runs, and replaced by each later call to init.
     */
    private static Config config;

    public static void init(@NonNull Config updateConfig) {
        config = updateConfig;
    }

    /**
     * The values for one check. checkUpdate keeps this reference and calls the getters only when
     * the anonymous object's methods are invoked.
     */
    public interface UpdateParams {
        @NonNull
        String getAppId();

        @NonNull
        String getCityId();

        long getUid();

        @NonNull
        String getAccessToken();

        int getAppVersionCode();
    }

    /**
     * Each call registers a new anonymous object bound to its own params, together with the
     * application context from AppContext.
     */
    public static void checkUpdate(@NonNull UpdateParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "e1f66da1c38fe5166b9346c6a43bef4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "e1f66da1c38fe5166b9346c6a43bef4e");
            return;
        }
        UpgradeManager.a().a(AppContext.getContext(), new b() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String a() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "faef3facd55f57ee26e182ecb3770aa9", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "faef3facd55f57ee26e182ecb3770aa9");
                }
                return params.getCityId();
            }

            public String b() {
                return "YOUR_UPGRADE_APP_KEY";
            }

            // A new call factory is built on every call, from the network service that
            // NetworkServiceProvider.getInstance() returns.
            public RawCall.Factory c() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "251315766dee76a93a635d593955632e", 4611686018427387904L)) {
                    return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "251315766dee76a93a635d593955632e");
                }
                return NVNetworkCallFactory.create(NetworkServiceProvider.getInstance().getNetworkService());
            }

            public String d() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28263858e9a0747c074c4a6fc87e9868", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28263858e9a0747c074c4a6fc87e9868");
                }
                return params.getAccessToken();
            }

            public String e() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad64651348457f77f45b751a01280d18", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad64651348457f77f45b751a01280d18");
                }
                return UuidProvider.getUuid();
            }

            public c_2 f() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83ad58fa9a008556a887071b51f9bdd7", 4611686018427387904L)) {
                    return (c_2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83ad58fa9a008556a887071b51f9bdd7");
                }
                // A fresh object gets the same version code in all three fields: a code of 260
                // puts 260 in k, m and n.
                c_2 config = new c_2();
                config.k = params.getAppVersionCode();
                config.m = params.getAppVersionCode();
                config.n = params.getAppVersionCode();
                return config;
            }

            public String h() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc449b3482e2eb0bc16f65bca04fd0da", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc449b3482e2eb0bc16f65bca04fd0da");
                }
                String channel = com.meituan.android.common.channel.a.a(AppContext.getContext());
                // TextUtils.isEmpty treats null as empty. A missing or blank channel is replaced
                // by the fixed name only when UpgradeManager.a().f() is also true. Otherwise the
                // looked-up value is returned unchanged, even when it is empty.
                return (TextUtils.isEmpty(channel) && UpgradeManager.a().f()) ? "imeituan" : channel;
            }

            public String i() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25916d77ee5d96ca290083a776f0f6e6", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25916d77ee5d96ca290083a776f0f6e6");
                }
                // The long uid is sent as a decimal string: 12345L becomes "12345", and a uid of 0
                // is sent as "0" rather than left out.
                return String.valueOf(params.getUid());
            }

            public Map<String, String> j() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "793167fd58a8664b5f8ce290bc7a650e", 4611686018427387904L)) {
                    return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "793167fd58a8664b5f8ce290bc7a650e");
                }
                // A new map is built on every call. If a bitness lookup throws, the exception is
                // logged under "supportedABIs" and the map is still returned. It holds runEnv only
                // if the put ran before the failure.
                Map<String, String> hashMap = new HashMap();
                try {
                    // 64 位设备上附带应用的运行位数
                    if (UpdateHelper.getCpuBitness() == 64) {
                        hashMap.put("runEnv", UpdateHelper.getAppBitness());
                    }
                    // Both figures are logged on every device, 32-bit ones included. A 32-bit
                    // build on a 64-bit phone logs "phone cpu info: 64 ,app bit: 32".
                    CarrierLogger.logEventDefault("qcs_r", "update_result", "phone cpu info: " + UpdateHelper.getCpuBitness() + " ,app bit: " + UpdateHelper.getAppBitness());
                } catch (Exception e) {
                    CarrierLogger.logEventDefault("qcs_r", "supportedABIs", e.getLocalizedMessage());
                }
                return hashMap;
            }

            public String o() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "343aa67d3ba9d9591980318c59c9bc65", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "343aa67d3ba9d9591980318c59c9bc65");
                }
                return params.getAppId();
            }
        });
    }

    private static String resolveAppBitness() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1cb9e561daf793178b1e74daa356ba1e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1cb9e561daf793178b1e74daa356ba1e");
        }
        // The answer depends only on af.c(). Both outcomes are strings, so they can go straight
        // into the runEnv value.
        if (af.c()) {
            return "64";
        }
        return "32";
    }

    /**
     * Public entry to resolveAppBitness, used by the anonymous request object and by the cpu/app
     * log line.
     */
    public static String getAppBitness() {
        return resolveAppBitness();
    }

    public static int getCpuBitness() {
        // Build.SUPPORTED_64_BIT_ABIS exists from API 21. The || short-circuits, so the field is
        // never read on older releases, and those report 32. A device that lists arm64-v8a has a
        // length of 1 and gives 64; a device with an empty list gives 32.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.SUPPORTED_64_BIT_ABIS.length <= 0) {
            return 32;
        }
        return 64;
    }
}
