package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors;

import java.util.HashMap;
import java.util.Map;

/**
 * One monitoring event of the route engine: its type (which collector takes it), its name (the
 * step), the page it concerns and its data.
 */
public class Event {

    public enum EventType {
        ENGINE_INIT_TIME,
        PAGE_LOAD_TIME,
        FPS
    }

    public final EventType type;
    public final String name;
    public final String pageId;
    private Map<String, Object> data = new HashMap<>();

    public Event(EventType type, String name, String pageId) {
        this.type = type;
        this.name = name;
        this.pageId = pageId;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data == null ? new HashMap<String, Object>() : data;
    }
}
