/*
 * Pairs a text with an integer type, and @Keep applies to both private fields so they keep their
 * declared names.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

@Keep
public class SoundInfo {
    @Keep
    private String text;
    @Keep
    private int type;

    /**
     * Starts text as an empty string rather than null, while the two-arg constructor and setText
     * store whatever they are given, null included.
     */
    public SoundInfo() {
        text = "";

        type = 0;
    }

    public SoundInfo(final String text, final int type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }
}
