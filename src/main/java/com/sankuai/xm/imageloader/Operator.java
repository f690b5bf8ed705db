package com.sankuai.xm.imageloader;

import android.content.Context;
import android.view.View;

/**
 * An image engine that shows what a request's settings ask for in a view.
 */
public interface Operator {
    /** Shows the image with the settings' size, scale type, shape, placeholder and error image. */
    void display(Context context, View view, RuntimeConfig runtimeConfig);

    /** Shows the image at the settings' size only. */
    void displaySimple(Context context, View view, RuntimeConfig runtimeConfig);
}
