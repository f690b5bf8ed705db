/*
 * Recorder contract tied to an RtmpPublisher: set the URL and stream id, start, stop, and query
 * the running, ended or numeric state.
 */
package com.meituan.rtmp;

public interface RecordCallback {
    int STATE_IDLE = 0;
    int STATE_RUNNING = 1;

    void setListener(RtmpPublisher publisher);

    void start();

    void setUrl(String url);

    void setStreamId(String streamId);

    boolean isRunning();

    void stop();

    boolean isEnded();

    int getState();
}
