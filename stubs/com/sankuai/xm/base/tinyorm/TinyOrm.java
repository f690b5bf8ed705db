/*
 * Maps entities to rows by reflection. Each non-static, non-transient, non-synthetic declared
 * field is a column of the same name, and tableName turns the simple class name into lower snake
 * case (GroupPermit gives group_permit). insertOrUpdate writes the fields through
 * Database.replace, with booleans stored as 1 or 0. fromCursor builds an instance with the
 * no-argument constructor and fills the fields whose columns exist and are not null.
 */
package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.db.Database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's small ORM: an entity's instance fields are the columns of the same
 * names, and its table is the class name in snake case (GroupPermit -> group_permit).
 */
public class TinyOrm {
    private static final TinyOrm INSTANCE = new TinyOrm();

    public static TinyOrm getInstance() {
        return INSTANCE;
    }

    public static String tableName(Class<?> type) {
        String name = type.getSimpleName();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    out.append('_');
                }
                out.append(Character.toLowerCase(c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Writes the entity as one row, replacing the row with the same key. */
    public long insertOrUpdate(Database db, Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Long || value instanceof Integer || value instanceof Short) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.replace(tableName(entity.getClass()), values);
    }

    /** Builds an entity from the cursor's current row (columns it lacks keep their defaults). */
    public <T> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            out.add(field);
        }
        return out;
    }
}
