package com.sankuai.xm.imui.preview.base;

/**
 * Stand-in for the IM UI's preview actions: what a preview presenter asks its screen to show.
 */
public interface PreviewActions {

    interface Listener {
        /** Nothing to show: the "no image" art. */
        void showNoImage();

        /** The full image from a local file. */
        void showLocalImage(String path);

        /** A stand-in image (a thumbnail's address or path) while the full one is fetched. */
        void loadImage(String path, boolean toCircle);
    }
}
