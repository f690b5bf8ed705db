package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's upload of a message's media: which message it is for.
 */
public class UploadTask {
    private final String msgUuid;

    public UploadTask(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public String getMsgUuid() {
        return msgUuid;
    }
}
