package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's file message (type 8): a file's name, size and address.
 */
public class FileMessage extends BaseMessage {
    public static final int TYPE = 8;

    private String name;
    private long size;
    private String url;

    public FileMessage() {
        super(TYPE);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("name", name == null ? "" : name);
        json.put("size", size);
        json.put("url", url == null ? "" : url);
    }

    @Override
    protected void readContent(JSONObject json) {
        name = json.optString("name");
        size = json.optLong("size");
        url = json.optString("url");
    }
}
