/*
 * Reads the local container description, keeps the file entries whose ABI pattern fits this
 * device, and exposes them as a JSON string or as a set of bundle names. getLocalFilesJson also
 * records the container's version name and dev-environment flag in static fields.
 * isVersionSupported reads that recorded version, so it only gives a meaningful answer after
 * getLocalFilesJson has run.
 */
package com.meituan.android.loader.impl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.loader.impl.DynLoaderUtils;
import com.meituan.android.loader.impl.bean.DynLocalContainerBean;
import com.meituan.android.loader.impl.bean.DynLocalFileBean;
import com.meituan.android.soloader.utils.SysUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DynLocalBundleUtils {
    public static boolean devEnvironmentEnabled;
    public static final String expectedVersion = "1.0";
    public static String versionName;

    /**
     * Stays false until getLocalFilesJson stores a version, because a null versionName never
     * equals the expected value.
     */
    public static boolean isVersionSupported() {
        return TextUtils.equals(expectedVersion, versionName);
    }

    /**
     * Returns null both when there is no container and when no entry fits this device, so callers
     * cannot tell the two cases apart.
     */
    public static String getLocalFilesJson(Context context) {
        String abi = SysUtil.getPreferredAbi();
        String cpuAbi = SysUtil.getCpuAbi();
        DynLocalContainerBean dynLocalContainerBean = DynLoaderUtils.getLocalContainerBean(context);
        List<DynLocalFileBean> dynLocalFileBeanList = new ArrayList<>();
        if (dynLocalContainerBean == null) {
            return null;
        }
        if(dynLocalContainerBean.getDynLocalFileBeanList() != null
                && !dynLocalContainerBean.getDynLocalFileBeanList().isEmpty()) {
            for(DynLocalFileBean dynLocalFileBean : dynLocalContainerBean.getDynLocalFileBeanList()) {
                // The entry's abi is a regular expression that must match the whole device ABI
                // string: a pattern "arm64.*" accepts "arm64-v8a", but "arm64" alone does not.
                if(abi.matches(dynLocalFileBean.abi) || cpuAbi.matches(dynLocalFileBean.abi)) {
                    dynLocalFileBeanList.add(dynLocalFileBean);
                }
            }
        }
        // These statics are updated whenever a container exists, even when the filtered list turns
        // out empty and null is returned.
        versionName = dynLocalContainerBean.getVersionName();
        devEnvironmentEnabled = dynLocalContainerBean.isEnableDevEnviroment();
        if(dynLocalFileBeanList.isEmpty()) {
            return null;
        }
        return new Gson().toJson(dynLocalFileBeanList);
    }

    /**
     * Uses the same ABI filter as getLocalFilesJson but leaves versionName and the dev flag
     * untouched. Entries that share a bundle name collapse into one set element.
     */
    public static Set<String> getBundleNames(Context context) {
        Set<String> bundleNames = new HashSet<>();
        String abi = SysUtil.getPreferredAbi();
        String cpuAbi = SysUtil.getCpuAbi();
        DynLocalContainerBean dynLocalContainerBean = DynLoaderUtils.getLocalContainerBean(context);
        if (dynLocalContainerBean == null) {
            return null;
        }
        if(dynLocalContainerBean.getDynLocalFileBeanList() != null
                && !dynLocalContainerBean.getDynLocalFileBeanList().isEmpty()) {
            for(DynLocalFileBean dynLocalFileBean : dynLocalContainerBean.getDynLocalFileBeanList()) {
                if(abi.matches(dynLocalFileBean.abi) || cpuAbi.matches(dynLocalFileBean.abi)) {
                    bundleNames.add(dynLocalFileBean.bundleName);
                }
            }
        }
        // An empty set means a container was found with no matching entries, while null means
        // there was no container.
        return bundleNames;
    }
}
