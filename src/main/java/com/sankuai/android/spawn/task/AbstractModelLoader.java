package com.sankuai.android.spawn.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader of one model: {@link #loadData()} runs in the background; an exception that it throws
 * is kept for {@link #getException()} and the result is then null.
 */
public abstract class AbstractModelLoader<D> extends AsyncTaskLoader<D> {
    private volatile Exception exception;

    public AbstractModelLoader(Context context) {
        super(context);
    }

    protected abstract D loadData() throws Exception;

    @Override
    public D loadInBackground() {
        exception = null;
        try {
            return loadData();
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    public Exception getException() {
        return exception;
    }
}
