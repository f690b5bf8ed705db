package com.sankuai.android.favorite.rx.config;

/**
 * Source of the current user id, login state and city id, held in ServiceHolder.accountProvider.
 */
public interface AccountProvider {

    /**
     * @return the current user id.
     */
    public long getUserId();

    public boolean isLogin();

    /**
     * @return the user current city id.
     */
    public long getCityId();
}
