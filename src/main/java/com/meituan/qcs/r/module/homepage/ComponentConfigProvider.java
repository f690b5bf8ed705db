/*
 * Keeps one in-memory HomepageConfig for the homepage components, backs it with a JSON copy in the
 * default PreferenceStore, and pushes each current value to subscribers through a subject.
 * Building the instance starts a background read of the stored JSON and registers a logout
 * listener that wipes both the stored and the in-memory state. requestConfig first emits whatever
 * is held locally, then asks the server for a newer config using the local version. An unchanged
 * version keeps the local copy with the returned extendInfo; a changed one replaces it and is
 * written back on a pool thread. The aliases of the current operation sites can also be stored, so
 * callers can later tell whether an alias is new and not yet recorded in the activity_items store.
 */
package com.meituan.qcs.r.module.homepage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.api.IHomepageActivityService;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.model.OperationSite;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.ThreadPools;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ComponentConfigProvider {

    /**
     * Every PatchProxy.isSupport check in this class consults this redirect; when a patch claims a
     * method, accessDispatch runs instead and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "ComponentConfigProvider";
    private static final String CONFIG_KEY = "component_config";
    public static final String ACTIVITY_ITEMS_KEY = "activity_items";


    /**
     * A PublishSubject replays nothing, so subscribers receive only the emissions made after they
     * subscribe.
     */
    private rx.subjects.PublishSubject<HomepageConfig> configSubject;
    /**
     * Written from pool threads and read from main-thread callbacks; only some writes take the
     * lock on this.
     */
    private volatile HomepageConfig cachedConfig;
    /**
     * cacheAliases sets this and clearUserConfig resets it; while it is false, isAliasAvailable
     * returns false for every alias.
     */
    private boolean aliasLoaded;

    private ComponentConfigProvider() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "e486d2435e032debf5638313acb2fa13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "e486d2435e032debf5638313acb2fa13");
            return;
        }
        configSubject = rx.subjects.PublishSubject.create();
        aliasLoaded = false;
        // The stored JSON is read off the calling thread, so cachedConfig can still be null right
        // after construction, and ensureConfig may then read storage itself.
        ThreadPools.cachedPool.execute(() -> loadCachedConfig());

        // The singleton lives for the whole process, so this listener is registered once and never
        // removed.
        com.meituan.qcs.driver.user.UserManagerImpl.getInstance().getUserProfile().addUserListener(new UserListener() {
            @Override
            public void onLogin() {
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogout() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "55443f0fa65399aa434b3c2e35b8efd9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "55443f0fa65399aa434b3c2e35b8efd9");
                    return;
                }
                Logger.trace(TAG, "user logout,clear user component info");
                clearUserConfig();
            }

            @Override
            public void onLogUpdate() {

            }
        });

    }

    /**
     * Fills cachedConfig only when nothing is set yet, under the same lock as clearUserConfig and
     * the changed-config branch, so an already stored network result is not replaced by the older
     * stored copy.
     */
    private void loadCachedConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "362c69276206eaabae95df4ef3487632", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "362c69276206eaabae95df4ef3487632");
            return;
        }
        synchronized (this) {
            if (cachedConfig == null) {
                cachedConfig = readConfigFromCache();
            }
        }
    }

    /**
     * 清除组件配置
     */
    public void clearUserConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "70ee144617065ddebfed9fcad3fb6d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "70ee144617065ddebfed9fcad3fb6d4e");
            return;
        }
        // Memory, the alias flag, the stored config and every activity_items entry are reset
        // together, so hasValidConfig and isAliasAvailable both see the logged-out state.
        synchronized (this) {
            cachedConfig = null;
            aliasLoaded = false;
            PreferenceStore.getDefault().remove(CONFIG_KEY);
            PreferenceStore.getInstance(ACTIVITY_ITEMS_KEY).clear();
        }
    }

    /**
     * Removes only the stored JSON; cachedConfig and aliasLoaded are untouched, so a later
     * saveConfigAsync writes the in-memory copy back.
     */
    public void clearLocalConfig(){
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "7b8ec071c6f1b6fc304058d1f7dbd19a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "7b8ec071c6f1b6fc304058d1f7dbd19a");
            return;
        }

        PreferenceStore.getDefault().remove(CONFIG_KEY);
    }

    /**
     * INSTANCE is created by JVM class initialization on the first getInstance call, which happens
     * once per process.
     */
    private static final class SingletonHolder {
        private static ComponentConfigProvider INSTANCE = new ComponentConfigProvider();
    }

    public static ComponentConfigProvider getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, "a372e92cc1d07ebdc797ccb0557a0349", 4611686018427387904L)) {
            return (ComponentConfigProvider) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, "a372e92cc1d07ebdc797ccb0557a0349");
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取配置信息
     */
    private HomepageConfig ensureConfig() {

        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "6c758b626d69fae2b1f128c33fc122a3", 4611686018427387904L)) {
            return (HomepageConfig) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "6c758b626d69fae2b1f128c33fc122a3");
        }

        if (cachedConfig == null) {
            cachedConfig = readConfigFromCache();
        }
        return cachedConfig;
    }


    /**
     * 请求组件配置信息
     */
    public Subscription requestConfig() {

        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "fd0cbb1ede51cbce29ff1b7f1e53a368", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "fd0cbb1ede51cbce29ff1b7f1e53a368");
        }

        // An empty version is sent when the local config is not valid; matchesConfigVersion never
        // matches an empty version, so any non-null response then replaces the cache.
        String configVersion = "";

        ensureConfig();
        // Valid means at least one operation site and at least one sidebar menu; a config lacking
        // either is treated as absent and wiped, stored copy included.
        if (hasValidConfig()) {
            configVersion = cachedConfig.configVersion;
            Logger.trace(TAG, " config version is:" + configVersion);
        } else {

            clearUserConfig();
        }

        // Emits the local state before the network answers; after a wipe this is a fresh object
        // parsed from empty storage.
        configSubject.onNext(ensureConfig());

        return NetworkServiceSingleton.getInstance().create(IHomepageActivityService.class)
                .getComponentConfig(configVersion)
                .retry(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<HomepageConfig>() {

                    @Override
                    public void onResponse(HomepageConfig hc) {
                        if (PatchProxy.isSupport(new Object[]{hc}, this, patchRedirect, false, "24b2ecb7638730165152bd0ba29c62f4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{hc}, this, patchRedirect, false, "24b2ecb7638730165152bd0ba29c62f4");
                            return;
                        }

                        // A null response, or a non-empty version equal to the cached one, counts
                        // as unchanged. Example: cached "12" and response "12" keeps the local
                        // copy; response "13" replaces it.
                        if (hc == null || matchesConfigVersion(hc.configVersion)) {
                            // ensureConfig reloads from storage if the cache was cleared
                            // meanwhile, so cachedConfig is non-null for the emit below.
                            cachedConfig = ensureConfig();

                            //版本未变时沿用本地配置，仅更新返回的extendInfo
                            if (hc != null) {
                                cachedConfig.extendInfo = hc.extendInfo;
                            }

                            Logger.trace(TAG, "config  is not changed");
                        } else {
                            Logger.trace(TAG, "config changed");
                            synchronized (ComponentConfigProvider.this) {
                                cachedConfig = hc;
                            }
                            // Only a changed config is persisted here. An extendInfo taken in the
                            // unchanged branch reaches storage only when saveConfigAsync runs
                            // later.
                            ThreadPools.cachedPool.execute(() -> applyConfig(hc));

                        }
                        // Both branches emit, so subscribers get a second value after the early
                        // one from requestConfig.
                        configSubject.onNext(cachedConfig);
                    }



                    private void applyConfig(HomepageConfig hc) {
                        if (PatchProxy.isSupport(new Object[]{hc}, this, patchRedirect, false, "8c21a7ac7c016cc10bb29fb7ba7b5948", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{hc}, this, patchRedirect, false, "8c21a7ac7c016cc10bb29fb7ba7b5948");
                            return;
                        }
                        saveConfigLocally(hc);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "caa84e877d75cbc48ecc41dc27c38ba7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "caa84e877d75cbc48ecc41dc27c38ba7");
                            return;
                        }

                        Logger.error(TAG, "request config  failed" + e.msg);

                        // The local config, possibly an empty default, is emitted on failure so
                        // subscribers still get a value for this request.
                        HomepageConfig config = ensureConfig();
                        configSubject.onNext(config);
                    }
                });
    }

    /**
     * 判断是否有有效的配置
     */
    public boolean hasValidConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "8b57323aed347c6c7ad784e862057d3a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "8b57323aed347c6c7ad784e862057d3a");
        }
        return cachedConfig != null && cachedConfig.operationSites != null && cachedConfig.operationSites.size() > 0 && cachedConfig.sidebarMenus != null && cachedConfig.sidebarMenus.size() > 0;
    }

    private void saveConfigLocally(HomepageConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "815601d19b138bd25dbfbe2ed1279a6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "815601d19b138bd25dbfbe2ed1279a6d");
            return;
        }
        if (config == null) {
            return;
        }
        // The whole config is serialized under CONFIG_KEY, replacing the previous copy that
        // readConfigFromCache parses.
        String json = GsonProvider.getGson().toJson(config);
        PreferenceStore.getDefault().putString(CONFIG_KEY, json);
        Logger.trace(TAG, "save local config: " + json);
    }


    private boolean matchesConfigVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, patchRedirect, false, "f43335ce7200aedfceaf92ac10ec9216", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{version}, this, patchRedirect, false, "f43335ce7200aedfceaf92ac10ec9216");
        }

        // An empty version on either side never matches, so a config without a version is always
        // treated as changed.
        return cachedConfig != null && !TextUtils.isEmpty(cachedConfig.configVersion) && !TextUtils.isEmpty(version) && cachedConfig.configVersion.equals(version);
    }


    private HomepageConfig readConfigFromCache() {

        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "ac027f28a1116aaa199d1062e4fd6895", 4611686018427387904L)) {
            return (HomepageConfig) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "ac027f28a1116aaa199d1062e4fd6895");
        }

        // 本地缓存的json串无法解析时返回默认配置
        String cachedJson = PreferenceStore.getDefault().getString(CONFIG_KEY, null);
        Logger.trace(TAG, "cached config: " + cachedJson);
        HomepageConfig config = null;
        // Missing or empty JSON skips parsing; a parse exception is logged and swallowed, leaving
        // config null.
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                config = GsonProvider.getGson().fromJson(cachedJson, HomepageConfig.class);
            } catch (Exception ex) {
                Logger.trace(TAG, "json syntax exception" + ex.getMessage());
            }
        }

        // Falling back to a new object here is what keeps ensureConfig from ever returning null.
        if (config == null) {
            return new HomepageConfig();
        } else {
            return config;
        }
    }


    public rx.Observable<HomepageConfig> observeConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "d5820dc0f2c47ceaa036c191e8e3739e", 4611686018427387904L)) {
            return (rx.Observable<HomepageConfig>) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "d5820dc0f2c47ceaa036c191e8e3739e");
        }
        // asObservable hides the subject, so callers can subscribe but cannot push values into it.
        return configSubject.asObservable();
    }


    public void saveConfigAsync() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "8073adcebed170693b55596183de26ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "8073adcebed170693b55596183de26ba");
            return;
        }
        // The pool task saves whatever cachedConfig holds when it runs, not when this was called;
        // a null cache is skipped by saveConfigLocally.
        ThreadPools.cachedPool.execute(() -> saveConfig());
    }

    private void saveConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "78d276c289354a6d8856651f4b570b32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "78d276c289354a6d8856651f4b570b32");
            return;
        }
        saveConfigLocally(cachedConfig);
    }


    public void notifyConfigChanged() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "c55a211194f49f1dc490e3dec868b5de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "c55a211194f49f1dc490e3dec868b5de");
            return;
        }
        // Nothing is emitted while the cache is null, so this call never triggers a storage read.
        if (cachedConfig != null) {
            configSubject.onNext(ensureConfig());
        }
    }


    /**
     * 缓存当前组件的alias列表
     */
    public void cacheAliases() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "54f303afcc5812d6e2687b5df6f0e60d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "54f303afcc5812d6e2687b5df6f0e60d");
            return;
        }
        // The flag is set even when there are no sites, in which case the previously stored
        // "alias" list stays as it was.
        aliasLoaded = true;
        if (cachedConfig != null && cachedConfig.operationSites != null && cachedConfig.operationSites.size() > 0) {
            List<String> list = new ArrayList<>();
            for (OperationSite site : cachedConfig.operationSites) {
                // Aliases keep site order; duplicate and null aliases are stored as they are.
                list.add(site.alias);
            }
            String json = GsonProvider.getGson().toJson(list);
            // The "alias" key is separate from CONFIG_KEY, and clearUserConfig removes neither it
            // nor its list.
            PreferenceStore.getDefault().putString("alias", json);
        }
    }


    /**
     * 判断alias是否不在已缓存列表中且未被记录
     */
    public boolean isAliasAvailable(String alias) {
        if (PatchProxy.isSupport(new Object[]{alias}, this, patchRedirect, false, "ec44c313aabbaffe3928e0004f45ef26", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{alias}, this, patchRedirect, false, "ec44c313aabbaffe3928e0004f45ef26");
        }
        if (!aliasLoaded) {
            return false;
        }

        String aliasJson = PreferenceStore.getDefault().getString("alias", "");
        Logger.trace(TAG, "alias config: " + aliasJson);
        boolean isAliasAvailabledNew = false;
        if (!TextUtils.isEmpty(aliasJson)) {
            // Parsed as a raw ArrayList; Gson yields String elements for a JSON string array, so
            // contains compares by String equality.
            List<String> list = GsonProvider.getGson().fromJson(aliasJson, ArrayList.class);
            if (list != null) {
                // Example: with stored ["a","b"], alias "c" gives true here and alias "a" gives
                // false.
                isAliasAvailabledNew = !list.contains(alias);
            }
        }
        // An alias missing from the list is still unavailable once activity_items holds true for
        // it; a missing or empty list leaves the result false.
        isAliasAvailabledNew = isAliasAvailabledNew && !PreferenceStore.getInstance(ACTIVITY_ITEMS_KEY).getBoolean(alias, false);
        return isAliasAvailabledNew;
    }


}
