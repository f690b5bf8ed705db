package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's media message base (picture, video, file): the id of its media, the
 * message's own id unless one is set.
 */
public class BaseMessage extends Message2 {
    private String mediaUuid;

    public BaseMessage(int msgType) {
        super(msgType);
    }

    public String getMediaUuid() {
        return mediaUuid != null ? mediaUuid : getMsgUuid();
    }

    public void setMediaUuid(String mediaUuid) {
        this.mediaUuid = mediaUuid;
    }
}
