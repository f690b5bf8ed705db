/*
 * Gson-mapped workbench message whose identity rests on its id, with an ordering by time, a lazily
 * cached display time and a validity check against the known content types. toMessageDelEntry
 * carries its id and time into a MessageDelEntry.
 */
package com.meituan.taxi.android.model.workbench;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.taxi.android.dao.MessageDelEntry;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkMessage implements Comparable<WorkMessage> {

    public static final int TYPE_SETTLEMENT = 2;
    public static final int TYPE_SYSTEM = 4;
    public static final int TYPE_PERFORMANCE = 5;
    /**
     * Arrays.asList gives a fixed-size list, so a new type has to be added in this static block.
     */
    public static final List<Integer> TYPES;

    static {
        TYPES = Arrays.asList(TYPE_SYSTEM, TYPE_SETTLEMENT, TYPE_PERFORMANCE);
    }

    @SerializedName("messageId")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("time")
    public long time;

    /**
     * Caches the formatted time; a timeStr present in the JSON is returned as is and never
     * recomputed from time.
     */
    @SerializedName("timeStr")
    private String timeStr;

    @SerializedName("content")
    public String content;

    @SerializedName("contentType")
    public int type;

    @SerializedName("url")
    public String url;

    @SerializedName("broadcasting")
    public String broadcasting;

    public boolean cannotJump() {
        return TextUtils.isEmpty(url);
    }

    // Newest first; equal times are ordered by hash code
    @Override
    public int compareTo(WorkMessage another) {
        // For example this.time 100 against another.time 200 returns 1, placing this after; equal
        // ids give equal hash codes and 0, matching equals.
        if (another.time == time) {
            return another.hashCode() == hashCode() ? 0 : another.hashCode() > hashCode() ? 1 : -1;
        }
        return another.time > time ? 1 : -1;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id decides equality, and hashCode hashes the same id, so the two stay
        // consistent in sets and maps.
        return obj instanceof WorkMessage && TextUtils.equals(id, ((WorkMessage) obj).id);
    }

    public String getTimeFormatStr() {
        if (timeStr == null) {
            String pattern = "MM/dd HH:mm";
            // Date reads time as epoch milliseconds, shown in the default time zone.
            timeStr = TextUtils.isEmpty(pattern) ? ""
                    : new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
        }
        return timeStr;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * For example, contentType 3 is not in TYPES and a missing time leaves 0; either one makes the
     * message invalid.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(id) || !TYPES.contains(type) || time == 0 ||
            TextUtils.isEmpty(title) || TextUtils.isEmpty(content);
    }

    public MessageDelEntry toMessageDelEntry() {
        return new MessageDelEntry(id, time);
    }
}
