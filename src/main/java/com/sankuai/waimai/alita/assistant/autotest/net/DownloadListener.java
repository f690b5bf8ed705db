/*
 * Callbacks that report one task download's start, completion or failure.
 */
package com.sankuai.waimai.alita.assistant.autotest.net;

public interface DownloadListener {

    void onStart();
    void onFinish();
    void onError(Throwable throwable);
}
