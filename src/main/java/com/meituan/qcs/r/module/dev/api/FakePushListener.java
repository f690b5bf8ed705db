package com.meituan.qcs.r.module.dev.api;

/**
 * Hears each fake push that the dev tools send, with its raw JSON payload.
 */
public interface FakePushListener {

    void onFakePush(String msg);
}
