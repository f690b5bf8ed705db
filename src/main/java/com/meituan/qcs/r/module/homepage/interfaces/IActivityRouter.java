/*
 * Navigation contract for opening the main page, the home page, or a page for a URL with an
 * optional title or an enableOverload flag.
 */
package com.meituan.qcs.r.module.homepage.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 页面路由
 * router module
 */
public interface IActivityRouter {

    void openMainPage(Context context);

    void openPageWithUrl(@NonNull Activity activity, @NonNull String url, @Nullable String title);

    void openPageWithFlag(Context context, boolean enableOverload, String url);

    void openWebPage(Context context, String url, String title);

    void openHomePage(Activity activity);
}
