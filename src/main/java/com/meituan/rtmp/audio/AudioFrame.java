/*
 * Mutable holder for a byte array of PCM, the count of valid bytes and bit flags. The array is
 * kept by reference, so whoever fills it must not reuse it while the frame is in use.
 */
package com.meituan.rtmp.audio;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioFrame {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The flags are bit values: FLAG_SAMPLE is bit 0 and FLAG_END is bit 1 (value 2), so they can
     * be combined with OR.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SAMPLE = 1;
    public static final int FLAG_END = 1 << 1;

    private byte[] data;
    private int size;

    /**
     * Frames built without flags count as samples; there is no setter, so the flags are fixed once
     * the frame is built.
     */
    private int flags = FLAG_SAMPLE;

    /**
     * Keeps the default FLAG_SAMPLE; size is stored as given and not checked against data.length.
     */
    public AudioFrame(byte[] data, int size) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(size)}, this, patchRedirect, false, "3bc090156d341d76ef1c1bd5442a6833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(size)}, this, patchRedirect, false, "3bc090156d341d76ef1c1bd5442a6833");
            return;
        }
        this.data = data;
        this.size = size;
    }

    /**
     * Lets the caller set the flags, for example FLAG_END to mark the last frame or FLAG_NONE for
     * neither.
     */
    public AudioFrame(byte[] data, int size, int flags) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(size), new Integer(flags)}, this, patchRedirect, false, "e4c9bbda4b112b2368740240fc493642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(size), new Integer(flags)}, this, patchRedirect, false, "e4c9bbda4b112b2368740240fc493642");
            return;
        }
        this.data = data;
        this.size = size;
        this.flags = flags;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    /**
     * Changing the size alone lets an existing array be reused with a different valid length.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public int getFlags() {
        return flags;
    }
}
