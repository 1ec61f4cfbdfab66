/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm;

import java.util.AbstractList;

/**
 * A live, read-only list over a query. Every size() and get() runs the query again, so rows added
 * or removed since are reflected at once; get() hands out a new object bound to the row.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, Class<E> clazz, RealmQuery<E> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return realm.get(clazz, query.rows().get(location));
    }

    @Override
    public int size() {
        realm.checkIfValid();
        return query.rows().size();
    }
}
