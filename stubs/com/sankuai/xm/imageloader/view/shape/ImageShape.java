package com.sankuai.xm.imageloader.view.shape;

/**
 * Stand-in for the image loader's image shape: its type (1 rounded corners, 2 circle).
 */
public class ImageShape {
    public final int type;

    public ImageShape(int type) {
        this.type = type;
    }
}
