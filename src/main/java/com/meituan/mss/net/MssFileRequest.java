package com.meituan.mss.net;

import java.util.List;

/**
 * Body of a file submission: the stream id and the uploaded files' urls with their time spans.
 */
public class MssFileRequest {
    public String streamId;
    public List<FileEntry> entries;

    public MssFileRequest(String streamId, List<FileEntry> entries) {
        this.streamId = streamId;
        this.entries = entries;
    }

    public static class FileEntry {
        public String url;
        public long beginTime;
        public long endTime;

        public FileEntry(String url, long beginTime, long endTime) {
            this.url = url;
            this.beginTime = beginTime;
            this.endTime = endTime;
        }
    }
}
