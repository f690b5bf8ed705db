package com.sankuai.waimai.alita.core.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alita runtime's real-time event center. The on-device triggers that run
 * bundles on events are not here: each event written is kept, in order, with its business,
 * source and attributes.
 */
public final class AlitaRealTimeEventCenter {

    private static final AlitaRealTimeEventCenter INSTANCE = new AlitaRealTimeEventCenter();
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static AlitaRealTimeEventCenter getInstance() {
        return INSTANCE;
    }

    /** An analytics (LX) event of a business page/source. */
    public void writeLXCustomEvent(String bizName, String cid, String bid, Map<String, Object> attributes,
            String eventName, String eventCode, boolean concatCommonAttributes) {
        Map<String, Object> event = new HashMap<>();
        event.put("kind", "lx");
        event.put("biz", bizName);
        event.put("cid", cid);
        event.put("bid", bid);
        event.put("name", eventName);
        event.put("code", eventCode);
        event.put("attributes", attributes == null ? null : new HashMap<>(attributes));
        events.add(event);
    }

    /** A business's own event. */
    public void writeAlitaCustomEvent(String bizName, String type, String subType, String code, Map<String, Object> body) {
        Map<String, Object> event = new HashMap<>();
        event.put("kind", "custom");
        event.put("biz", bizName);
        event.put("type", type);
        event.put("subType", subType);
        event.put("code", code);
        event.put("attributes", body == null ? null : new HashMap<>(body));
        events.add(event);
    }

    /** The events written so far, oldest first. */
    public List<Map<String, Object>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
