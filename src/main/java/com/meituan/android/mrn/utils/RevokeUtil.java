/*
 * Withdraws installed React Native bundles on remote instruction. registerRevokeListener
 * subscribes to a Horn config key and parses each change into Config with the shared Gson. Every
 * listed bundle whose appVersions contains the running app version is passed to revokeBundle.
 * revokeBundle releases any live MRNInstance with that bundle name, waiting for onIdle if the
 * instance is in use. removeBundle then unregisters the bundle from MRNBundleManager2, first
 * moving its directory to the revoked location when needDelete is true.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager2;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.engine.MRNInstanceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public final class RevokeUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One Gson instance is shared by all callers through getGson; it maps the Horn payload onto
     * Config.
     */
    private static Gson gson = new Gson();

    public static Gson getGson(){
        return gson;
    }

    /**
     * Public entry to the private removeBundle. The onIdle listener in revokeBundle calls it once
     * a busy instance has been released; it does no instance handling itself.
     */
    public static void deleteBundle(MRNBundleManager2 bundleManager, String bundleName, String bundleVersion, boolean needDelete) {
        removeBundle(bundleManager, bundleName, bundleVersion, needDelete);
    }

    public static void registerRevokeListener(final Context context) {
        // When PatchProxy reports a replacement for this method, the call goes there and the body
        // below is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d9700281f260bf35a4ddf0ff038b6287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d9700281f260bf35a4ddf0ff038b6287");
            return;
        }
        // A null context registers nothing, so no revocation is ever received.
        if (context == null) {
            return;
        }
        Horn.init(context);
        Horn.register("mrn_package_revoke_android", new HornCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean isExist, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "7f6f25e7c7160baea4848fd6992990de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "7f6f25e7c7160baea4848fd6992990de");
                    return;
                }
                // Nothing happens when the key has no config or the payload is empty.
                if (!isExist) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                LogUtil.log("[RevokeUtil@onChanged]", "MRNRevoke:result:" + result);

                try {
                    // Example: payload
                    // {"bundles":[{"name":"b","version":"2","appVersions":["7.0"]}]} yields one
                    // Bundle, and with app version 7.0 it leads to revokeBundle(context, "b",
                    // "2").
                    Config config = getGson().fromJson(result, Config.class);
                    if (config == null) {
                        return;
                    }
                    if (config.bundles == null || config.bundles.size() <= 0) {
                        return;
                    }
                    for (Config.Bundle bundle : config.bundles) {
                        if (bundle == null) {
                            continue;
                        }
                        List<String> appVersions = bundle.appVersions;
                        if (appVersions == null || appVersions.size() <= 0) {
                            continue;
                        }
                        // The app version is read for each entry. When MRNConfig is absent or
                        // reports no version, every entry is skipped and nothing is revoked.
                        String currentAppVersion = "";
                        if (MRNConfig.getInstance() != null && !TextUtils.isEmpty(MRNConfig.getInstance().getAppVersion())) {
                            currentAppVersion = MRNConfig.getInstance().getAppVersion();
                        }
                        if (TextUtils.isEmpty(currentAppVersion)) {
                            continue;
                        }
                        // Matching is exact string equality against the list, with no range or
                        // prefix matching.
                        if (!appVersions.contains(currentAppVersion)) {
                            continue;
                        }
                        // Uses the three-argument overload, so the bundle directory is not moved,
                        // only unregistered.
                        revokeBundle(context, bundle.name, bundle.version);
                    }
                } catch (Throwable e) {
                    // A parse error, or any exception thrown while revoking, ends the loop.
                    // Entries after it are not processed, and the error is only logged.
                    ErrorLog.log("[RevokeUtil@onChanged]", e);
                }
            }
        });
    }

    /**
     * Revokes a bundle without moving its directory aside, by delegating with needDelete false.
     */
    public static void revokeBundle(final Context context, final String bundleName, final String bundleVersion){
        if (PatchProxy.isSupport(new Object[]{context, bundleName, bundleVersion}, null, changeQuickRedirect, true, "dcb062311831be23f2eaf512cf8372c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleName, bundleVersion}, null, changeQuickRedirect, true, "dcb062311831be23f2eaf512cf8372c7");
            return;
        }
        revokeBundle(context, bundleName, bundleVersion, false);
    }

    /**
     * 1. 检查合法性
     * 2. 检查要删除版本的bundle是否存在
     * 3. 获取并释放MRNInstance
     * 4. 删除bundle
     */
    public static void revokeBundle(final Context context, final String bundleName, final String bundleVersion, final boolean needDelete) {
        if (PatchProxy.isSupport(new Object[]{context, bundleName, bundleVersion, new Byte(needDelete ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2a4f7644c3115072400faf51836cc6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleName, bundleVersion, new Byte(needDelete ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2a4f7644c3115072400faf51836cc6f4");
            return;
        }
        // The application context is required because the bundle manager is obtained from it.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        // Both name and version must be non-empty, and that version must already be registered in
        // the manager; otherwise the call does nothing.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
            return;
        }
        LogUtil.log("[RevokeUtil@revokeBundle]", "bundleName:" + bundleName + " bundleVersion:" + bundleVersion);
        final MRNBundleManager2 bundleManager = MRNBundleManager2.getInstance(context.getApplicationContext());
        if (bundleManager == null) {
            return;
        }
        MRNBundle bundle = bundleManager.getBundle(bundleName, bundleVersion);
        if (bundle == null) {
            return;
        }
        // The instance is looked up by bundle name only, so an instance running another version of
        // the same bundle is also released.
        final MRNInstance mrnInstance = MRNInstanceManager.getInstance().findInstance(bundleName);
        if (mrnInstance != null) {
            LogUtil.log("[RevokeUtil@revokeBundle]", "mrnInstance\u5b58\u5728");
            // An instance in use is not torn down at once. A listener defers both release and
            // removal until onIdle, so the bundle stays registered until then.
            if (mrnInstance.state == MRNInstanceState.USED) {
                mrnInstance.addListener(new MRNInstance.MRNInstanceListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onIdle() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "034b30d7b11644383c5bef407f94f5e1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "034b30d7b11644383c5bef407f94f5e1");
                            return;
                        }
                        if (mrnInstance != null) {
                            mrnInstance.release();
                            deleteBundle(bundleManager, bundleName, bundleVersion, needDelete);
                        }
                    }
                });
            } else {
                // An instance that is not in use is released immediately, before the bundle is
                // removed.
                mrnInstance.release();
                removeBundle(bundleManager, bundleName, bundleVersion, needDelete);
            }
        } else {
            LogUtil.log("[RevokeUtil@revokeBundle]", "mrnInstance\u4e0d\u5b58\u5728");
            // With no running instance, the bundle is removed straight away.
            removeBundle(bundleManager, bundleName, bundleVersion, needDelete);
        }
    }

    /**
     * 移除removeBundleVersion对应的bundle
     *
     * @param needDelete 为true时先移动bundle目录
     */
    private static void removeBundle(MRNBundleManager2 bundleManager, String bundleName, String removeBundleVersion, boolean needDelete) {
        if (PatchProxy.isSupport(new Object[]{bundleManager, bundleName, removeBundleVersion, new Byte(needDelete ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32351fed1868070fec528c72033f2c73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleManager, bundleName, removeBundleVersion, new Byte(needDelete ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32351fed1868070fec528c72033f2c73");
            return;
        }
        if (bundleManager == null || TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(removeBundleVersion)) {
            return;
        }
        // The bundle is looked up again because this also runs later, from onIdle. If the version
        // is no longer registered, nothing happens.
        MRNBundle bundle = bundleManager.getBundle(bundleName, removeBundleVersion);
        if (bundle != null) {
            if (needDelete) {
                try {
                    // 移动目录
                    File bundleFile = new File(bundle.getBundlePath());
                    // The directory is renamed to the path from getRevokedBundleFile. The result
                    // of renameTo is not checked and any exception is only logged, so removal from
                    // the manager below proceeds either way.
                    bundleFile.renameTo(bundleManager.getRevokedBundleFile(bundleName, removeBundleVersion));
                } catch (Throwable e) {
                    FLog.e("RevokeUtil@deleteBundle", "bundleName_" + removeBundleVersion, e);
                }
            }
            bundleManager.removeBundle(bundle);
        }
    }

    /**
     * JSON转换
     */
    @Keep
    private static class Config {

        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Bundle> bundles;

        @Keep
        private static class Bundle {

            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * name and version identify the bundle to revoke. appVersions lists the app versions
             * the revocation applies to; an entry without it is ignored.
             */
            public String name;
            public String version;
            public List<String> appVersions;

        }
    }
}
