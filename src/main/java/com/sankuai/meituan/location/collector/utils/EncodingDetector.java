/*
 * Guesses a character set name for a byte buffer, trying ASCII and UTF-8 first and then two
 * double-byte range checks whose pass/fail bits pick GBK or fall back to UNICODE. Only the first
 * length bytes are read. blankGbkPunctuation writes spaces into the caller's array, so the buffer
 * may differ after detection. Each method first hands its arguments to PatchProxy through the
 * shared changeQuickRedirect hook, and returns the dispatched value when that call reports
 * support.
 */
package com.sankuai.meituan.location.collector.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncodingDetector {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty or all-ASCII input returns UTF-8 before either range check runs, so only non-UTF-8
     * input can be modified.
     */
    public static String detectEncoding(byte[] bytes, int length) {
        Object[] args = {bytes, new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1eb94e1414fcb497358f5d0c6224ec56", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "1eb94e1414fcb497358f5d0c6224ec56");
        }
        if (isAscii(bytes, length)) {
            return "UTF-8";
        }
        if (isUtf8(bytes, (long) length)) {
            return "UTF-8";
        }
        // checkGb2312 must run before blankGbkPunctuation, which may overwrite byte pairs in
        // place; in the other order it would see spaces instead of the original pairs.
        int checkGb2312 = checkGb2312(bytes, length);
        int blankGbkPunctuation = blankGbkPunctuation(bytes, length);
        // bit 2: GB2312 range check, bit 1: GBK range check
        int gb2312Flag = checkGb2312 << 2;
        // Bit 0 is always 0, so flags is 0, 2, 4 or 6. For example, both checks passing gives 4 |
        // 2 = 6 and returns GBK, and every nonzero value here reaches a GBK return.
        int flags = (blankGbkPunctuation << 1) | 0 | gb2312Flag;
        if (flags != 0) {
            if (flags == 1) {
                return "BIG5";
            }
            if (flags == 2) {
                return "GBK";
            }
            if (flags == 3) {
                return "BIG5";
            }
            if (flags == 4) {
                return "GBK";
            }
            if (flags == 5) {
                return "BIG5";
            }
            if (flags == 6) {
                return "GBK";
            }
            if (flags != 7) {
                return "UNICODE";
            }
            return "GBK";
        }
        // Reached when neither range check passed.
        return "UNICODE";
    }

    /**
     * Decides at the first completed multi-byte sequence: a 3-to-6-byte one returns true, a 2-byte
     * one returns false. For E4 B8 AD, lead 228 gives length 3 and remaining 2; B8 and AD are both
     * in 128..191, so remaining reaches 0 with sequenceLength 3 and the result is true. For C3 A9
     * the length is 2, so the result is false.
     */
    private static boolean isUtf8(byte[] bytes, long length) {
        Object[] args = {bytes, new Long(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3beeadbd15febb49692039159042f1b5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "3beeadbd15febb49692039159042f1b5")).booleanValue();
        }
        int index = 0;
        int sequenceLength = -1;
        boolean lastWasAscii = true;
        long remaining = 0;
        while (true) {
            long position = index;
            if (position >= length) {
                // Reached only when no sequence completed; the result is true only if the last
                // byte read had its high bit set.
                return !lastWasAscii;
            }
            int value = bytes[index] & 255;
            if ((bytes[index] & 128) != 0) {
                if (remaining != 0) {
                    if (value < 128 || value > 191) {
                        return false;
                    }
                    remaining--;
                    if (remaining == 0) {
                        if (sequenceLength > 2) {
                            return true;
                        }
                        if (sequenceLength == 2) {
                            return false;
                        }
                    }
                } else if (value >= 128) {
                    // lead byte: determine the length of the multi-byte sequence
                    long leadLength;
                    if (value >= 252 && value <= 253) {
                        leadLength = 6L;
                    } else if (value >= 248) {
                        leadLength = 5L;
                    } else if (value >= 240) {
                        leadLength = 4L;
                    } else if (value >= 224) {
                        leadLength = 3L;
                    } else {
                        // A lead byte in 128..191 cannot start a sequence, so the buffer is
                        // rejected.
                        if (value < 192) {
                            return false;
                        }
                        leadLength = 2L;
                    }
                    sequenceLength = (int) leadLength;
                    // Rejects a sequence that the length cuts short before its continuation bytes
                    // are counted.
                    if (position + leadLength > length) {
                        return false;
                    }
                    remaining = leadLength - 1;
                }
                lastWasAscii = false;
            } else {
                lastWasAscii = true;
            }
            index++;
        }
    }

    /**
     * Returns true when none of the first length bytes has bit 7 set, so a length of 0 gives true.
     */
    private static boolean isAscii(byte[] bytes, int length) {
        Object[] args = {bytes, new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "13b7f50430ec445a22a453a12eb90c28", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "13b7f50430ec445a22a453a12eb90c28")).booleanValue();
        }
        for (int index = 0; index < length; index++) {
            if ((bytes[index] & 128) >= 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 1 when every high-bit byte starts a pair whose 16-bit value (lead << 8 | trail) lies
     * in 41377..65278 (0xA1A1..0xFEFE), otherwise 0. D6 D0 gives 54992 and is accepted; 81 40
     * gives 33088 and is rejected.
     */
    private static int checkGb2312(byte[] bytes, int length) {
        Object[] args = {bytes, new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "749d80f88ca6ba630074026cb9af10bc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "749d80f88ca6ba630074026cb9af10bc")).intValue();
        }
        int[] pair = new int[2];
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            int next = index + 1;
            pair[0] = bytes[index] & 255;
            if ((pair[0] & 128) == 0) {
                index = next;
            } else {
                index += 2;
                // A byte of 0x80 or above is always read together with the byte after it. A lead
                // byte with no following byte within length rejects the input.
                if (next >= length) {
                    return 0;
                }
                pair[1] = bytes[next] & 255;
                // The masks keep the combined value within 16 bits before the range comparison.
                if ((((pair[1] & 255) | ((pair[0] << 8) & 65280)) & 65535) > 65278 || (((pair[1] & 255) | ((pair[0] << 8) & 65280)) & 65535) < 41377) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /* Checks the GBK double-byte range and overwrites punctuation/symbol pairs in the buffer with spaces. */
    private static int blankGbkPunctuation(byte[] bytes, int length) {
        Object[] args = {bytes, new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d77db8d68e2808e40c3397f0415a67c6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "d77db8d68e2808e40c3397f0415a67c6")).intValue();
        }
        int[] pair = new int[2];
        // The step of 2 covers one pair; for an ASCII byte the index-- makes the net step 1.
        for (int index = 0; index < length; index += 2) {
            if ((pair[0] = bytes[index] & 255) < 128) {
                index--;
            } else {
                int next = index + 1;
                if (next >= length) {
                    return 0;
                }
                pair[1] = bytes[next] & 255;
                int code = pair[0] << 8 & 65280 | pair[1] & 255;
                // Accepts 33088..65278 (0x8140..0xFEFE), which is wider than checkGb2312's range
                // because lead bytes from 0x81 pass.
                if (code > 65278 || code < 33088) {
                    return 0;
                }
                // Blanks pairs in 0xAAA1..0xAFFE, 0xF8A1..0xFEFE and 0xA140..0xA7A0; for example,
                // A1 A1 (41377) becomes two spaces (32). Pairs blanked before a later pair fails
                // stay blanked, even though 0 is returned.
                if (code <= 45054 && code >= 43681 || code <= 65278 && code >= 63649 || code <= 42912 && code >= 41280) {
                    bytes[index] = 32;
                    bytes[next] = 32;
                }
            }
        }
        return 1;
    }
}
