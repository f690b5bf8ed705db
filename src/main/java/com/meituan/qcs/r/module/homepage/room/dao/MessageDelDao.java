/*
 * Declares the Room queries on MESSAGE_DEL_ENTRY: read all rows or rows with a given _id, insert
 * rows with replace on conflict, and delete rows whose TIME is below a cutoff.
 */
package com.meituan.qcs.r.module.homepage.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;

import java.util.List;

@Dao
public interface MessageDelDao {

    @Query("SELECT * FROM MESSAGE_DEL_ENTRY ")
    List<MessageDelEntry> loadAll();

    @Query("SELECT * FROM MESSAGE_DEL_ENTRY WHERE _id = :id")
    List<MessageDelEntry> findById(String id);

    /**
     * With REPLACE, inserting an entry whose _id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MessageDelEntry... messageEntries);

    /**
     * The comparison is strict, so a row whose TIME equals expiredTime is kept.
     */
    @Query("DELETE FROM MESSAGE_DEL_ENTRY WHERE TIME < :expiredTime")
    void deleteExpired(long expiredTime);
}
