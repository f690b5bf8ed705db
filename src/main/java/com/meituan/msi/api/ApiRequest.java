package com.meituan.msi.api;

import android.app.Activity;

/** One call a page makes: the API's name, its argument and where the answer goes. */
public class ApiRequest<T> {

    /** The call's argument, already read into the API's request type. */
    public static class BodyData<T> {
        public T param;
    }

    public String name;

    public BodyData<T> bodyData = new BodyData<>();

    public ApiCallback callback;

    private final ContainerContext containerContext;

    public ApiRequest(String name, T param, ApiCallback callback, ContainerContext containerContext) {
        this.name = name;
        this.bodyData.param = param;
        this.callback = callback;
        this.containerContext = containerContext;
    }

    public String getName() {
        return name;
    }

    public ApiCallback callback() {
        return callback;
    }

    public ContainerContext getContainerContext() {
        return containerContext;
    }

    public Activity getActivity() {
        return containerContext == null ? null : containerContext.getActivity();
    }
}
