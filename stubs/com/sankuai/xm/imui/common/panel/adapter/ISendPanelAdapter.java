package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.common.panel.plugin.PanelPlugin;

/**
 * Stand-in for the chat UI's send panel under the messages: its view (from its layout), and the
 * events of its plugins, which the adapter may take (true) before the panel handles them.
 */
public interface ISendPanelAdapter {
    int getLayoutId(Context context);

    View createView(Context context, ViewGroup parent);

    boolean onPluginEvent(PanelPlugin plugin, int event, Object data);
}
