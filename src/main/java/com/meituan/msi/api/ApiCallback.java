package com.meituan.msi.api;

/** Where an API call's answer goes: the page that made it. */
public interface ApiCallback {

    void onSuccess(ApiResponse response);

    void onFail(ApiResponse response);

    /** An event of a running task (a download's progress, say) for the page. */
    void onEvent(String eventName, Object event, String taskId);
}
