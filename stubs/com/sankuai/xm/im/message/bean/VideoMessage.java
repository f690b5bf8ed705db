package com.sankuai.xm.im.message.bean;

import com.sankuai.xm.im.IMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's video message (type 3): the video's address and its screenshot's local
 * path; the video is kept in the media folder of its type.
 */
public class VideoMessage extends BaseMessage {
    public static final int TYPE = 3;

    public String videoUrl;
    public String screenshotPath;

    public VideoMessage() {
        super(TYPE);
    }

    public String getLocalVideoPath() {
        return IMClient.getInstance().getMediaMessageFile(TYPE, videoUrl == null ? getMediaUuid() : videoUrl).getPath();
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("url", videoUrl == null ? "" : videoUrl);
        json.put("screenshot", screenshotPath == null ? "" : screenshotPath);
    }

    @Override
    protected void readContent(JSONObject json) {
        videoUrl = json.optString("url");
        screenshotPath = json.optString("screenshot");
    }
}
