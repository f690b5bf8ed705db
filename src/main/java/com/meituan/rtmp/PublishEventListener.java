package com.meituan.rtmp;

/**
 * Publishing events with their code: 1000 stream URL ready, 1001 connecting, 1002 connected,
 * 1003 stopped, 4001/4002 from the recorder, negative codes for failures (-3001 retries used up,
 * -3002..-3007 connect errors, -4000.. recorder errors).
 */
public interface PublishEventListener {
    void onPublishEvent(int status, String msg);
}
