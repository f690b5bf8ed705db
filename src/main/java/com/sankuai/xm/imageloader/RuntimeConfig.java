package com.sankuai.xm.imageloader;

import android.net.Uri;

import com.sankuai.xm.imageloader.view.shape.ImageShape;

/**
 * The settings of one image request: where from, at what size, how scaled (-1 keeps the view's),
 * in what shape, and the placeholder and error images (-1 for none).
 */
public class RuntimeConfig {
    public Uri uri;
    public int width;
    public int height;
    public int scaleType = -1;
    public ImageShape shape;
    public int placeholderResId = -1;
    public int errorResId = -1;
    public Object callerContext;
}
