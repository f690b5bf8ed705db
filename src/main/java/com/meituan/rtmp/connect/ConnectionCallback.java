/*
 * Receives parsed packets and the reason reading stopped: error text, exception, or close.
 */
package com.meituan.rtmp.connect;

import com.meituan.rtmp.packets.RtmpPacket;

public interface ConnectionCallback {
    void onPacket(RtmpPacket packet);

    void onError(String msg);

    void onException(Throwable t);

    void onClose(String msg);
}
