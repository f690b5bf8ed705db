/*
 * Integer upload mode constants; each instance's mode defaults to batch.
 */
package com.meituan.mss;

public class UploadMode {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_BATCH = 2;
    public int mode = 2;
}
