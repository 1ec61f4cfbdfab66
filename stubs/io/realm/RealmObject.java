/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm;

import io.realm.internal.Row;

/**
 * The base class of stored models. An object made with "new" is unmanaged (realm and row null);
 * objects handed out by a Realm are bound to their row.
 */
public abstract class RealmObject {

    protected Row row;
    protected Realm realm;

    /** Deletes this object's row; live RealmResults shrink by one. */
    public void removeFromRealm() {
        realm.checkIfValid();
        row.getTable().remove(row.getIndex());
    }

    /** True while the object is bound to a row that is still in its table. */
    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
