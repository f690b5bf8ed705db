/*
 * Holds the camera items shown together at one spot, along with how they are shown (full bubble or
 * small icon) and to which side. getPriority reduces the items to one value for the marker.
 */
package com.meituan.sankuai.navisdk_ui.map.electroniceye;

import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ElectronicEyeShowInfo {

    private List<ElectronicEyeItemInfo> items;

    private int showType; // 该组item的显示形式，全展示，小图标等。1：全展示 3：最小展示（仅一个小图标）
    private int direction; // 方向 1：左 2：右

    public ElectronicEyeShowInfo() {
        // Starts with an empty list, so getItems is non-null until setItems is called.
        items = new ArrayList<>();
    }

    public List<ElectronicEyeItemInfo> getItems() {
        return items;
    }

    public void setItems(List<ElectronicEyeItemInfo> items) {
        this.items = items;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getPriority() {
        // Keeps the smallest positive priority type among non-null items, e.g. 3, 1, 0 gives 1; -1
        // when none is positive.
        int resType = -1;
        for (int i = 0; i < ListUtils.getCount(items); i++) {
            ElectronicEyeItemInfo item = ListUtils.getItem(items, i);
            if (item != null && item.getPriorityType() > 0) {
                if (resType == -1 || item.getPriorityType() < resType) {
                    resType = item.getPriorityType();
                }
            }
        }
        return resType;
    }
}
