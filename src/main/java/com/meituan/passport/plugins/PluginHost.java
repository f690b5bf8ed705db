package com.meituan.passport.plugins;

import android.graphics.Bitmap;

/**
 * Downloads the pictures that the passport shows (captcha, avatars) with the app's image loader.
 */
public abstract class PluginHost {

    public abstract void downloadBitmap(String url, PluginHostListener listener);

    /** Gets the downloaded picture, or the failure. */
    public interface PluginHostListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }
}
