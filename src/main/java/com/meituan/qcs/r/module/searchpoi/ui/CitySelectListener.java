package com.meituan.qcs.r.module.searchpoi.ui;

import com.meituan.qcs.r.module.searchpoi.model.CityInfo;

/**
 * 城市选择监听器
 */
public interface CitySelectListener {

    /**
     * 城市被选择之后的回调
     *
     * @param city 被选城市
     */
    void onCitySelected(CityInfo city);
}
