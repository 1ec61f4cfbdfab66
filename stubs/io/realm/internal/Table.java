/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Named, typed columns and a list of rows, kept in memory inside one ImplicitTransaction. Every
 * method locks on that group, so tables can be read and written from several threads.
 */
public class Table {

    private final String name;
    /** The group this table belongs to; the monitor for every read and write. */
    final Object lock;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    final List<Row> rows = new ArrayList<Row>();
    private long primaryKey = -1;

    Table(String name, Object lock) {
        this.name = name;
        this.lock = lock;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds a column; rows already in the table get the column's default ("", 0 or 0.0).
     */
    public long addColumn(ColumnType type, String columnName) {
        synchronized (lock) {
            columnNames.add(columnName);
            columnTypes.add(type);
            for (Row row : rows) {
                row.values.add(defaultValue(type));
            }
            return columnNames.size() - 1;
        }
    }

    /**
     * Makes the named column the primary key; "" (as the generated proxies pass for a model
     * without one) means no primary key.
     */
    public void setPrimaryKey(String columnName) {
        synchronized (lock) {
            primaryKey = columnName.equals("") ? -1 : getColumnIndex(columnName);
        }
    }

    /** The primary key column, or -1 when the table has none. */
    public long getPrimaryKey() {
        synchronized (lock) {
            return primaryKey;
        }
    }

    public long getColumnCount() {
        synchronized (lock) {
            return columnNames.size();
        }
    }

    public String getColumnName(long columnIndex) {
        synchronized (lock) {
            return columnNames.get((int) columnIndex);
        }
    }

    public ColumnType getColumnType(long columnIndex) {
        synchronized (lock) {
            return columnTypes.get((int) columnIndex);
        }
    }

    /** The column's position, or -1 when no column has that name. */
    public long getColumnIndex(String columnName) {
        synchronized (lock) {
            return columnNames.indexOf(columnName);
        }
    }

    public long size() {
        synchronized (lock) {
            return rows.size();
        }
    }

    public Row getRow(long index) {
        synchronized (lock) {
            return rows.get((int) index);
        }
    }

    /** Appends a row holding each column's default and returns its index. */
    public long addEmptyRow() {
        synchronized (lock) {
            Row row = new Row(this);
            for (ColumnType type : columnTypes) {
                row.values.add(defaultValue(type));
            }
            rows.add(row);
            return rows.size() - 1;
        }
    }

    /** Removes the row at index; later rows move up by one and the removed Row is detached. */
    public void remove(long index) {
        synchronized (lock) {
            rows.remove((int) index);
        }
    }

    /** Index of the first row whose string column equals value, or -1. */
    public long findFirstString(long columnIndex, String value) {
        synchronized (lock) {
            for (int i = 0; i < rows.size(); i++) {
                if (value.equals(rows.get(i).values.get((int) columnIndex))) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** Index of the first row whose integer column equals value, or -1. */
    public long findFirstLong(long columnIndex, long value) {
        synchronized (lock) {
            for (int i = 0; i < rows.size(); i++) {
                if (((Number) rows.get(i).values.get((int) columnIndex)).longValue() == value) {
                    return i;
                }
            }
            return -1;
        }
    }

    private static Object defaultValue(ColumnType type) {
        switch (type) {
            case STRING:
                return "";
            case INTEGER:
                return 0L;
            default:
                return 0.0;
        }
    }
}
