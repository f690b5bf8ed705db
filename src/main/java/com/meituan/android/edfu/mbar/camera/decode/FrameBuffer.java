/*
 * Plain holder for one camera frame: its raw bytes, its width and height, and a timestamp that
 * starts at zero.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import com.meituan.robust.ChangeQuickRedirect;

public class FrameBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp;
    public byte[] data;
    public int width;
    public int height;

    public FrameBuffer() {
        this.timestamp = 0;
    }
}
