/* Stand-in for LitePal's ClusterQuery (the library is not served): a query on one model's table built from where/select, run by find. */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private String[] columns;
    private String selection;
    private String[] args;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public ClusterQuery select(String... columns) {
        if (columns != null && columns.length > 0) {
            // the row id is always read, so the found objects can be updated and deleted
            this.columns = Arrays.copyOf(columns, columns.length + 1);
            this.columns[columns.length] = "id";
        }
        return this;
    }

    /** Rows of this model's table that match, in row order. */
    public <T> List<T> find(Class<T> modelClass) {
        Table table = Table.of(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = table.db().query(table.name, columns, selection,
                args == null || args.length == 0 ? null : args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(table.read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
