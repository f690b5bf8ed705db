/*
 * Reads the byte at index 0 of a ByteBuffer, behind the same PatchProxy hook that lets a
 * registered patch answer first.
 */
package com.dianping.video.videofilter.transcoder.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class ByteBufferUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte readFirstByte(ByteBuffer buffer) {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = buffer;
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "70d25d4909b91c4e4a71285930c8f152", 4611686018427387904L)) {
            return (Byte) PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "70d25d4909b91c4e4a71285930c8f152");
        }
        // The absolute get neither uses nor moves the buffer's position, so it returns index 0
        // even after earlier reads; it throws IndexOutOfBoundsException when the limit is 0.
        return buffer.get(0);
    }
}
