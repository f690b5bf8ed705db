package com.sankuai.android.favorite.rx.config;

/**
 * The caller's listener that FavoriteService.toggleFavorite(s) takes; no implementation here calls
 * back through it yet.
 */
public interface FavoriteListener {
}
