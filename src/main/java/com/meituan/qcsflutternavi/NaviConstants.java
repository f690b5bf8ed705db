package com.meituan.qcsflutternavi;

/**
 * Constants of the navigation plugin shared with Flutter.
 */
public class NaviConstants {

    /**
     * The map mode of a navigation. Flutter sends and receives the ordinal: 0 2D, 1 3D, 2 2D over
     * the remaining route.
     */
    public enum NaviMode {
        MODE_2D,
        MODE_3D,
        MODE_2D_REMAINING
    }
}
