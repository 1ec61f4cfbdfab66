/*
 * Stand-in for the Realm database 0.80 (io.realm; a native library with no JVM build): an
 * in-memory store per realm file path. Only what the app and NewPatientRequestRealmProxy call.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that Realm.copyToRealmOrUpdate matches rows on. Kept at run time because the
 * stand-in Realm reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
