/*
 * Maps MessageDelEntry objects to the two-column MESSAGE_DEL_ENTRY table for greenDAO's
 * AbstractDao: a String key in column _id and a Long in TIME. bindValues writes id and then time
 * at statement indexes 1 and 2. readEntity and readKey read them back from cursor offset + 0 and
 * offset + 1, and getKey, hasKey and updateKeyAfterInsert all work on the String id. Each method
 * first checks PatchProxy with the static changeQuickRedirect, returns the redirected result when
 * isSupport is true, and otherwise runs its own body.
 */
package com.meituan.taxi.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "MESSAGE_DEL_ENTRY".
 */
public final class MessageDelEntryDao extends AbstractDao {
  public static final String TABLENAME = "MESSAGE_DEL_ENTRY";

  /**
   * Static hook passed to every isSupport call in this class; the bodies below run only when
   * isSupport returns false.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected MessageDelEntryDao() {
    super(null);
  }

  /**
   * Returns the String key, or null when the entity or its id is null.
   */
  @Override
  public final Object getKey(Object entity) {
    MessageDelEntry entry = (MessageDelEntry)entity;
    if (PatchProxy.isSupport(new Object[] { entry }, this, changeQuickRedirect, false, "cab87e8291921684e3e91b3b742d4ddd", 4611686018427387904L, new Class[] { MessageDelEntry.class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { entry }, this, changeQuickRedirect, false, "cab87e8291921684e3e91b3b742d4ddd", new Class[] { MessageDelEntry.class }, String.class);
    return (entry != null) ? entry.id : null;
  }

  /**
   * Writes one entry into a reused statement, with id at index 1 and time at index 2.
   */
  @Override
  public final void bindValues(DatabaseStatement statement, Object entity) {
    MessageDelEntry entry = (MessageDelEntry)entity;
    if (PatchProxy.isSupport(new Object[] { statement, entry }, this, changeQuickRedirect, false, "d9a8e01900ae199a9d6a20372ff655a9", 4611686018427387904L, new Class[] { DatabaseStatement.class, MessageDelEntry.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { statement, entry }, this, changeQuickRedirect, false, "d9a8e01900ae199a9d6a20372ff655a9", new Class[] { DatabaseStatement.class, MessageDelEntry.class }, Void.TYPE);
      return;
    }
    // Clearing first makes a null id or time bind as SQL NULL instead of keeping the previous
    // entry's value.
    statement.clearBindings();
    String id = entry.id;
    if (id != null)
      statement.bindString(1, id);
    Long time = entry.time;
    if (time != null)
      statement.bindLong(2, time.longValue());
  }

  /**
   * Always true: entries may be updated through the DAO.
   */
  @Override
  public final boolean isEntityUpdateable() {
    return true;
  }

  /**
   * True only when the String id is set.
   */
  @Override
  public final boolean hasKey(Object entity) {
    MessageDelEntry entry = (MessageDelEntry)entity;
    if (PatchProxy.isSupport(new Object[] { entry }, this, changeQuickRedirect, false, "0dee40e94d7e5c92535345148dce1fc3", 4611686018427387904L, new Class[] { MessageDelEntry.class }, Boolean.TYPE))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { entry }, this, changeQuickRedirect, false, "0dee40e94d7e5c92535345148dce1fc3", new Class[] { MessageDelEntry.class }, Boolean.TYPE)).booleanValue();
    return (entry.id != null);
  }

  /**
   * Reads the key from offset + 0, returning null for a NULL cell.
   */
  @Override
  public final Object readKey(Cursor cursor, int offset) {
    if (PatchProxy.isSupport(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "70f24b971d8532bd8d41e5e44c02daa6", 4611686018427387904L, new Class[] { Cursor.class, Integer.TYPE }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "70f24b971d8532bd8d41e5e44c02daa6", new Class[] { Cursor.class, Integer.TYPE }, String.class);
    if (cursor.isNull(offset + 0))
      return null;
    return cursor.getString(offset + 0);
  }

  /**
   * Creates an entry from two columns at offset. For example, with offset 0 the id is column 0 and
   * time is column 1, each null when its cell is NULL.
   */
  @Override
  public final Object readEntity(Cursor cursor, int offset) {
    if (PatchProxy.isSupport(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "e623f07f50a2a4d601140d0f504b2c00", 4611686018427387904L, new Class[] { Cursor.class, Integer.TYPE }, MessageDelEntry.class))
      return (MessageDelEntry)PatchProxy.accessDispatch(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "e623f07f50a2a4d601140d0f504b2c00", new Class[] { Cursor.class, Integer.TYPE }, MessageDelEntry.class);
    return new MessageDelEntry(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
        !cursor.isNull(offset + 1) ? Long.valueOf(cursor.getLong(offset + 1)) : null);
  }

  /**
   * The key is the String id already on the entity, so rowId is ignored and the entity is left
   * unchanged. An entry inserted with a null id keeps a null key.
   */
  @Override
  public final Object updateKeyAfterInsert(Object entity, long rowId) {
    MessageDelEntry entry = (MessageDelEntry)entity;
    if (PatchProxy.isSupport(new Object[] { entry, Long.valueOf(rowId) }, this, changeQuickRedirect, false, "32e8dc7b499fc5a953fe9bdbb2a473f6", 4611686018427387904L, new Class[] { MessageDelEntry.class, Long.TYPE }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { entry, Long.valueOf(rowId) }, this, changeQuickRedirect, false, "32e8dc7b499fc5a953fe9bdbb2a473f6", new Class[] { MessageDelEntry.class, Long.TYPE }, String.class);
    return entry.id;
  }

  /**
   * Overwrites both fields of an existing entry from the cursor, using the same offsets as the
   * other readEntity.
   */
  @Override
  public final void readEntity(Cursor cursor, Object entity, int offset) {
    MessageDelEntry entry = (MessageDelEntry)entity;
    if (PatchProxy.isSupport(new Object[] { cursor, entry, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "30b90c4272401d07fad253a41619ef30", 4611686018427387904L, new Class[] { Cursor.class, MessageDelEntry.class, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { cursor, entry, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "30b90c4272401d07fad253a41619ef30", new Class[] { Cursor.class, MessageDelEntry.class, Integer.TYPE }, Void.TYPE);
      return;
    }
    entry.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    entry.time = cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1));
  }

  /**
   * Same two bindings for a plain Android SQLiteStatement; keep this in step with the
   * DatabaseStatement overload.
   */
  @Override
  public final void bindValues(SQLiteStatement statement, Object entity) {
    MessageDelEntry entry = (MessageDelEntry)entity;
    if (PatchProxy.isSupport(new Object[] { statement, entry }, this, changeQuickRedirect, false, "d92995060b34e7daba87f099d772ca1f", 4611686018427387904L, new Class[] { SQLiteStatement.class, MessageDelEntry.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { statement, entry }, this, changeQuickRedirect, false, "d92995060b34e7daba87f099d772ca1f", new Class[] { SQLiteStatement.class, MessageDelEntry.class }, Void.TYPE);
      return;
    }
    statement.clearBindings();
    String id = entry.id;
    if (id != null)
      statement.bindString(1, id);
    Long time = entry.time;
    if (time != null)
      statement.bindLong(2, time.longValue());
  }

  /**
   * Query metadata: ordinal 0 is the String primary key in column _id, and ordinal 1 is the Long
   * TIME column. The ordinals match the cursor offsets used above.
   */
  public static class Properties {
    public static final Property id = new Property(0, String.class, "id", true, "_id");
    public static final Property time = new Property(1, Long.class, "time", false, "TIME");
  }
}
