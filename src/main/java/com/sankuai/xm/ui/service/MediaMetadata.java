/*
 * Contract for reading media attributes by file path, with WIDTH, HEIGHT, DURATION and ORIENTATION
 * as shared key names.
 */
package com.sankuai.xm.ui.service;

import android.support.annotation.NonNull;

import java.util.Map;

public interface MediaMetadata {
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String DURATION = "duration";
    public static final String ORIENTATION = "orientation";

    int getDimension(String path, String key);

    @NonNull
    Map<String, String> getAttributes(String path);

    /**
     * Unlike the two readers, this takes no path.
     */
    void setAttribute(String key, String value);
}
