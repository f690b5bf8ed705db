/*
 * Plain holder for one text-to-speech prompt; toString shows only the text and level, not id, ring
 * type or interrupt.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

@Keep
public class NaviTts {
    public String id;
    public String text;
    public int ringType;
    public int level;
    public boolean interrupt;

    @Override
    public String toString() {
        return "NaviTts{" +
                "text='" + text + '\'' +
                ", level=" + level +
                '}';
    }
}
