/*
 * Abstract WebViewLoader load callback whose subclasses must implement onBitmapLoaded, taking an
 * ag value.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.squareup.picasso.ag;

public abstract class ImageTarget implements WebViewLoader.LoadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onBitmapLoaded(ag bitmap);
}
