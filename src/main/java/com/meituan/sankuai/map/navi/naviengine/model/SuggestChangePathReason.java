/*
 * Carries two integers, a time saving and a distance saving, which are fixed once constructed
 * because no setters exist; their units are not stated here.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

@Keep
public class SuggestChangePathReason {
    private int saveTime;
    private int saveDist;

    public SuggestChangePathReason(int saveTime, int saveDist) {
        this.saveTime = saveTime;
        this.saveDist = saveDist;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public int getSaveDist() {
        return saveDist;
    }
}
