/*
 * Declares the Room schema, a single entity table at version RoomConstants.DB_VERSION. Room builds
 * the concrete class, QcsDatabase_Impl, which supplies the DAO getter that DatabaseProvider
 * requires.
 */
package com.meituan.qcs.r.module.homepage.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;
import com.meituan.robust.ChangeQuickRedirect;

@Database(entities = {MessageDelEntry.class}, version = RoomConstants.DB_VERSION)
public abstract class QcsDatabase extends RoomDatabase implements RoomConstants.DatabaseProvider {
    public static ChangeQuickRedirect redirect;
    public static final String DB_NAME = "qcsr.db";
}
