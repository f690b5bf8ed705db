/*
 * Contract for sending publish packets over the long connection and cancelling pending ones.
 */
package com.meituan.qcs.xchannel.publish;

import java.io.IOException;

/**
 * 通过长连接发送请求：send 等待响应返回，cancel 取消仍在等待的请求
 */
public interface RequestSender {

    /**
     * Failures surface as the declared IOException.
     */
    PublishPacketCodec send(PublishPacket publishPacket) throws IOException;

    void cancel(PublishPacket packet);
}
