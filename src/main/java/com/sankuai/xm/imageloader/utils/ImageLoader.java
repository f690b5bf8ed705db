/*
 * Funnels every display overload into the private load method, which builds a request on the
 * library-level ImageLoader (same simple name, other package), sets its style, placeholder and
 * error image, and sends it into the view. Addresses with the android.resource scheme are loaded
 * by resource id; any other address, null included, is loaded as an address.
 */
package com.sankuai.xm.imageloader.utils;

import android.content.ContentResolver;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imageloader.view.shape.ImageShape;

/**
 * The chat views' way into the image loader: shows an address made by {@link ImageUriUtils} in a
 * view, with a placeholder meanwhile and an error image when it can't be had.
 */
public final class ImageLoader {

    public static ChangeQuickRedirect redirectPatch;

    /**
     * No instances; all entry points are static.
     */
    private ImageLoader() {
    }

    public static void display(View view, String uri) {
        // Placeholder and error image 0, and style 0 because round is false.
        display(view, uri, 0, 0, false);
    }

    public static void display(View view, String uri, int placeholder, int error, boolean round) {
        // Round maps to style 1, otherwise 0.
        load(view, uri, round ? 1 : 0, placeholder, error);
    }

    public static void display(View view, String uri, int width, int height, int style, Object options,
                               int error, int placeholder) {
        // Width, height and options are not used; an error of 0 or less falls back to the
        // placeholder, e.g. error 0 and placeholder 7 give error 7.
        load(view, uri, style, placeholder, error > 0 ? error : placeholder);
    }

    public static void loadImage(View view, String uri, ImageShape shape, int placeholder, int error) {
        // A null shape gives style 0, otherwise the shape's own type.
        load(view, uri, shape == null ? 0 : shape.type, placeholder, error);
    }

    private static void load(View view, String uri, int style, int placeholder, int error) {
        String prefix = ContentResolver.SCHEME_ANDROID_RESOURCE + "://";
        com.sankuai.xm.imageloader.ImageLoader.Request request;
        if (uri != null && uri.startsWith(prefix)) {
            int resId = Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1));
            request = com.sankuai.xm.imageloader.ImageLoader.loadResource(view.getContext(), resId);
        } else {
            request = com.sankuai.xm.imageloader.ImageLoader.load(uri);
        }
        request.setStyle(style).setPlaceholder(placeholder).setError(error).into(view);
    }
}
