/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm.exceptions;

/**
 * Thrown by a generated proxy's validateTable when the stored table does not match the model
 * class.
 */
public class RealmMigrationNeededException extends RuntimeException {

    private final String canonicalRealmPath;

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
        this.canonicalRealmPath = canonicalRealmPath;
    }

    public String getPath() {
        return canonicalRealmPath;
    }
}
