package com.meituan.android.yoda.xxtea;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Yoda SDK's XXTEA cipher: the text (UTF-8) is encrypted with the key (its first
 * 16 UTF-8 bytes, zero-padded) by the published XXTEA block algorithm, the length kept in the last
 * word, and given as Base64 without line breaks.
 */
public final class XxteaCipher {
    private static final int DELTA = 0x9E3779B9;

    private XxteaCipher() {
    }

    public static String encryptToString(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        if (plain.length == 0) {
            return "";
        }
        byte[] k = new byte[16];
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(keyBytes, 0, k, 0, Math.min(16, keyBytes.length));
        int[] v = encrypt(toInts(plain, true), toInts(k, false));
        return Base64.encodeToString(toBytes(v), Base64.NO_WRAP);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n];
        int y;
        int sum = 0;
        int e;
        int p;
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    /** Little-endian words; with the length, one more word holding the byte count. */
    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] out = new int[withLength ? n + 1 : n];
        for (int i = 0; i < data.length; i++) {
            out[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            out[n] = data.length;
        }
        return out;
    }

    private static byte[] toBytes(int[] data) {
        byte[] out = new byte[data.length << 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return out;
    }
}
