package com.meituan.uuid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the UUID SDK's package scanner: the installed packages that serve a UUID provider
 * (an authority ending in ".UUIDprovider"), so that apps of one maker share one UUID.
 */
public final class PackageScanner {
    public static final String AUTHORITY_SUFFIX = ".UUIDprovider";
    /** Tried when no installed package serves a UUID provider. */
    public static final List<String> defaultPackages = Arrays.asList(
            "com.meituan.qcs.r.taxi.android");

    private PackageScanner() {
    }

    /** The installed packages, with their providers, to look through. */
    public static List<PackageInfo> getPackageSource(Context context) {
        try {
            return context.getPackageManager().getInstalledPackages(
                    android.content.pm.PackageManager.GET_PROVIDERS);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** A new, changeable list of the packages in source that serve a UUID provider. */
    public static List<String> getPackages(Context context, List<PackageInfo> source) {
        List<String> packages = new ArrayList<>();
        if (source == null) {
            return packages;
        }
        for (PackageInfo info : source) {
            if (info.providers == null) {
                continue;
            }
            for (ProviderInfo provider : info.providers) {
                if (provider.authority != null && provider.authority.endsWith(AUTHORITY_SUFFIX)
                        && !packages.contains(info.packageName)) {
                    packages.add(info.packageName);
                }
            }
        }
        return packages;
    }
}
