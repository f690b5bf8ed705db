/*
 * Creates views for tags without a package by trying the framework packages in turn, falling back
 * to the platform's lookup. It then passes each created view and its attributes to the handler
 * registry, which shares the same handlers with every clone.
 */
package com.meituan.android.savior.dynamicstring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates framework views (short tag names) like the platform's inflater, then hands each one to
 * the handler chain.
 */
public class DynamicLayoutInflater extends LayoutInflater {

    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    private final InterceptorRegistry handlers;

    public DynamicLayoutInflater(LayoutInflater original, Context newContext, InterceptorRegistry handlers,
            boolean cloned) {
        super(original, newContext);
        this.handlers = handlers;
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Clones get the same registry, so views inflated in other contexts still pass the
        // handlers.
        return new DynamicLayoutInflater(this, newContext, handlers, true);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        // The first package where the class is found wins. For example, "WebView" fails under
        // android.widget. and is found under android.webkit.
        for (String prefix : PREFIXES) {
            try {
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (view == null) {
            // The platform's own lookup may throw ClassNotFoundException, which ends the method
            // before the handlers run.
            view = super.onCreateView(name, attrs);
        }
        if (handlers != null) {
            handlers.handle(view, attrs);
        }
        return view;
    }
}
