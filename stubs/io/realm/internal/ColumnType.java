/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm.internal;

/**
 * The three kinds of column the app's models use.
 */
public enum ColumnType {
    STRING,
    INTEGER,
    DOUBLE
}
