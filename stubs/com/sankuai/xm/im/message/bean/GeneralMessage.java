package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's general message (type 17): an app-defined payload.
 */
public class GeneralMessage extends Message2 {
    public static final int TYPE = 17;

    private String content;

    public GeneralMessage() {
        super(TYPE);
    }

    /** The content as the raw bytes the message carries. */
    public byte[] getData() {
        return content == null ? null : content.getBytes();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("content", content == null ? "" : content);
    }

    @Override
    protected void readContent(JSONObject json) {
        content = json.optString("content");
    }
}
