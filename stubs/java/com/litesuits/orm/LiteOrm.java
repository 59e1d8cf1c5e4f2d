// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: a small ORM over Android's SQLite.
// Each @Table class maps to a table created on first use; its columns are the non-static fields of the
// class and its superclasses (private ones too). int, long, boolean and Date are stored as INTEGER
// (Date as epoch ms), String as TEXT. An AUTO_INCREMENT key of 0 or less is assigned by SQLite and
// written back into the entity.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one SQLiteDatabase and a cache of TableInfo per entity class; the first use of a class
 * reflects its fields and runs CREATE TABLE IF NOT EXISTS, and each query, write and delete looks
 * its table up through that cache. Writes turn field values into ContentValues through column()
 * and call insertWithOnConflict, while reads build a new instance through the class's no-argument
 * constructor and fill its fields from the cursor.
 */
public class LiteOrm {

    private final SQLiteDatabase db;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private LiteOrm(Context context, String name) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context.getApplicationContext(), name);
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        TableInfo table = table(builder.getQueryClass());
        WhereBuilder where = builder.getWhereBuilder();
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.query(table.name, null, where.getWhere(), args(where.getArgs()), null, null, builder.getOrderBy());
        try {
            while (cursor.moveToNext()) {
                list.add(table.read(builder.getQueryClass(), cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T queryById(long id, Class<T> claxx) {
        TableInfo table = table(claxx);
        ArrayList<T> list = query(new QueryBuilder<>(claxx).whereEquals(table.key.getName(), id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** A plain INSERT; a row that breaks a constraint is dropped and -1 returned. */
    public long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long insert(Object entity, ConflictAlgorithm algorithm) {
        // The algorithm argument is ignored in this stub, and it always replaces the row; LiteOrm
        // applies the algorithm it is given.
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int insert(Collection<T> entities, ConflictAlgorithm algorithm) {
        // As above, the algorithm argument is ignored and each entity replaces any row with the
        // same key.
        return writeAll(entities, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts the entity, or replaces the row with the same key. */
    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int save(Collection<T> entities) {
        return writeAll(entities, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int delete(Class<T> claxx) {
        return db.delete(table(claxx).name, null, null);
    }

    /** Deletes each entity's row by its primary key. */
    public <T> int delete(Collection<T> entities) {
        int count = 0;
        for (T entity : entities) {
            TableInfo table = table(entity.getClass());
            Object key = TableInfo.column(TableInfo.get(table.key, entity));
            count += db.delete(table.name, table.key.getName() + "=?", new String[]{String.valueOf(key)});
        }
        return count;
    }

    public int delete(WhereBuilder where) {
        return db.delete(table(where.getTableClass()).name, where.getWhere(), args(where.getArgs()));
    }

    private <T> int writeAll(Collection<T> entities, int conflict) {
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (write(entity, conflict) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private long write(Object entity, int conflict) {
        TableInfo table = table(entity.getClass());
        ContentValues values = new ContentValues();
        boolean assignKey = false;
        for (Field field : table.fields) {
            Object value = TableInfo.get(field, entity);
            if (field == table.key && table.autoIncrement && ((Number) value).longValue() <= 0) {
                assignKey = true;
                continue;
            }
            put(values, field.getName(), TableInfo.column(value));
        }
        long rowId = db.insertWithOnConflict(table.name, null, values, conflict);
        if (assignKey && rowId != -1) {
            TableInfo.set(table.key, entity, (int) rowId);
        }
        return rowId;
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else {
            values.put(name, value.toString());
        }
    }

    private static String[] args(List<Object> values) {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = TableInfo.column(values.get(i));
            args[i] = v == null ? null : v.toString();
        }
        return args.length == 0 ? null : args;
    }

    private synchronized TableInfo table(Class<?> claxx) {
        TableInfo table = tables.get(claxx);
        if (table == null) {
            table = new TableInfo(claxx);
            db.execSQL(table.createSql());
            tables.put(claxx, table);
        }
        return table;
    }

    private static final class TableInfo {
        final String name;
        final List<Field> fields = new ArrayList<>();
        Field key;
        boolean autoIncrement;

        TableInfo(Class<?> claxx) {
            name = claxx.getAnnotation(Table.class).value();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    PrimaryKey pk = field.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        key = field;
                        autoIncrement = pk.value() == AssignType.AUTO_INCREMENT;
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ')
                        .append(field.getType() == String.class ? "TEXT" : "INTEGER");
                if (field == key) {
                    sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        <T> T read(Class<T> claxx, Cursor cursor) {
            try {
                T entity = claxx.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (type == Date.class) {
                        field.set(entity, new Date(cursor.getLong(index)));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + claxx.getName(), e);
            }
        }

        /** The value as SQLite stores it: numbers, booleans and dates as a long, text as is. */
        static Object column(Object value) {
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1L : 0L;
            }
            if (value instanceof Date) {
                return ((Date) value).getTime();
            }
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            return value;
        }

        static Object get(Field field, Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
