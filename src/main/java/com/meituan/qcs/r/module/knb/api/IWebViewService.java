package com.meituan.qcs.r.module.knb.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Opens web pages in the app's web container.
 */
public interface IWebViewService {

    void openUrl(Context context, @NonNull String url);

    Intent getWebViewIntent(Context context, @NonNull String url);

    void openUrlForResult(Activity activity, @NonNull String url, int requestCode);

    Fragment createFragment(@NonNull String url);

    String getCurrentPath(Activity activity);

    void showWebPage(Context context, @NonNull String url);

    /** Opens a web page, as openUrl. */
    default void openWebPage(Context context, @NonNull String url) {
        openUrl(context, url);
    }

    /** Opens a web page for a result, as openUrlForResult. */
    default void openWebPageForResult(Activity activity, @NonNull String url, int requestCode) {
        openUrlForResult(activity, url, requestCode);
    }
}
