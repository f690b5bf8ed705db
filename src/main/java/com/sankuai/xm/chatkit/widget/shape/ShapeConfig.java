package com.sankuai.xm.chatkit.widget.shape;

/**
 * The bubble shape of a message content: which side it points to and its border.
 */
public class ShapeConfig {
    public boolean leftSide;
    private ShapeBorderConfig border;

    public void setBorder(ShapeBorderConfig border) {
        this.border = border;
    }

    public ShapeBorderConfig getBorder() {
        return border;
    }

    public static class ShapeBorderConfig {
        public int offsetY;
        public float borderWidth;
        public float cornerRadius;
        public int borderColor;
    }
}
