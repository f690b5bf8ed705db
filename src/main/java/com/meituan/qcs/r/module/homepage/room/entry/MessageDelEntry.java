/*
 * Room entity for the MESSAGE_DEL_ENTRY table. It pairs a non-null message id, used as the primary
 * key, with an optional TIME value that the DAO's expiry delete compares against a cutoff.
 */
package com.meituan.qcs.r.module.homepage.room.entry;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Entity(tableName = "MESSAGE_DEL_ENTRY")
public class MessageDelEntry {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Primary key mapped to column _id; an insert with REPLACE overwrites the row that has the
     * same value.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private String messageId;

    /**
     * The column is nullable, but the constructor takes a primitive long, so new instances start
     * with a value; only setTime can make it null.
     */
    @Nullable
    @ColumnInfo(name = "TIME")
    private Long time;

    public MessageDelEntry(@NonNull String messageId,long time) {
        if (PatchProxy.isSupport(new Object[]{messageId, new Long(String.valueOf(time))}, this, changeQuickRedirect, false, "ce5ec598b0edf9d5b6c539c06123b6c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId, new Long(String.valueOf(time))}, this, changeQuickRedirect, false, "ce5ec598b0edf9d5b6c539c06123b6c0");
            return;
        }
        this.messageId = messageId;
        this.time = time;
    }

    @NonNull
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(@NonNull String messageId) {
        this.messageId = messageId;
    }

    @Nullable
    public Long getTime() {
        return time;
    }

    public void setTime(@Nullable Long time) {
        this.time = time;
    }
}
