package com.sankuai.android.favorite.rx.config;

import android.app.Activity;

import com.sankuai.android.favorite.rx.model.FavoriteItem;

/**
 * Favorites are addressed by an id plus a type string. For setFavorite, enabled true adds and
 * false removes. The getters returning ConfigValue are deprecated. toggleFavorites takes type
 * before the ids, because the varargs ids must come last, so its argument order differs from
 * toggleFavorite.
 */
public interface FavoriteService {

    /**
     * 收藏/取消收藏.
     *
     * @param id      id.
     * @param type    type.
     * @param enabled true.收藏/false.未收藏|取消收藏
     */
    public boolean setFavorite(long id, String type, boolean enabled);

    /**
     * 获取收藏,根据id和type.
     *
     * @param id   id
     * @param type type
     * @return ConfigValue
     */
    @Deprecated
    public ConfigValue getFavorite(long id, String type);

    /**
     * 获取收藏，根据收藏项.
     *
     * @param favoriteItem favoriteItem
     * @return ConfigValue
     */
    @Deprecated
    public ConfigValue getFavoriteItem(FavoriteItem favoriteItem);

    /**
     * 获取收藏，根据key及values.
     */
    @Deprecated
    public ConfigValue getFavoritesByKey(String key, long... value);

    /**
     * 获取多个收藏，根据keys.
     *
     * @param keys keys.
     * @return ConfigValue
     */
    @Deprecated
    public ConfigValue getFavoritesByKeys(String[] keys);

    /**
     * 同步收藏列表.
     */
    public void sync();

    /**
     * 切换收藏状态处理.
     *
     * @param activity 页面activity
     * @param listener 收藏状态监听
     * @param id       id.
     * @param type     type.
     */
    public void toggleFavorite(final Activity activity,
        final FavoriteListener listener, final long id, final String type);

    /**
     * @param activity 页面activity
     * @param listener 收藏状态监听
     * @param type     type.
     * @param id       id.
     */
    public void toggleFavorites(final Activity activity,
        final FavoriteListener listener, final String type, final long... id);

    /**
     * 移除收藏.
     */
    @Deprecated
    public void removeFavorite(String ids);

}
