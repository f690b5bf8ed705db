/*
 * Each write appends one list holding the kind code followed by the arguments. The shorter
 * overloads put null in the page-key slot, or null in the cid slot for writeSystemCheck. events()
 * returns a copy taken under the list's lock. updateTag replaces any tag already kept under the
 * same key and always returns true.
 */
package com.meituan.android.common.statistics.channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a channel of the maker's analytics SDK (Lingxi): keeps each event written to it
 * (its kind and the values passed), in order, and the tags set on it; no analytics server here.
 */
public class Channel {
    private final String name;
    private final List<List<Object>> events = Collections.synchronizedList(new ArrayList<List<Object>>());
    private final Map<String, Map<String, Object>> tags = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());

    public Channel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private void write(String kind, Object... values) {
        List<Object> event = new ArrayList<>();
        event.add(kind);
        Collections.addAll(event, values);
        events.add(event);
    }

    /** The events written so far, each as [kind, values...]. */
    public List<List<Object>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public boolean updateTag(String key, Map<String, Object> tag) {
        tags.put(key, tag);
        return true;
    }

    public Map<String, Object> getTag(String key) {
        return tags.get(key);
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PV", pageInfoKey, cid, valLab);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> valLab) {
        write("PD", pageInfoKey, cid, valLab);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MV", pageInfoKey, bid, valLab, cid);
    }

    public void writeModelView(String bid, Map<String, Object> valLab, String cid) {
        write("MV", null, bid, valLab, cid);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("MC", pageInfoKey, bid, valLab, cid);
    }

    public void writeModelClick(String bid, Map<String, Object> valLab, String cid) {
        write("MC", null, bid, valLab, cid);
    }

    public void writeModelEdit(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("ME", pageInfoKey, bid, valLab, cid);
    }

    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("SC", pageInfoKey, bid, valLab, cid);
    }

    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, Object> valLab) {
        write("SC", pageInfoKey, bid, valLab, null);
    }

    public void writeBizOrder(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("BO", pageInfoKey, bid, valLab, cid);
    }

    public void writeBizOrder(String bid, Map<String, Object> valLab, String cid) {
        write("BO", null, bid, valLab, cid);
    }

    public void writeBizPay(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        write("BP", pageInfoKey, bid, valLab, cid);
    }

    public void writeBizPay(String bid, Map<String, Object> valLab, String cid) {
        write("BP", null, bid, valLab, cid);
    }
}
