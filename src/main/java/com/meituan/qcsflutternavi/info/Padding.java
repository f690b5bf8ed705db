/*
 * Holds four integer edge insets, each read under the key of the same name. They default to 0, and
 * toString prints them in left, top, right, bottom order.
 */
package com.meituan.qcsflutternavi.info;

public class Padding {
    public static final String LEFT_KEY = "left";
    public static final String TOP_KEY = "top";
    public static final String RIGHT_KEY = "right";
    public static final String BOTTOM_KEY = "bottom";
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public String toString() {
        return "left: " + left
                + ", top: " + top
                + ", right: " + right
                + ", bottom: " + bottom;
    }
}
