/*
 * Maps PushMessageEntity objects to the two-column PUSH_MESSAGE_ENTITY table for greenDAO's
 * AbstractDao: a String key in column _id and a Long expire value in EXPIRE. bindValues writes id
 * and expire at statement indexes 1 and 2. readEntity and readKey read them back from cursor
 * offset + 0 and offset + 1, and getKey, hasKey and updateKeyAfterInsert all use the String id as
 * the key. Each method first checks PatchProxy with the static changeQuickRedirect, returns the
 * redirected result when isSupport is true, and otherwise runs its own body.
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
 * DAO for table "PUSH_MESSAGE_ENTITY".
 */
public final class PushMessageEntityDao extends AbstractDao {
  public static final String TABLENAME = "PUSH_MESSAGE_ENTITY";

  /**
   * Static hook passed to every isSupport call in this class; the bodies below run only when
   * isSupport returns false.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected PushMessageEntityDao() {
    super(null);
  }

  /**
   * Returns the String key, or null when the message or its id is null.
   */
  @Override
  public final Object getKey(Object entity) {
    PushMessageEntity message = (PushMessageEntity)entity;
    if (PatchProxy.isSupport(new Object[] { message }, this, changeQuickRedirect, false, "6a706faa17ccde3b8cd2c77f6599cc18", 4611686018427387904L, new Class[] { PushMessageEntity.class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { message }, this, changeQuickRedirect, false, "6a706faa17ccde3b8cd2c77f6599cc18", new Class[] { PushMessageEntity.class }, String.class);
    return (message != null) ? message.id : null;
  }

  /**
   * Writes one message into a reused statement, with id at index 1 and expire at index 2.
   */
  @Override
  public final void bindValues(DatabaseStatement statement, Object entity) {
    PushMessageEntity message = (PushMessageEntity)entity;
    if (PatchProxy.isSupport(new Object[] { statement, message }, this, changeQuickRedirect, false, "29522cb83a7cca062f897cfa14a1128b", 4611686018427387904L, new Class[] { DatabaseStatement.class, PushMessageEntity.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { statement, message }, this, changeQuickRedirect, false, "29522cb83a7cca062f897cfa14a1128b", new Class[] { DatabaseStatement.class, PushMessageEntity.class }, Void.TYPE);
      return;
    }
    // Bindings persist on a reused statement. Clearing them first makes a null id or expire bind
    // as SQL NULL instead of the previous message's value.
    statement.clearBindings();
    String id = message.id;
    if (id != null)
      statement.bindString(1, id);
    Long expire = message.expire;
    if (expire != null)
      statement.bindLong(2, expire.longValue());
  }

  /**
   * Always true: messages may be updated through the DAO.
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
    PushMessageEntity message = (PushMessageEntity)entity;
    if (PatchProxy.isSupport(new Object[] { message }, this, changeQuickRedirect, false, "1496ec0898a6ac42908608aa0513a43d", 4611686018427387904L, new Class[] { PushMessageEntity.class }, Boolean.TYPE))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { message }, this, changeQuickRedirect, false, "1496ec0898a6ac42908608aa0513a43d", new Class[] { PushMessageEntity.class }, Boolean.TYPE)).booleanValue();
    return (message.id != null);
  }

  /**
   * Reads the key from offset + 0, returning null for a NULL cell.
   */
  @Override
  public final Object readKey(Cursor cursor, int offset) {
    if (PatchProxy.isSupport(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "7c7d734ca85777546823d071173f8543", 4611686018427387904L, new Class[] { Cursor.class, Integer.TYPE }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "7c7d734ca85777546823d071173f8543", new Class[] { Cursor.class, Integer.TYPE }, String.class);
    if (cursor.isNull(offset + 0))
      return null;
    return cursor.getString(offset + 0);
  }

  /**
   * Creates a message from two columns at offset. For example, with offset 2 the id comes from
   * column 2 and expire from column 3, each null when its cell is NULL.
   */
  @Override
  public final Object readEntity(Cursor cursor, int offset) {
    if (PatchProxy.isSupport(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "827c97d3f59df857721c6887045b4398", 4611686018427387904L, new Class[] { Cursor.class, Integer.TYPE }, PushMessageEntity.class))
      return (PushMessageEntity)PatchProxy.accessDispatch(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "827c97d3f59df857721c6887045b4398", new Class[] { Cursor.class, Integer.TYPE }, PushMessageEntity.class);
    return new PushMessageEntity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
        !cursor.isNull(offset + 1) ? Long.valueOf(cursor.getLong(offset + 1)) : null);
  }

  /**
   * The key is the String id the message already carries, so rowId is not stored anywhere and the
   * message is unchanged. A message inserted with a null id keeps a null key.
   */
  @Override
  public final Object updateKeyAfterInsert(Object entity, long rowId) {
    PushMessageEntity message = (PushMessageEntity)entity;
    if (PatchProxy.isSupport(new Object[] { message, Long.valueOf(rowId) }, this, changeQuickRedirect, false, "0038f9df783954d5aa9faa2c707d47dd", 4611686018427387904L, new Class[] { PushMessageEntity.class, Long.TYPE }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { message, Long.valueOf(rowId) }, this, changeQuickRedirect, false, "0038f9df783954d5aa9faa2c707d47dd", new Class[] { PushMessageEntity.class, Long.TYPE }, String.class);
    return message.id;
  }

  /**
   * Overwrites id and expire on an existing message from the cursor, using the same offsets as the
   * other readEntity.
   */
  @Override
  public final void readEntity(Cursor cursor, Object entity, int offset) {
    PushMessageEntity message = (PushMessageEntity)entity;
    if (PatchProxy.isSupport(new Object[] { cursor, message, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "5bb6d7eea1b51e7692ef5bfb86e72a14", 4611686018427387904L, new Class[] { Cursor.class, PushMessageEntity.class, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { cursor, message, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "5bb6d7eea1b51e7692ef5bfb86e72a14", new Class[] { Cursor.class, PushMessageEntity.class, Integer.TYPE }, Void.TYPE);
      return;
    }
    message.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    message.expire = cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1));
  }

  /**
   * Same two bindings for a plain Android SQLiteStatement; any column change must also be made in
   * the DatabaseStatement overload and in Properties.
   */
  @Override
  public final void bindValues(SQLiteStatement statement, Object entity) {
    PushMessageEntity message = (PushMessageEntity)entity;
    if (PatchProxy.isSupport(new Object[] { statement, message }, this, changeQuickRedirect, false, "269b5508fe13dce566af94cc834ed6b7", 4611686018427387904L, new Class[] { SQLiteStatement.class, PushMessageEntity.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { statement, message }, this, changeQuickRedirect, false, "269b5508fe13dce566af94cc834ed6b7", new Class[] { SQLiteStatement.class, PushMessageEntity.class }, Void.TYPE);
      return;
    }
    statement.clearBindings();
    String id = message.id;
    if (id != null)
      statement.bindString(1, id);
    Long expire = message.expire;
    if (expire != null)
      statement.bindLong(2, expire.longValue());
  }

  /**
   * Query metadata: ordinal 1 is the Long EXPIRE column and ordinal 0 is the String primary key in
   * column _id. The ordinals match the cursor offsets used above.
   */
  public static class Properties {
    public static final Property expire = new Property(1, Long.class, "expire", false, "EXPIRE");
    public static final Property id = new Property(0, String.class, "id", true, "_id");
  }
}
