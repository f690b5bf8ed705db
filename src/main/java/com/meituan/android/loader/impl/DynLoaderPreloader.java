/*
 * Sorts preload bundle IDs into native library names and asset names, builds one LoadParams from
 * both lists, and passes it to the downloader for either on-demand download or the default
 * pre-download. A static redirect field lets the Robust patch dispatch take over the whole call
 * first.
 */
package com.meituan.android.loader.impl;

import com.meituan.android.loader.LoadParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynLoaderPreloader {
    /**
     * Read on each call; when PatchProxy reports support, the call is dispatched to it and returns
     * before any parameters are built.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String HOMEPAGE_SCENE = "homepage";
    private static final String AS_NEED_MODE
            = "asNeed";//表示按需加载

    /**
     * 使用dynloader自带的api进行预加载
     */
    public static void preloadDynLoaders(String mode, String url, List<String> bundleIDs, Map<String, String> preloadMetaInfos) {
        Object[] args = {mode, url, bundleIDs, preloadMetaInfos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // 热修复补丁存在时转交补丁实现
        if (PatchProxy.isSupport(args, null, redirect, true, "2718b9cedc558d741fbf4ffde0b8f29a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "2718b9cedc558d741fbf4ffde0b8f29a");
            return;
        }
        LoadParams.LoadParamsBuilder builder = new LoadParams.LoadParamsBuilder();
        List<String> soBundleIDList = new ArrayList<>();
        List<String> assets = new ArrayList<>();
        if (bundleIDs != null) {
            // Only the two prefixes are kept; for example "dynloader_lib-x" goes to libs, while an
            // ID with any other prefix is dropped.
            for (String bundleID : bundleIDs) {

                if (bundleID.startsWith("dynloader_lib-")) {
                    soBundleIDList.add(DynLoaderUtils.parseLibName(bundleID));
                } else if (bundleID.startsWith("dynloader_assets-")) {
                    assets.add(DynLoaderUtils.parseAssetsName(bundleID));
                }

            }
            // Set even when both lists are empty, so an empty bundle list still reaches a download
            // call.
            builder.setLibs(soBundleIDList).setAssets(assets);
            // Any mode other than exactly "asNeed", null included, takes the default branch,
            // because equals is called on the constant.
            if (AS_NEED_MODE.equals(mode)) {
                //按需预下载
                LoadParams loadParams = builder.build();
                DynLoaderDownloader.downloadAsNeed(loadParams);
                DynLoaderUtils.log("按需下载 params："+loadParams.toString());
            } else {
                //默认的预下载方式
                LoadParams loadParams = builder.build();
                DynLoaderUtils.log("预下载 params："+loadParams.toString());
                DynLoaderDownloader.preDownload(loadParams);
            }
        } else {
            //nothing to do
            DynLoaderUtils.log("预下载 使用dynloader的兜底方案，什么都不做");
        }
    }

}
