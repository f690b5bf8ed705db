package com.sankuai.xm.im.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's calendar message (type 5): an event's title, place, times, reminder
 * and members.
 */
public class CalendarMessage extends Message2 {
    public static final int TYPE = 5;

    public String title;
    public String location;
    public String remind;
    public String members;
    public long startTime;
    public long endTime;

    public CalendarMessage() {
        super(TYPE);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("title", title == null ? "" : title);
        json.put("location", location == null ? "" : location);
        json.put("remind", remind == null ? "" : remind);
        json.put("members", members == null ? "" : members);
        json.put("dtstart", startTime);
        json.put("dtend", endTime);
    }

    @Override
    protected void readContent(JSONObject json) {
        title = json.optString("title");
        location = json.optString("location");
        remind = json.optString("remind");
        members = json.optString("members");
        startTime = json.optLong("dtstart");
        endTime = json.optLong("dtend");
    }
}
