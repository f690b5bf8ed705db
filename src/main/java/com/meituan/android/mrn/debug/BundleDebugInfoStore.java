/*
 * Keeps per-bundle debug information in a map whose key is two strings joined by an underscore,
 * reached through the shared INSTANCE. The map starts as an in-memory HashMap. init replaces it
 * with a PersistentMap built around that HashMap, using the "MRNBundleDebugInfo" store and a value
 * converter that writes each BundleDebugInfo as JSON and reads it back. Calls made before init, or
 * after init with a null context, use the plain HashMap. Reads never give null: a missing entry
 * yields a fresh BundleDebugInfo that is not stored.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;

import com.meituan.android.mrn.common.StorageUtil;
import com.meituan.android.mrn.utils.JsonUtil;
import com.meituan.android.mrn.utils.collection.PersistentMap;
import com.meituan.android.mrn.utils.collection.StringConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * debug 环境下，每个 bundle 的调试信息存储
 */
public final class BundleDebugInfoStore {
    /**
     * Every method of this class first asks PatchProxy.isSupport about this hook; when it answers
     * true, PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared store; the public constructor still allows separate instances, each holding its own
     * map.
     */
    public static final BundleDebugInfoStore INSTANCE = new BundleDebugInfoStore();

    public BundleDebugInfoStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79e673ae80fdfdae8d1f7c72744df69b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79e673ae80fdfdae8d1f7c72744df69b");
        } else {
            // Starting with an in-memory map lets get and put work even when init is never called.
            bundleDebugInfos = new HashMap<>();
        }
    }

    /**
     * Holds the initial HashMap, or after init with a non-null context, the PersistentMap that
     * wraps it.
     */
    private Map<String, BundleDebugInfo> bundleDebugInfos;


    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8f3ab337703e83b7f69f843167eb0157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8f3ab337703e83b7f69f843167eb0157");
        } else {
            // A null context leaves the HashMap in place, and nothing is tied to StorageUtil
            // storage.
            if (context != null) {
                // Keys go through StringConverter.DEFAULT and values through the converter below.
                // A second call wraps the previous PersistentMap inside a new one, because the
                // current field is passed as the first argument.
                bundleDebugInfos = new PersistentMap<>(bundleDebugInfos, context, StorageUtil.getStorage(context), "MRNBundleDebugInfo", StringConverter.DEFAULT,
                        new StringConverter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public String toStorageString(Object bundleDebugInfo) {
                                // The cast expects every stored value to be a BundleDebugInfo,
                                // which is what putBundleDebugInfo writes.
                                return serialize((BundleDebugInfo) bundleDebugInfo);
                            }

                            @Override
                            public Object fromStorageString(String str) {
                                return deserialize(str);
                            }

                            public String serialize(BundleDebugInfo bundleDebugInfo) {
                                if (PatchProxy.isSupport(new Object[]{bundleDebugInfo}, this, changeQuickRedirect, false, "01c7fd709923297885106ac905b0ec66", 4611686018427387904L)) {
                                    return (String) PatchProxy.accessDispatch(new Object[]{bundleDebugInfo}, this, changeQuickRedirect, false, "01c7fd709923297885106ac905b0ec66");
                                }
                                // Values are written with JsonUtil.toJson, and deserialize reads
                                // them back with JsonUtil.fromJson into the same class.
                                return JsonUtil.toJson(bundleDebugInfo);
                            }

                            public BundleDebugInfo deserialize(String str) {
                                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "038e900a893a70239fff66ad21c7320e", 4611686018427387904L)) {
                                    return (BundleDebugInfo) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "038e900a893a70239fff66ad21c7320e");
                                }
                                return JsonUtil.fromJson(str, BundleDebugInfo.class);
                            }
                        });
            }
        }
    }

    private String cacheKey(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "87a445ba01663f912a8f8d2625b60a66", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "87a445ba01663f912a8f8d2625b60a66");
        }
        // For example, ("home", "1.0") gives "home_1.0". A null part appears as the text "null"
        // through Java string concatenation.
        return str + "_" + str2;
    }

    public BundleDebugInfo getBundleDebugInfo(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "a546ad609c5992d3270c6b11d2d9f542", 4611686018427387904L)) {
            return (BundleDebugInfo) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "a546ad609c5992d3270c6b11d2d9f542");
        }
        BundleDebugInfo bundleDebugInfo = this.bundleDebugInfos.get(cacheKey(str, str2));
        // On a miss, the new default object is not put back into the map. Changes the caller makes
        // to it are kept only if the caller passes it to putBundleDebugInfo.
        return bundleDebugInfo == null ? new BundleDebugInfo() : bundleDebugInfo;
    }

    public void putBundleDebugInfo(String str, String str2, BundleDebugInfo bundleDebugInfo) {
        if (PatchProxy.isSupport(new Object[]{str, str2, bundleDebugInfo}, this, changeQuickRedirect, false, "0e1b169ac4061268c154023f214f18e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, bundleDebugInfo}, this, changeQuickRedirect, false, "0e1b169ac4061268c154023f214f18e4");
        } else {
            // Replaces any earlier entry for the same pair. It builds the key with the same
            // cacheKey as the getter, so the two methods read and write the same slot.
            this.bundleDebugInfos.put(cacheKey(str, str2), bundleDebugInfo);
        }
    }
}
