/*
 * Lets other modules open the about screen through the ISettingRouter interface without referring
 * to AboutActivity themselves.
 */
package com.meituan.qcs.r.android.module.setting.impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.setting.about.AboutActivity;
import com.meituan.qcs.r.android.module.setting.api.ISettingRouter;

/**
 * SettingsRouterImpl
 * router实现，供其他Modules初始化使用。
 *
 */
public class SettingsRouterImpl implements ISettingRouter {

    @NonNull
    @Override
    public Intent getAboutIntent(@NonNull final Context context) {
        // Only builds an explicit intent and does not start it; the caller must pass it to
        // startActivity.
        return new Intent(context, AboutActivity.class);
    }
}
