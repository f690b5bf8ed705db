package com.sankuai.waimai.alita.bundle;

/**
 * Stand-in for the Alita runtime's hook on the text of a downloaded file before it is parsed (the
 * maker's processing is not here): the text passes as it is.
 */
public final class FingerprintHook {
    private FingerprintHook() {
    }

    public static String process(String text) {
        return text;
    }
}
