package com.sankuai.waimai.alita.core.event;

import java.util.Map;

/**
 * Stand-in for the Alita runtime's event: its name, key, tag, value, duration and extended fields,
 * and the same as JSON.
 */
public class Event {
    private String name;
    private String key;
    private String tag;
    private String value;
    private long duration;
    private Map<String, Object> extendedFields;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Map<String, Object> getExtendedFields() {
        return extendedFields;
    }

    public void setExtendedFields(Map<String, Object> extendedFields) {
        this.extendedFields = extendedFields;
    }

    /** The event's fields that are set, as JSON. */
    public org.json.JSONObject toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.putOpt("name", name);
            json.putOpt("key", key);
            json.putOpt("tag", tag);
            json.putOpt("value", value);
            if (duration != 0) {
                json.put("duration", duration);
            }
            if (extendedFields != null) {
                json.put("extendedFields", new org.json.JSONObject(extendedFields));
            }
        } catch (org.json.JSONException ignored) {
            // plain strings and numbers always go in
        }
        return json;
    }
}
