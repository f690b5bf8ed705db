/*
 * Declares the data access operations on NetTraffic rows, from which Room builds TrafficDaoImpl.
 */
package com.meituan.qcs.android.perf.nettraffic.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TrafficDao {

    /**
     * A row with the same date and network is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NetTrafficEntity... traffics);

    @Delete
    void delete(NetTrafficEntity... traffics);

    @Update
    void update(NetTrafficEntity... traffics);

    /**
     * No ORDER BY, so which 100 rows come back is up to SQLite.
     */
    @Query("SELECT * FROM NetTraffic limit 100")
    List<NetTrafficEntity> getAllTraffic();

    /**
     * Because date and network form the primary key, the list holds at most one row.
     */
    @Query("SELECT * FROM NetTraffic WHERE date=:date and network=:network")
    List<NetTrafficEntity> getTrafficByDateAndNetwork(String date, int network);
}
