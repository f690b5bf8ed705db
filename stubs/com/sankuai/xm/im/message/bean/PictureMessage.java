package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's picture message (type 4): the addresses of its thumbnail, normal and
 * original pictures and the picture's type (jpg, gif, ...).
 */
public class PictureMessage extends BaseMessage {
    public static final int TYPE = 4;

    public String thumbnailUrl;
    public String normalUrl;
    public String originUrl;
    public String imageType;

    public PictureMessage() {
        super(TYPE);
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("thumbnail", thumbnailUrl == null ? "" : thumbnailUrl);
        json.put("normal", normalUrl == null ? "" : normalUrl);
        json.put("origin", originUrl == null ? "" : originUrl);
        json.put("imageType", imageType == null ? "" : imageType);
    }

    @Override
    protected void readContent(JSONObject json) {
        thumbnailUrl = json.optString("thumbnail");
        normalUrl = json.optString("normal");
        originUrl = json.optString("origin");
        imageType = json.optString("imageType");
    }
}
