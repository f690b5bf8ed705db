package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.PanelPlugin;

/**
 * Stand-in for the chat UI's default send panel: the panel of the adapter's layout, or (without
 * one) an input with its send button over an extra plugin row. The input's events go to
 * onPluginEvent and its texts to the send listener.
 */
public class DefaultSendPanelAdapter implements ISendPanelAdapter {
    /** Where a text to send goes (the chat page). */
    public interface OnSendListener {
        void onSend(String text);
    }

    private OnSendListener sendListener;

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    public int getLayoutId(Context context) {
        return 0;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        int layoutId = getLayoutId(context);
        View view;
        if (layoutId != 0) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        } else {
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.addView(new InputEditorPlugin(context));
            ExtraPlugin extra = new ExtraPlugin(context);
            extra.setId(R.id.extra_plugin);
            panel.addView(extra);
            view = panel;
        }
        bind(view);
        return view;
    }

    private void bind(View view) {
        if (view instanceof InputEditorPlugin) {
            ((InputEditorPlugin) view).setListener(new InputEditorPlugin.Listener() {
                @Override
                public boolean onPluginEvent(PanelPlugin plugin, int event, Object data) {
                    return DefaultSendPanelAdapter.this.onPluginEvent(plugin, event, data);
                }

                @Override
                public void onSend(String text) {
                    if (sendListener != null) {
                        sendListener.onSend(text);
                    }
                }
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    @Override
    public boolean onPluginEvent(PanelPlugin plugin, int event, Object data) {
        return false;
    }
}
