package com.meituan.qcs.r.module.searchpoi.api;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Opens the POI search page.
 */
public interface SearchPoiRouter {

    /**
     * Starts the page for a result.
     *
     * @param sourceType  which search the page runs (the page's presenter)
     * @param mapProvider the map provider, or -1 for the default
     */
    void launchSearchPoi(@NonNull Activity activity, int requestCode, int sourceType, int mapProvider);

    /**
     * @return an Intent for the page, not yet started
     */
    Intent createSearchPoiIntent(@NonNull Activity activity, int sourceType, int mapProvider);
}
