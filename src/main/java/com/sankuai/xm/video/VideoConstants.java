/*
 * Holds the integer result codes shared by the video classes: 0 for success and 1 for failure.
 */
package com.sankuai.xm.video;

import com.meituan.robust.ChangeQuickRedirect;

public class VideoConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;
}
