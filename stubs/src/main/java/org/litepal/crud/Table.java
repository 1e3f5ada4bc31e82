/* Part of the stand-in for LitePal (the library is not served): one model class as an SQLite table, its declared fields as the columns (String TEXT, whole numbers and boolean INTEGER, float/double REAL, id the row key), read and written by reflection. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps one model class to an SQLite table and reads and writes its rows by reflection. The table's
 * columns come from the storable fields of the class and of its superclasses up to DataSupport.
 * The table is created the first time db() is called for that class in a run. LitePal instead
 * creates the tables of the classes listed in the mapping of litepal.xml when it creates the
 * database.
 */
class Table {
    private static final Map<Class<?>, Table> cache = new HashMap<>();

    final String name;
    final List<Field> fields = new ArrayList<>();
    private final String createSql;

    static synchronized Table of(Class<?> type) {
        Table table = cache.get(type);
        if (table == null) {
            table = new Table(type);
            cache.put(type, table);
        }
        return table;
    }

    private Table(Class<?> type) {
        name = type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                String column = columnType(field.getType());
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || column == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                sql.append(", ").append(field.getName()).append(' ').append(column);
            }
        }
        createSql = sql.append(')').toString();
    }

    /** SQLite type of a field's Java type, null when it is not stored (lists, arrays ...). */
    private static String columnType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    SQLiteDatabase db() {
        return LitePal.getDatabase(name, createSql);
    }

    ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object v = field.get(model);
                String key = field.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** A model made from the cursor's current row; columns not selected keep the new object's values. */
    <T> T read(Class<T> type, Cursor cursor) {
        try {
            T model = newInstance(type);
            int id = cursor.getColumnIndex("id");
            if (id >= 0) {
                ((DataSupport) model).baseObjId = cursor.getLong(id);
            }
            for (Field field : fields) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    field.set(model, cursor.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(model, (byte) cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else {
                    field.set(model, cursor.getDouble(i));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls the constructor with the fewest parameters, giving each its type's default value. */
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        Class<?>[] params = best.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (p == boolean.class) {
                args[i] = false;
            } else if (p == char.class) {
                args[i] = (char) 0;
            } else if (p == byte.class) {
                args[i] = (byte) 0;
            } else if (p == short.class) {
                args[i] = (short) 0;
            } else if (p == int.class) {
                args[i] = 0;
            } else if (p == long.class) {
                args[i] = 0L;
            } else if (p == float.class) {
                args[i] = 0f;
            } else if (p == double.class) {
                args[i] = 0d;
            }
        }
        best.setAccessible(true);
        return type.cast(best.newInstance(args));
    }
}
