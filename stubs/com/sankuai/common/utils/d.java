package com.sankuai.common.utils;

import android.util.Base64;

/**
 * Stand-in for the common utils' payload encoder that the carrier logger applies to encrypted
 * event data: it gives the Base64 text of the bytes (the maker's cipher is not available).
 */
public final class d {
    private d() {
    }

    public static String a(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
