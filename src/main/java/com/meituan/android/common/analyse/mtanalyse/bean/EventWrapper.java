/*
 * Converts a stored Event into the per-event object that EventReportTask puts in its "evs" list,
 * exposing it through getters. The constructor copies the event's name and location, parses its
 * JSON val string into a map and uses the event id as seq. When the event has no time, it fills tm
 * with the current time in seconds.
 */
package com.meituan.android.common.analyse.mtanalyse.bean;

import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String loc;
    private String nm;
    /**
     * Holds the event's database id.
     */
    private Long seq;
    /**
     * Time in whole seconds, narrowed to int.
     */
    private int tm;
    private HashMap<String, Object> val;

    public String getLoc() {
        return this.loc;
    }

    public String getNm() {
        return this.nm;
    }

    public Long getSeq() {
        return this.seq;
    }

    public int getTm() {
        return this.tm;
    }

    public HashMap<String, Object> getVal() {
        return this.val;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public void setVal(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "b794bb5df14c13624342f6348b380089", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "b794bb5df14c13624342f6348b380089", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // val is always replaced by a new map, so it is never null afterwards; an empty or null
        // string leaves it empty.
        this.val = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Invalid JSON throws here before any key is added, so the map stays empty; values
                // keep their org.json types, so nested objects stay JSONObject.
                JSONObject jSONObject = new JSONObject(json);
                Iterator<String> keys = jSONObject.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        this.val.put(key, jSONObject.get(key));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public EventWrapper(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "24d618a2f362d0e62d20bf64df2563aa", 4611686018427387904L, new Class[]{Event.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "24d618a2f362d0e62d20bf64df2563aa", new Class[]{Event.class}, Void.TYPE);
            return;
        }
        setNm(event.nm);
        setVal(event.val);
        if (event.tm == null) {
            // Uses the current time when the event carries none; dividing milliseconds by 1000
            // truncates, so 1500 ms becomes 1.
            setTm((int) (System.currentTimeMillis() / 1000));
        } else {
            setTm(event.tm.intValue());
        }
        setLoc(event.loc);
        // seq carries the event's database id.
        setSeq(event.id);
    }
}
