/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm.internal;

/**
 * Marker implemented by the generated io.realm.*RealmProxy classes.
 */
public interface RealmObjectProxy {
}
