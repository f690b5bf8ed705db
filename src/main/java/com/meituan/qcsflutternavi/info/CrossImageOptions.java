/*
 * Holds intersection image options: two visibility flags, each under its own key, and four edge
 * insets.
 */
package com.meituan.qcsflutternavi.info;

public class CrossImageOptions {
    public static final String SHOW_CROSS_IMAGE_VIEW_KEY = "isShowCrossImageView";
    public static final String SHOW_CROSS_IMAGE_BAR_VIEW_KEY = "isShowCrossImageBarView";

    /**
     * A single key covers all four edge fields, unlike Padding, which has one key per edge. The
     * edges default to 0 because no constructor sets them.
     */
    public static final String PADDING_KEY = "padding";

    public boolean showCrossImageView;
    public boolean showCrossImageBarView;
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public String toString() {
        return "isShowCrossImageView: " + showCrossImageView
                + "，isShowCrossImageBarView: " + showCrossImageBarView
                + ", left: " + left
                + ", top: " + top
                + ", right: " + right
                + ", bottom: " + bottom;
    }
}
