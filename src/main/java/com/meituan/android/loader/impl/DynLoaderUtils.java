package com.meituan.android.loader.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.loader.impl.bean.DynLocalContainerBean;
import com.meituan.android.loader.impl.utils.DynLoaderLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the dynamic loader: its log, the names inside bundle ids ("dynloader_lib-<name>",
 * "dynloader_assets-<name>") and the list of bundles that ship inside the app.
 */
public final class DynLoaderUtils {
    private static final String LIB_PREFIX = "dynloader_lib-";
    private static final String ASSETS_PREFIX = "dynloader_assets-";
    /** The asset that lists the bundles shipped inside the app, when the app ships any. */
    static final String LOCAL_BUNDLES_ASSET = "dynloader_local_bundles.json";

    private DynLoaderUtils() {
    }

    public static void log(String message) {
        DynLoaderLog.logInfo(message);
    }

    public static String parseLibName(String bundleId) {
        return strip(bundleId, LIB_PREFIX);
    }

    public static String parseAssetsName(String bundleId) {
        return strip(bundleId, ASSETS_PREFIX);
    }

    private static String strip(String bundleId, String prefix) {
        return bundleId != null && bundleId.startsWith(prefix) ? bundleId.substring(prefix.length()) : bundleId;
    }

    /** The bundles shipped inside the app, or null when it ships none (or the list can't be read). */
    public static DynLocalContainerBean getLocalContainerBean(Context context) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(LOCAL_BUNDLES_ASSET);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, DynLocalContainerBean.class);
        } catch (Exception e) {
            log("no local bundles: " + e);
            return null;
        }
    }
}
