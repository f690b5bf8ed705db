package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's long text message: a text above the length of a text message.
 */
public class LongTextMessage extends Message2 {
    public static final int TYPE = 15;

    public String text;

    public LongTextMessage() {
        super(TYPE);
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("text", text == null ? "" : text);
    }

    @Override
    protected void readContent(JSONObject json) {
        text = json.optString("text");
    }
}
