package com.sankuai.xm.chatkit.panel;

import android.content.Context;

import com.sankuai.xm.chatkit.panel.entity.Operator;

import java.util.List;

/**
 * Says how the smiley panel writes: into the edit text (bound) or through this controller, with which
 * smiley groups, styles and parser; hears the big smileys.
 */
public abstract class InputController implements SmallSmileysPanel.OnSmileySelectListener,
        SmileyPanel.OnBigSmileyClickListener, SmileyPanel.OnBigSmileyLongClickListener {

    protected final Context context;

    public InputController(Context context) {
        this.context = context;
    }

    public boolean isBindEditText() {
        return true;
    }

    public SmallSmileysPanel.SmileysStyle getSmallSmileyStyles() {
        return null;
    }

    public SmileyManager getSmallSmileyParser() {
        return null;
    }

    public abstract List<Operator> getSmileyConfigs();

    @Override
    public boolean onBigSmileyLongClick(String code) {
        return false;
    }

    public void release() {
    }
}
