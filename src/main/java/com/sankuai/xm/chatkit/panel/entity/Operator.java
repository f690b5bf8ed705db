package com.sankuai.xm.chatkit.panel.entity;

import android.graphics.drawable.Drawable;

/**
 * A group of smileys shown on one smiley panel: the set that holds their codes, names and art.
 */
public class Operator {
    public final SmileySet smileySet;

    public Operator(SmileySet smileySet) {
        this.smileySet = smileySet;
    }

    /**
     * The smileys of a group, in panel order. A code is the text that stands for the smiley in a
     * message; an empty name means the panel shows the icon alone.
     */
    public interface SmileySet {
        String[] getCodes();

        String getName(String code);

        Drawable getDrawable(String code);
    }
}
