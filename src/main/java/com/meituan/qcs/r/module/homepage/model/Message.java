/*
 * Base model for a message deserialized by Gson and extended by card and top messages. Identity
 * rests on messageId alone through equals and hashCode, while ordering puts the newer time first
 * and breaks ties by hashCode. isInvalid rejects messages lacking an id, time, title or content,
 * toRoomEntry reduces one to a MessageDelEntry of id and time, and getTimeText formats time on
 * first use and caches the text.
 */
package com.meituan.qcs.r.module.homepage.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;
import com.meituan.qcs.r.module.toolkit.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Message implements Comparable {

    public static ChangeQuickRedirect redirect;

    @SerializedName("messageId")
    public String messageId;

    @SerializedName("time")
    public long time;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("url")
    public String url;

    @SerializedName("messageType")
    public String messageType;

    @SerializedName("messageDataType")

    public String messageDataType;

    /**
     * Cache for getTimeText, filled on the first call and never refreshed, so changing time
     * afterwards keeps the old text.
     */
    private String timeText;

    /**
     * Raw Comparable: comparing with anything that is not a Message throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareWith((Message) o);
    }

    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "9fba1efc9cd412bacca763e6257c1d4b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "9fba1efc9cd412bacca763e6257c1d4b");
        }
        // time == 0 counts as missing because Gson leaves an absent long field at 0.
        return TextUtils.isEmpty(messageId) || time == 0 || TextUtils.isEmpty(title) || TextUtils.isEmpty(content);
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, redirect, false, "49fd4c4d5bc79147e7b1c7697151e3a2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, redirect, false, "49fd4c4d5bc79147e7b1c7697151e3a2");
        }
        // Messages with the same messageId are equal even if time or content differ; two null ids
        // also count as equal, since TextUtils.equals treats two nulls as equal.
        return (o instanceof Message) && (TextUtils.equals(this.messageId, ((Message) o).messageId));
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "d194f052c70afd17f2246d8132b062f1", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "d194f052c70afd17f2246d8132b062f1");
        }
        // Consistent with equals: equal messageIds give equal hashes, and a null id hashes to 0.
        return messageId != null ? messageId.hashCode() : 0;
    }

    public int compareWith(@NonNull Message m2) {
        if (PatchProxy.isSupport(new Object[]{m2}, this, redirect, false, "9c0f68ffaff2aca6056992fa93ae6307", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{m2}, this, redirect, false, "9c0f68ffaff2aca6056992fa93ae6307");
        }
        // Descending by time: with this.time = 100 and m2.time = 200, the else branch returns 1,
        // so the later message sorts ahead of this one.
        if (m2.time == time) {
            if (m2.hashCode() == this.hashCode()) {
                return 0;
            }
            // With equal times the larger hashCode sorts first; different ids whose hashes happen
            // to collide compare as 0 here although equals returns false.
            return m2.hashCode() > this.hashCode() ? 1 : -1;
        } else {
            return m2.time > time ? 1 : -1;
        }
    }

    public boolean isUrlEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "f0c028840d3dd3616b17938970dba17b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "f0c028840d3dd3616b17938970dba17b");
        }
        return TextUtils.isEmpty(url);
    }

    public MessageDelEntry toRoomEntry() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "ac06fec3dd6f5ebe5230da606f8b6eef", 4611686018427387904L)) {
            return (MessageDelEntry) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "ac06fec3dd6f5ebe5230da606f8b6eef");
        }
        return new MessageDelEntry(messageId, time);
    }

    public String getTimeText() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "f3453570d1343e4203dd14ab790602a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "f3453570d1343e4203dd14ab790602a6");
        }
        if (timeText == null) {
            // The pattern gives month-day followed by 24-hour hour:minute, with no year.
            timeText = DateUtils.format(time, "MM-dd HH:mm");
        }
        return timeText;
    }
}
