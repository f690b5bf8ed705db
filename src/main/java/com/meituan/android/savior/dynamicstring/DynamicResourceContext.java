/*
 * Wraps a base context so that getResources returns the given Resources. Every other call still
 * goes to the base context.
 */
package com.meituan.android.savior.dynamicstring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * A context that answers with the given resources.
 */
public class DynamicResourceContext extends ContextWrapper {

    private final Resources resources;

    public DynamicResourceContext(Context base, Resources resources) {
        super(base);
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        // Views inflated with this context read their strings through these resources, as
        // TextAttributes does.
        return resources;
    }
}
