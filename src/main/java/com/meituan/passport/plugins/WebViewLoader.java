package com.meituan.passport.plugins;

import com.squareup.picasso.ag;

/**
 * Loads the pictures that the passport's pages show.
 */
public interface WebViewLoader {

    /** Gets a picture once it has loaded. */
    interface LoadCallback {
        void onBitmapLoaded(ag bitmap);
    }
}
