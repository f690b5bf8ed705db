/*
 * Converts between byte arrays and uppercase hexadecimal text, two digits per byte, for the
 * cipher, key and digest helpers in this package. toHex walks the array and hands each byte to
 * appendHexByte, while fromHex parses the digits back in pairs.
 */
package com.sankuai.android.priest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HexUtil {
    public static ChangeQuickRedirect patchRedirect;
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    public static String toHex(byte[] bytes) {
        Object[] params = new Object[]{bytes};
        String hex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            hex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return hex;
        } else if (bytes == null) {
            // A null array yields an empty string rather than null.
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; ++i) {
                appendHexByte(buffer, bytes[i]);
            }
            return buffer.toString();
        }
    }

    public static void appendHexByte(StringBuffer buffer, byte b) {
        Object[] params = new Object[]{buffer, b};
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
        } else {
            // The mask keeps the shifted value in range for negative bytes: for -1 (0xFF) the
            // shift gives -1 and & 15 gives 15, so both digits are F.
            buffer.append("0123456789ABCDEF".charAt((b >> 4) & 15));
            buffer.append("0123456789ABCDEF".charAt(b & 15));
        }
    }

    public static byte[] fromHex(String hexValue) {
        Object[] params = new Object[]{hexValue};
        byte[] bs;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            bs = (byte[]) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return bs;
        } else if (hexValue.length() < 1) {
            return null;
        } else {
            bs = new byte[hexValue.length() / 2];

            for (int i = 0; i < hexValue.length() / 2; ++i) {
                int high = Integer.parseInt(hexValue.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexValue.substring(i * 2 + 1, i * 2 + 2), 16);
                // For "FF" both high and low are 15, so 255 is cast to the byte -1.
                bs[i] = (byte) (high * 16 + low);
            }
            return bs;
        }
    }
}
