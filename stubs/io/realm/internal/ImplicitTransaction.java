/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Realm's shared group and its implicit transaction in one: the in-memory tables of one realm file
 * path, shared by every Realm instance opened on that path. A write transaction holds a lock so
 * only one thread writes at a time; reads do not wait for it and see writes as they are made (no
 * snapshot isolation).
 */
public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new HashMap<String, Table>();
    private final ReentrantLock writeLock = new ReentrantLock();

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The named table, created without columns when it does not exist yet. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name, this);
            tables.put(name, table);
        }
        return table;
    }

    /** Starts a write transaction, waiting while another thread has one open. */
    public void promoteToWrite() {
        writeLock.lock();
    }

    /** Ends the calling thread's write transaction. */
    public void commitAndContinueAsRead() {
        writeLock.unlock();
    }
}
