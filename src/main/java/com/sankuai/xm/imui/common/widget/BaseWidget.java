package com.sankuai.xm.imui.common.widget;

import android.content.Context;

/**
 * A widget of a chat page: the page's context that hosts it, and its own context (what it is a widget of).
 */
public abstract class BaseWidget<C> {
    private Context hostContext;
    private C widgetContext;

    /** The page puts the widget in: its host context and the widget's context. */
    public void attach(Context hostContext, C widgetContext) {
        this.hostContext = hostContext;
        this.widgetContext = widgetContext;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public C getWidgetContext() {
        return widgetContext;
    }
}
