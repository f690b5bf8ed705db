package com.meituan.sankuai.navisdk_ui.strategy.model;

import android.support.annotation.Keep;

/** One route preference of the settings panel, kept as JSON under "navi_path_plan_strategy_list". */
@Keep
public class StrategyInfo {
    private int numId;
    private String name;
    private boolean selected;

    public int getNumId() {
        return numId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
