package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's voice message (type 2), under the short name the app's code uses: the
 * recording's address and its length in seconds.
 */
public class a extends Message2 {
    public static final int TYPE = 2;

    private String url;
    private int duration;

    public a() {
        super(TYPE);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("url", url == null ? "" : url).put("duration", duration);
    }

    @Override
    protected void readContent(JSONObject json) {
        url = json.optString("url");
        duration = json.optInt("duration");
    }
}
