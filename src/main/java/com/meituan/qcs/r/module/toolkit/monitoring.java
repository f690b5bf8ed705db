package com.meituan.qcs.r.module.toolkit;

/**
 * Which phone systems hold the app back from the background: Xiaomi's restricts starting screens
 * from the background (its own switch, see {@link BackgroundStartPermission}); Vivo's and Oppo's
 * limit what runs in the background.
 */
public final class monitoring {

    private monitoring() {
    }

    public static boolean isRestrictedRom() {
        return RomUtils.isXiaomi();
    }

    public static boolean isBackgroundLimitedRom() {
        return RomUtils.isVivo() || RomUtils.isOppo();
    }
}
