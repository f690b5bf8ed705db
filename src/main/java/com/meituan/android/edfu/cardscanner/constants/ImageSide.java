/*
 * Byte constants for a three-step state that counts up in order: idle 0, running 1, done 2.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;

public class ImageSide {
    public static ChangeQuickRedirect patchRedirect;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_RUNNING = 1;
    public static final byte STATE_DONE = 2;
}
