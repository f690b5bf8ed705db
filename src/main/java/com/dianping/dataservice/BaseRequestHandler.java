package com.dianping.dataservice;

/**
 * A request callback that can be switched off: while disabled it hears nothing. The end of a
 * request reaches {@link #onRequestFinished}; {@link #onRequestPreprocess} is the hook for work
 * on the response before that.
 */
public abstract class BaseRequestHandler implements Callback<Request, Response> {

    private final boolean enabled;

    public BaseRequestHandler() {
        this(true);
    }

    public BaseRequestHandler(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract void onRequestFinished(Request request, Response response);

    public void onRequestPreprocess(Request request, Response response) {
    }

    @Override
    public void onRequestFinish(Request request, Response response) {
        if (isEnabled()) {
            onRequestFinished(request, response);
        }
    }
}
