package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for the chat UI's plugin with a panel of its own (under the short name the app's code
 * uses): its icon (from a(inflater, container)) opens the panel (from b(inflater, container)) on
 * a tap (a()); b() closes it. a(int) shows (1) or hides (0) the panel. With click-closable set, a
 * tap on the icon of an open panel closes it.
 */
public class d extends PanelPlugin {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 1;

    /** The context the plugin was made with. */
    protected Context r;
    private boolean clickClosable;
    private int state = STATE_CLOSED;
    private View panel;

    public d(Context context) {
        this(context, null);
    }

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.r = context;
    }

    public d(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setPluginClickClosable(boolean closable) {
        this.clickClosable = closable;
    }

    public int getState() {
        return state;
    }

    /** The icon of the plugin. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        ImageView icon = new ImageView(getContext());
        if (getPluginIcon() != 0) {
            icon.setImageResource(getPluginIcon());
        }
        return icon;
    }

    /** The panel of the plugin; none by default. */
    public View b(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** The plugin was tapped: its panel opens. */
    public void a() {
        a(STATE_OPEN);
    }

    /** The panel closes. */
    public void b() {
        a(STATE_CLOSED);
    }

    public void a(int newState) {
        state = newState;
        if (newState == STATE_OPEN && panel == null) {
            panel = b(LayoutInflater.from(getContext()), this);
            if (panel != null) {
                addView(panel);
            }
        }
        if (panel != null) {
            panel.setVisibility(newState == STATE_OPEN ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (getChildCount() == 0) {
            setOrientation(VERTICAL);
            addView(a(LayoutInflater.from(getContext()), this));
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (state == STATE_OPEN && clickClosable) {
            b();
        } else {
            a();
        }
    }
}
