/*
 * Offers one static test on a byte array's hash code, with a PatchProxy redirect check ahead of
 * the body.
 */
package com.meituan.qcs.meishi.device_operation.utils;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ByteArrayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int hashMask = 0x7F;

    // 判断byte数组hashCode的低7位是否为0
    public static boolean isHashZero(@NonNull byte[] msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "00fd2c03ceb77d0577e074e1bb437d15", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "00fd2c03ceb77d0577e074e1bb437d15");
        } else {
            // Arrays inherit Object.hashCode, so the result depends on the array instance, not its
            // bytes; e.g. hash 0x180 & 0x7F = 0 gives true, while 0x181 & 0x7F = 1 gives false.
            return ((msg.hashCode()) & hashMask) == 0;
        }
    }
}
