package com.sankuai.xm.imageloader.view.shape;

/**
 * Stand-in for the image loader's rounded-corner shape (type 1) with its corner radius.
 */
public class RoundCornerShape extends ImageShape {
    public final float radius;

    public RoundCornerShape(float radius) {
        super(1);
        this.radius = radius;
    }
}
