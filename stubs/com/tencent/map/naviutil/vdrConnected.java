package com.tencent.map.naviutil;

/** Stand-in for the Tencent navigation SDK's string helper (kept under the SDK's short name). */
public final class vdrConnected {
    private vdrConnected() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
