package com.sankuai.xm.file.bean;

/**
 * Stand-in for the file SDK's transfer record: what kind of transfer, for which session, which
 * local file, and (once uploaded) the file's address.
 */
public class TransferContext {
    private final int type;
    private final long sessionId;
    private final String localPath;
    private final FileInfo fileInfo = new FileInfo();

    public TransferContext(int type, long sessionId, String localPath) {
        this.type = type;
        this.sessionId = sessionId;
        this.localPath = localPath;
    }

    public int getType() {
        return type;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public static class FileInfo {
        private volatile String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
