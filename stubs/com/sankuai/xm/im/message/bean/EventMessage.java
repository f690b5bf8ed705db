package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's event message (type 12): a line of text the chat shows between the
 * messages, such as a tip.
 */
public class EventMessage extends Message2 {
    public static final int TYPE = 12;

    private String text;

    public EventMessage() {
        super(TYPE);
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
