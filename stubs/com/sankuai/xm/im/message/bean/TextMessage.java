package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's text message (type 1).
 */
public class TextMessage extends Message2 {
    public static final int TYPE = 1;

    private String text;

    public TextMessage() {
        super(TYPE);
    }

    public TextMessage(String text) {
        this();
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
