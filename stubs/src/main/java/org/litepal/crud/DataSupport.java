/* Stand-in for LitePal's DataSupport (the library is not served): base class of the stored models; saves, updates and deletes this object's row and starts queries on the app's SQLite database. */
package org.litepal.crud;

public class DataSupport {
    /** Row id of this object, 0 while it is not stored. */
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts this object as a new row, or writes it over its row when it is already stored.
     */
    public synchronized boolean save() {
        Table table = Table.of(getClass());
        if (baseObjId > 0) {
            return update(baseObjId) > 0;
        }
        long id = table.db().insert(table.name, null, table.values(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Writes every stored field of this object into the row with this id; returns the rows changed.
     */
    public synchronized int update(long id) {
        Table table = Table.of(getClass());
        // This writes fields at default values too, unlike LitePal, whose update skips those
        // unless setToDefault names them.
        return table.db().update(table.name, table.values(this), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes this object's row; returns the rows deleted (0 when it was not stored).
     */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        Table table = Table.of(getClass());
        int rows = table.db().delete(table.name, "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /**
     * conditions[0] is the WHERE clause, the rest its "?" arguments.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    /**
     * The columns to read; none means all.
     */
    public static ClusterQuery select(String... columns) {
        return new ClusterQuery().select(columns);
    }
}
