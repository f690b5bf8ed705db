package com.sankuai.xm.ui.session;

import com.sankuai.xm.ui.session.config.SessionHistoryFillType;

import java.util.Map;

/**
 * What a session page is opened with: its title, the app whose message providers show it, the messages it shows (all, or a time range), whether
 * read receipts and the plugin menu are on, and extras (a message to forward: "forward_msguuid").
 */
public class SessionParam {
    public String title;
    public short appId;
    public SessionHistoryFillType historyFillType = SessionHistoryFillType.DEFAULT;
    public long startTime;
    public long endTime;
    public boolean oppositeEnabled;
    public boolean pluginEnabled;
    public Map<String, Object> extras;

    public SessionParam(String title) {
        this.title = title;
    }

    public Object getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }
}
