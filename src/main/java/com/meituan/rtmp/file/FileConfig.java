package com.meituan.rtmp.file;

/**
 * The file side of a recording: told when recording prepares, starts (with the stream url) and
 * stops, and handed each audio file saved for a sub id, to upload it.
 */
public interface FileConfig {
    void prepare();

    void start(String url);

    void stop();

    void onFileSaved(String subId, String path);
}
