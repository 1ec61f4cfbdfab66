/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory store per realm file path ("default.realm" in the app's files dir), shared by every
 * Realm instance opened on that path and usable from several threads. Nothing is written to disk.
 * <p>
 * A model class with a generated proxy (io.realm.&lt;SimpleName&gt;RealmProxy) goes through it:
 * its table comes from the proxy's initTable and validateTable, objects are proxy instances bound
 * to a row, and copies are made by the proxy's copyOrUpdate. Any other model class gets one column
 * per declared field (String, int, long or double), and the objects handed out are copies of the
 * row taken when they are read; their setters do not write back.
 */
public final class Realm implements Closeable {

    /** The store of every realm file path opened so far. */
    private static final Map<String, ImplicitTransaction> GROUPS = new HashMap<String, ImplicitTransaction>();
    /** Each model class's generated proxy class, or null when it has none. */
    private static final Map<Class<?>, Class<?>> PROXIES = new HashMap<Class<?>, Class<?>>();

    final ImplicitTransaction transaction;
    private volatile boolean closed;

    private Realm(ImplicitTransaction transaction) {
        this.transaction = transaction;
    }

    /** Opens the default realm, files dir + "/default.realm". */
    public static Realm getInstance(Context context) {
        String path = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
        synchronized (GROUPS) {
            ImplicitTransaction group = GROUPS.get(path);
            if (group == null) {
                group = new ImplicitTransaction(path);
                GROUPS.put(path, group);
            }
            return new Realm(group);
        }
    }

    public String getPath() {
        return transaction.getPath();
    }

    /** Waits while another thread has a write transaction open on this path. */
    public void beginTransaction() {
        checkIfValid();
        transaction.promoteToWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        transaction.commitAndContinueAsRead();
    }

    /** Closes this instance only; the stored data stays for other instances on the path. */
    @Override
    public void close() {
        closed = true;
    }

    /** Throws IllegalStateException once this instance has been closed. */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /** Live results over every stored object of the class. */
    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    /** Adds a row holding the defaults ("", 0, 0.0) and returns the object bound to it. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        synchronized (transaction) {
            Table table = getTable(clazz);
            return get(clazz, table.getRow(table.addEmptyRow()));
        }
    }

    /** Stores a copy of the object as a new row and returns the stored object. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false);
    }

    /**
     * Stores a copy of the object, overwriting the row with the same @PrimaryKey value when there
     * is one, and returns the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        checkIfValid();
        Class<E> clazz = (Class<E>) object.getClass();
        if (object instanceof RealmObjectProxy) {
            clazz = (Class<E>) clazz.getSuperclass();
        }
        Class<?> proxy = proxyClass(clazz);
        if (proxy != null) {
            return clazz.cast(invokeStatic(proxy, "copyOrUpdate",
                    new Class<?>[]{Realm.class, clazz, boolean.class, Map.class},
                    this, object, update, new HashMap<RealmObject, RealmObjectProxy>()));
        }
        try {
            synchronized (transaction) {
                Table table = getTable(clazz);
                long index = -1;
                long key = table.getPrimaryKey();
                if (update && key != -1) {
                    Field keyField = clazz.getDeclaredField(table.getColumnName(key));
                    keyField.setAccessible(true);
                    Object value = keyField.get(object);
                    index = value instanceof String ? table.findFirstString(key, (String) value)
                            : table.findFirstLong(key, ((Number) value).longValue());
                }
                if (index == -1) {
                    index = table.addEmptyRow();
                }
                Row row = table.getRow(index);
                for (Field field : fields(clazz)) {
                    long column = table.getColumnIndex(field.getName());
                    switch (table.getColumnType(column)) {
                        case STRING:
                            row.setString(column, (String) field.get(object));
                            break;
                        case INTEGER:
                            row.setLong(column, ((Number) field.get(object)).longValue());
                            break;
                        default:
                            row.setDouble(column, ((Number) field.get(object)).doubleValue());
                    }
                }
                return get(clazz, row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The class's table, made on first use: by the proxy's initTable and validateTable, or with a
     * column per declared field and the @PrimaryKey field as primary key.
     */
    Table getTable(Class<? extends RealmObject> clazz) {
        String name = "class_" + clazz.getSimpleName();
        synchronized (transaction) {
            if (!transaction.hasTable(name)) {
                Class<?> proxy = proxyClass(clazz);
                if (proxy != null) {
                    Class<?>[] types = {ImplicitTransaction.class};
                    invokeStatic(proxy, "initTable", types, transaction);
                    invokeStatic(proxy, "validateTable", types, transaction);
                } else {
                    Table table = transaction.getTable(name);
                    for (Field field : fields(clazz)) {
                        table.addColumn(columnType(field.getType()), field.getName());
                        if (field.isAnnotationPresent(PrimaryKey.class)) {
                            table.setPrimaryKey(field.getName());
                        }
                    }
                }
            }
            return transaction.getTable(name);
        }
    }

    /** An object of the class bound to the row: a proxy instance, or a copy of the row's values. */
    <E extends RealmObject> E get(Class<E> clazz, Row row) {
        Class<?> proxy = proxyClass(clazz);
        try {
            E object = clazz.cast((proxy != null ? proxy : clazz).getDeclaredConstructor().newInstance());
            if (proxy == null) {
                synchronized (transaction) {
                    Table table = row.getTable();
                    for (Field field : fields(clazz)) {
                        long column = table.getColumnIndex(field.getName());
                        switch (table.getColumnType(column)) {
                            case STRING:
                                field.set(object, row.getString(column));
                                break;
                            case INTEGER:
                                if (field.getType() == long.class) {
                                    field.setLong(object, row.getLong(column));
                                } else {
                                    field.setInt(object, (int) row.getLong(column));
                                }
                                break;
                            default:
                                field.setDouble(object, row.getDouble(column));
                        }
                    }
                }
            }
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> proxyClass(Class<?> clazz) {
        synchronized (PROXIES) {
            if (!PROXIES.containsKey(clazz)) {
                Class<?> proxy = null;
                try {
                    proxy = Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", false,
                            Realm.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    // no generated proxy: stored by reflection
                }
                PROXIES.put(clazz, proxy);
            }
            return PROXIES.get(clazz);
        }
    }

    /** The stored fields of a model class without a proxy: its declared instance fields. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ColumnType columnType(Class<?> type) {
        if (type == String.class) {
            return ColumnType.STRING;
        }
        if (type == int.class || type == long.class) {
            return ColumnType.INTEGER;
        }
        if (type == double.class) {
            return ColumnType.DOUBLE;
        }
        throw new IllegalArgumentException("Field type not supported by this stand-in: " + type.getName());
    }

    private static Object invokeStatic(Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            return owner.getMethod(name, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
