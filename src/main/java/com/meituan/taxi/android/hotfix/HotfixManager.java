package com.meituan.taxi.android.hotfix;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The hot-fix set-up. The application hands Robust a HotfixManager$1 itself (its onCreate holds
 * that step inline) and only asks this class's patch slot whether a patch takes it over.
 */
public final class HotfixManager {
    public static ChangeQuickRedirect quickRedirect;

    private HotfixManager() {
    }
}
