package com.sankuai.xm.integration.mediapreviewer;

/**
 * A picture or video to preview: its address (or local path) and kind.
 */
public class MediaItem {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public String url;
    public int type = TYPE_IMAGE;
}
