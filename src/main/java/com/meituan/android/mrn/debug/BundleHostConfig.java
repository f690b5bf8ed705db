/*
 * Picks the debug host string for a bundle name by checking three sources in order. First comes a
 * global host when the global switch is on. Next comes a per-bundle BundleHostInfo when both the
 * specific-host switch and that entry are enabled, with the default host standing in for an empty
 * entry host. Otherwise the result is null. The switches and the global and default hosts are read
 * and written through d.a, passing the key constants and fallback values defined here. Per-bundle
 * entries live in a map that init swaps for a PersistentMap under BUNDLE_SERVER_HOST_STORE_NAME,
 * with JSON values.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.common.d;
import com.meituan.android.mrn.common.ContextHolder;
import com.meituan.android.mrn.common.StorageUtil;
import com.meituan.android.mrn.utils.JsonUtil;
import com.meituan.android.mrn.utils.collection.PersistentMap;
import com.meituan.android.mrn.utils.collection.StringConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * debug 模式下，可配置的 bundle http 下载地址
 */
public final class BundleHostConfig {
    /**
     * Every method here except getBundleHostInfos first asks PatchProxy.isSupport about this hook;
     * when it answers true, PatchProxy.accessDispatch runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Store name handed to PersistentMap in init; per-bundle entries are kept under it.
     */
    public static final String BUNDLE_SERVER_HOST_STORE_NAME = "BundleServerHost";
    public static final BundleHostConfig INSTANCE = new BundleHostConfig();
    /** debug catalyst 默认地址  */
    private static final String DEFAULT_HOST = "127.0.0.1:8081";
    /** 是否启用特定 bundle 地址 */
    public static final String SPECIFIC_HOST_ENABLED_KEY = "specific_bundle_debug_host_enabled";

    /** 是否启用全局地址 */
    public static final String GLOBAL_HOST_ENABLED_KEY = "global_bundle_debug_host_enabled";
    /** 全局地址 */
    public static final String GLOBAL_HOST_KEY = "global_bundle_debug_host";

    /** 默认地址，debug catalyst 地址 */
    public static final String DEBUG_HTTP_HOST_KEY = "debug_http_host";

