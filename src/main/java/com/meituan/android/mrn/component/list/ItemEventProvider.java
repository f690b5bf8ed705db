package com.meituan.android.mrn.component.list;

import com.meituan.android.mrn.component.list.event.ItemEvent;

/**
 * Maps a position to its event. Items and sections are looked up separately by index.
 */
public interface ItemEventProvider {
    /**
     * 获取指定index的Item对应的Event
     * @param index 位置
     * @return ItemEvent
     */
    ItemEvent getItemEvent(int index);

    /**
     * 获取指定index的Section对应的Event
     * @param index 位置
     * @return ItemEvent
     */
    ItemEvent getSectionEvent(int index);
}
