/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of one model class, optionally narrowed by "contains" conditions on string fields (all
 * must hold).
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<String> values = new ArrayList<String>();
    private final List<Boolean> caseSensitives = new ArrayList<Boolean>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    /** Keeps rows whose string field fieldName contains value. */
    public RealmQuery<E> contains(String fieldName, String value, boolean caseSensitive) {
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        columns.add(column);
        values.add(value);
        caseSensitives.add(caseSensitive);
        return this;
    }

    /** Live results: they follow later changes to the table. */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(realm, clazz, this);
    }

    /** The table's rows that match, in table order, read under the group's lock. */
    List<Row> rows() {
        List<Row> found = new ArrayList<Row>();
        synchronized (realm.transaction) {
            for (long i = 0; i < table.size(); i++) {
                Row row = table.getRow(i);
                if (matches(row)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private boolean matches(Row row) {
        for (int i = 0; i < columns.size(); i++) {
            String text = row.getString(columns.get(i));
            String value = values.get(i);
            if (text == null) {
                return false;
            }
            if (!caseSensitives.get(i)) {
                text = text.toLowerCase(Locale.ROOT);
                value = value.toLowerCase(Locale.ROOT);
            }
            if (!text.contains(value)) {
                return false;
            }
        }
        return true;
    }
}
