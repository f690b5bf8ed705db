package com.meituan.android.common.locate;

/** Makes location loaders for a business; the strategy says how fresh and how fast a fix must be. */
public interface LocationLoaderFactory {
    enum LoadStrategy {
        normal,
        useCache,
        refresh,
        newest,
        instant_forground,
        instant_background,
        navi_instant
    }
}
