/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of an in-memory Table, its values by column index. A row removed from its table keeps
 * its last values but is no longer attached.
 */
public class Row {

    private final Table table;
    final List<Object> values = new ArrayList<Object>();

    Row(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }

    /** The row's current position in its table, or -1 once it has been removed. */
    public long getIndex() {
        synchronized (table.lock) {
            return table.rows.indexOf(this);
        }
    }

    public boolean isAttached() {
        return getIndex() != -1;
    }

    public String getString(long columnIndex) {
        synchronized (table.lock) {
            return (String) values.get((int) columnIndex);
        }
    }

    public void setString(long columnIndex, String value) {
        synchronized (table.lock) {
            values.set((int) columnIndex, value);
        }
    }

    public long getLong(long columnIndex) {
        synchronized (table.lock) {
            return ((Number) values.get((int) columnIndex)).longValue();
        }
    }

    public void setLong(long columnIndex, long value) {
        synchronized (table.lock) {
            values.set((int) columnIndex, value);
        }
    }

    public double getDouble(long columnIndex) {
        synchronized (table.lock) {
            return ((Number) values.get((int) columnIndex)).doubleValue();
        }
    }

    public void setDouble(long columnIndex, double value) {
        synchronized (table.lock) {
            values.set((int) columnIndex, value);
        }
    }
}
