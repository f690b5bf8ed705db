/*
 * Tracks how long one named abnormal condition lasted and turns it into a small JSON message. A
 * caller sets the start with updateStartTime and then grows the total with addDuration or replaces
 * it with setDuration. isValid reports whether there is anything worth sending, and toUploadMsg
 * serializes only the start time and the duration. compareTo picks, from this instance and others,
 * the one that lasted longest.
 */
package com.meituan.qcs.driver.service.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String reportName;
    /**
     * Both start at 0, and duration stays 0 until addDuration or setDuration runs, so a fresh
     * instance fails isValid.
     */
    private long startTime = 0;
    private long duration = 0;
    //异常类型
    private String abnormalType;

    /**
     * type goes to abnormalType and name to reportName, and neither is checked for null here.
     */
    public TimeInfo(String type, String name) {
        if (PatchProxy.isSupport(new Object[]{type, name}, this, changeQuickRedirect, false, "42bfee00bd3420929dc8774a7a725288", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, name}, this, changeQuickRedirect, false, "42bfee00bd3420929dc8774a7a725288");
            return;
        }
        this.abnormalType = type;
        this.reportName = name;
    }

    public String getAbnormalType() {
        return this.abnormalType;
    }

    public String getName() {
        return this.reportName;
    }

    /**
     * Overwrites the start time without touching the accumulated duration.
     */
    public void updateStartTime(long start) {
        if (PatchProxy.isSupport(new Object[]{new Long(start)}, this, changeQuickRedirect, false, "3ef157e78ee211d802efe26650aae1a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(start)}, this, changeQuickRedirect, false, "3ef157e78ee211d802efe26650aae1a5");
            return;
        }
        this.startTime = start;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Adds to the running total, and a negative value lowers it; for example, adding 200 and then
     * 300 leaves duration at 500.
     */
    public void addDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "1c075e9a9cbe9fa525cd78afc05d1134", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "1c075e9a9cbe9fa525cd78afc05d1134");
            return;
        }
        this.duration += duration;
    }

    /**
     * Replaces the total outright and discards anything added before.
     */
    public void setDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "710ae12b25761ea1e526d50c67fcf9ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "710ae12b25761ea1e526d50c67fcf9ef");
            return;
        }
        this.duration = duration;
    }

    /**
     * The name and abnormal type are left out of the message; for example, a start of 1000 and a
     * duration of 500 give an object with time 1000 and duration 500.
     */
    public String toUploadMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dea5d1f087198bd831a34f730db68a08", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dea5d1f087198bd831a34f730db68a08");
        }
        JSONObject object = new JSONObject();
        try {
            object.put("time", this.getStartTime());
            object.put("duration", this.getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac2c8e0e983610214362651d79b401a0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac2c8e0e983610214362651d79b401a0");
        }
        // True only when abnormalType is non-null and non-empty and the duration is above zero, so
        // a total of zero or below fails.
        return this.abnormalType != null && !this.abnormalType.isEmpty() && this.getDuration() > 0;
    }

    /**
     * Finds the largest duration starting from this instance and skips null entries; a null or
     * empty array returns this. Only a strictly larger value replaces the current best, so ties
     * keep the earlier one. For example, if this is 300 and the arguments are 500 and 500, the
     * first 500 is returned.
     */
    public TimeInfo compareTo(TimeInfo... infos) {
        if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, "b3fc00938b553fa8fd94585493f25bcc", 4611686018427387904L)) {
            return (TimeInfo) PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, "b3fc00938b553fa8fd94585493f25bcc");
        }
        if (infos == null || infos.length == 0) {
            return this;
        }
        TimeInfo max = this;
        for (TimeInfo info : infos) {
            if (info != null && info.getDuration() > max.getDuration()) {
                max = info;
            }
        }
        return max;
    }
}
