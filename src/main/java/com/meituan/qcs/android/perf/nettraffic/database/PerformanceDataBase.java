/*
 * An abstract Room database at schema version 1 with the single NetTraffic table, reachable only
 * through its DAO getter.
 */
package com.meituan.qcs.android.perf.nettraffic.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {NetTrafficEntity.class}, version = 1)
public abstract class PerformanceDataBase extends RoomDatabase {

    public abstract TrafficDao getTrafficDao();
}
