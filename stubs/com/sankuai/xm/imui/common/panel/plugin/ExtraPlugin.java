package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the chat UI's row of extra plugins (by default photo and camera).
 */
public class ExtraPlugin extends PanelPlugin {
    public ExtraPlugin(Context context) {
        this(context, null);
    }

    public ExtraPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setPlugins(Arrays.<PanelPlugin>asList(new PhotoPlugin(context), new CameraPlugin(context)));
    }

    public void setPlugins(List<PanelPlugin> plugins) {
        removeAllViews();
        for (PanelPlugin plugin : plugins) {
            addView(plugin, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
