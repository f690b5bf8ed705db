/*
 * Static helpers that turn a byte array into single-line Base64 text and a packed int color into
 * an "#RRGGBB" string; each method first hands the call to the patch proxy when that proxy reports
 * support, and otherwise runs its own body.
 */
package com.meituan.qcsflutternavi;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncodingUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encodeBase64(byte[] bArr) {
        // When the patch proxy supports this method, its result is returned and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{bArr}, null, changeQuickRedirect, true, "a53f41a2922aa5d415cf8ecd3365a1dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bArr}, null, changeQuickRedirect, true, "a53f41a2922aa5d415cf8ecd3365a1dc");
        }
        // Null and empty input both give null, not an empty string.
        if (bArr == null || bArr.length == 0) {
            return null;
        }
        try {
            // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
            return Base64.encodeToString(bArr, 2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: 0x80336699 gives "#336699", because the alpha byte is dropped before formatting.
     */
    public static String toHexColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "59be4743164094e8e0750153f0c06919", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "59be4743164094e8e0750153f0c06919");
        }
        // 只保留RGB部分
        return String.format("#%06X", Integer.valueOf(i & 0xFFFFFF));
    }
}
