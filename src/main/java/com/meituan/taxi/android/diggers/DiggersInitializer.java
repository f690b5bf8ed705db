package com.meituan.taxi.android.diggers;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The Diggers (log upload) set-up. The application sets Diggers up itself (its onCreate holds that
 * step inline) and only asks this class's patch slot whether a patch takes it over.
 */
public final class DiggersInitializer {
    public static ChangeQuickRedirect quickRedirect;

    private DiggersInitializer() {
    }
}
