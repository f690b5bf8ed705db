package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's picture message (type 4): the addresses of its thumbnail, normal and
 * original pictures, the picture's type (jpg, gif, ...) and size.
 */
public class PictureMessage extends BaseMessage {
    public static final int TYPE = 4;

    public String thumbnailUrl;
    public String normalUrl;
    public String originUrl;
    public String imageType;
    public int width;
    public int height;

    public PictureMessage() {
        super(TYPE);
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("thumbnail", thumbnailUrl == null ? "" : thumbnailUrl);
        json.put("normal", normalUrl == null ? "" : normalUrl);
        json.put("origin", originUrl == null ? "" : originUrl);
        json.put("imageType", imageType == null ? "" : imageType);
        json.put("width", width);
        json.put("height", height);
    }

    @Override
    protected void readContent(JSONObject json) {
        thumbnailUrl = json.optString("thumbnail");
        normalUrl = json.optString("normal");
        originUrl = json.optString("origin");
        imageType = json.optString("imageType");
        width = json.optInt("width");
        height = json.optInt("height");
    }
}