    /**
     * 特定 bundle 的下载地址
     */
    public static class BundleHostInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returned by getDebugHost for this bundle. An empty or null value makes getDebugHost
         * return getDefaultHost() instead.
         */
        public String host;
        /**
         * False by default, so the placeholder that getBundleHostInfo builds for an unknown bundle
         * never selects a host.
         */
        public boolean enabled = false;
    }

    public BundleHostConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c6aac3ab34e7478cf7801129c2edc85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c6aac3ab34e7478cf7801129c2edc85");
        } else {
            // In-memory map used until init, then handed to the PersistentMap constructor.
            bundleHostInfos = new HashMap<>();
        }
    }

    /**
     * Keyed by bundle name. getBundleHostInfos returns this same reference, so after init callers
     * receive the PersistentMap.
     */
    private Map<String, BundleHostInfo> bundleHostInfos;

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "183f47d3031b977574e149c3f6252f72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "183f47d3031b977574e149c3f6252f72");
        } else {
            // A null context keeps the HashMap, and no storage is attached.
            if (context != null) {
                // Keys use StringConverter.DEFAULT and values use the JSON converter below.
                // Calling init again wraps the current PersistentMap in a new one.
                bundleHostInfos = new PersistentMap<>(bundleHostInfos, context, StorageUtil.getStorage(context), BUNDLE_SERVER_HOST_STORE_NAME, StringConverter.DEFAULT,
                        new StringConverter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public String toStorageString(Object bundleHostInfo) {
                                return serialize((BundleHostInfo) bundleHostInfo);
                            }

                            @Override
                            public Object fromStorageString(String str) {
                                return deserialize(str);
                            }

                            public String serialize(BundleHostInfo bundleHostInfo) {
                                if (PatchProxy.isSupport(new Object[]{bundleHostInfo}, this, changeQuickRedirect, false, "4797aaa8f23532ead0e2504c92fd6b00", 4611686018427387904L)) {
                                    return (String) PatchProxy.accessDispatch(new Object[]{bundleHostInfo}, this, changeQuickRedirect, false, "4797aaa8f23532ead0e2504c92fd6b00");
                                }
                                // Values are written with JsonUtil.toJson and read back with
                                // JsonUtil.fromJson into BundleHostInfo.
                                return JsonUtil.toJson(bundleHostInfo);
                            }

                            public BundleHostInfo deserialize(String str) {
                                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "71bb0bf9fcdfde61b76fbbc46ec46cf0", 4611686018427387904L)) {
                                    return (BundleHostInfo) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "71bb0bf9fcdfde61b76fbbc46ec46cf0");
                                }
                                return JsonUtil.fromJson(str, BundleHostInfo.class);
                            }
                        });
            }
        }
    }

    public BundleHostInfo getBundleHostInfo(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "4a628b69374d2ee5a576e9d4b8df4388", 4611686018427387904L)) {
            return (BundleHostInfo) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "4a628b69374d2ee5a576e9d4b8df4388");
        }
        BundleHostInfo bundleHostInfo = this.bundleHostInfos.get(str);
        // A miss returns a new, unstored BundleHostInfo with enabled false, so an unknown bundle
        // never counts as configured.
        return bundleHostInfo == null ? new BundleHostInfo() : bundleHostInfo;
    }

    public Map<String, BundleHostInfo> getBundleHostInfos() {
        // Returns the live field, not a copy, so writes through it reach the same map that
        // getDebugHost reads.
        return this.bundleHostInfos;
    }

    public void putBundleHostInfo(String str, BundleHostInfo bundleHostInfo) {
        if (PatchProxy.isSupport(new Object[]{str, bundleHostInfo}, this, changeQuickRedirect, false, "2b7ef4519fab7c3aea4307ce4439c65c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, bundleHostInfo}, this, changeQuickRedirect, false, "2b7ef4519fab7c3aea4307ce4439c65c");
        } else {
            // Empty names and null entries are dropped without any signal, so this method never
            // stores a null value or an empty key.
            if (TextUtils.isEmpty(str) || bundleHostInfo == null) {
                return;
            }
            this.bundleHostInfos.put(str, bundleHostInfo);
        }
    }

    public String getDebugHost(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "552f572e8e22658275b62a03024c03c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "552f572e8e22658275b62a03024c03c7");
        }
        // The global switch overrides everything else, even an empty bundle name or a bundle with
        // its own enabled entry.
        if (isGlobalHostEnabled()) {
            return getGlobalHost();
        }
        BundleHostInfo bundleHostInfo = getBundleHostInfo(str);
        // getBundleHostInfo falls back to a new object on a miss. The checks that decide the
        // outcome are therefore a non-empty name, the specific-host switch, and the entry's own
        // enabled flag.
        if (!TextUtils.isEmpty(str) && isSpecificHostEnabled() && bundleHostInfo != null && bundleHostInfo.enabled) {
            return TextUtils.isEmpty(bundleHostInfo.host) ? getDefaultHost() : bundleHostInfo.host;
        }
        // Null means no debug host was chosen, and callers must handle it.
        return null;
    }

    public boolean isSpecificHostEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "253baf2dbeb2d9e1980807432feec4d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "253baf2dbeb2d9e1980807432feec4d4")).booleanValue();
        }
        // Passes true as the fallback argument, whereas isGlobalHostEnabled passes false.
        return d.a(ContextHolder.getContext()).b(SPECIFIC_HOST_ENABLED_KEY, true);
    }

    public void setSpecificHostEnabled(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "92955534d5986635cbbca9f75b68a51f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "92955534d5986635cbbca9f75b68a51f");
        } else {
            d.a(ContextHolder.getContext()).a(SPECIFIC_HOST_ENABLED_KEY, z);
        }
    }

    public boolean isGlobalHostEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a31c6449369d07d886951e5e2f15026b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a31c6449369d07d886951e5e2f15026b")).booleanValue();
        }
        return d.a(ContextHolder.getContext()).b(GLOBAL_HOST_ENABLED_KEY, false);
    }

    public void setGlobalHostEnabled(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f66ea63df3a398e352ff561ffe3c4510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f66ea63df3a398e352ff561ffe3c4510");
        } else {
            d.a(ContextHolder.getContext()).a(GLOBAL_HOST_ENABLED_KEY, z);
        }
    }

    public String getGlobalHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8afd8a6239ff41acdd0951992c5245b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8afd8a6239ff41acdd0951992c5245b");
        }
        // Passes getDefaultHost() as the fallback, which in turn passes DEFAULT_HOST, so the
        // fallbacks form a two-level chain.
        return d.a(ContextHolder.getContext()).b(GLOBAL_HOST_KEY, getDefaultHost());
    }

    public void setGlobalHost(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "96ec762ce96dae578e261a98ee784e88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "96ec762ce96dae578e261a98ee784e88");
        } else {
            d.a(ContextHolder.getContext()).a(GLOBAL_HOST_KEY, str);
        }
    }

    public String getDefaultHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "653247d7586d12a7479ad32f8950af07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "653247d7586d12a7479ad32f8950af07");
        }
        return d.a(ContextHolder.getContext()).b(DEBUG_HTTP_HOST_KEY, DEFAULT_HOST);
    }

    public void setDefaultHost(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "651772fa0051f56f1195760e6d69f6db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "651772fa0051f56f1195760e6d69f6db");
        } else {
            // Uses the static three-argument d.a overload, unlike the other setters, under the
            // same key that getDefaultHost reads.
            d.a(ContextHolder.getContext(), DEBUG_HTTP_HOST_KEY, str);
        }
    }
}
