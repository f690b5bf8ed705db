package com.meituan.qcs.r.module.homepage.api.listener;

/**
 * Hears each message that the home page receives, as it arrived.
 */
public interface IReceiveMessageListener {

    void onMessage(Object messageObj);
}
