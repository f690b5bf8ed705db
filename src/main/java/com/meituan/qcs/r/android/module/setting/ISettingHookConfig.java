package com.meituan.qcs.r.android.module.setting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * What the host app hands the settings module: agreement rows, the logo, and the developer entry.
 */
public interface ISettingHookConfig {

    /**
     * Agreement names shown when the about config cannot be loaded.
     */
    @NonNull
    List<String> getDefaultAgreements();

    /**
     * Agreement urls, in the same order as {@link #getDefaultAgreements()}.
     */
    @NonNull
    List<String> getAgreements();

    /**
     * Whether tapping the version may switch developer mode on.
     */
    boolean isTvPackageEnabled();

    @NonNull
    Intent getDevIntent(@NonNull Context context);

    int getLauncherIcon();

    boolean isDevEnabled();

    boolean setDevEnabled(boolean enabled);
}
