package com.meituan.android.savior.dynamicstring;

import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers that each view inflated through a dynamic context passes, in the order added.
 */
public class InterceptorRegistry {

    /** Looks at one inflated view with the attributes that it was inflated from. */
    public interface Handler {
        void handle(View view, AttributeSet attrs);
    }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void add(Handler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    void handle(View view, AttributeSet attrs) {
        for (Handler handler : handlers) {
            handler.handle(view, attrs);
        }
    }
}
