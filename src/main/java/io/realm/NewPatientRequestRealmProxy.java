/*
 * Binds the NewPatientRequest model to a Realm table named class_NewPatientRequest with ten
 * columns, so each getter and setter reads or writes the current row rather than a Java field.
 * initTable adds the table and its columns when they are absent. validateTable checks an existing
 * table's column count, names and types, and records each column's index in static fields that
 * every instance shares; the accessors rely on those indices, so validateTable must run before any
 * row is read or written. Objects enter the Realm by parsing a JSONObject, by streaming from a
 * JsonReader, or by copying a plain NewPatientRequest. All three paths create a new row and store
 * null strings as empty strings.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.velvimex.ct.farz.model.rest.request.NewPatientRequest;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPatientRequestRealmProxy extends NewPatientRequest
        implements RealmObjectProxy {

    /**
     * Column positions within the table, static so that one set serves every proxy; they stay 0
     * until validateTable assigns them by column name, and every accessor below indexes the row
     * with them.
     */
    private static long INDEX_CARDNO;
    private static long INDEX_LOCATIONTYPE;
    private static long INDEX_LOCATIONID;
    private static long INDEX_LAT;
    private static long INDEX_LNG;
    private static long INDEX_DATE;
    private static long INDEX_GENDER;
    private static long INDEX_CARD_COLOR;
    private static long INDEX_DISASTER_CODE;
    private static long INDEX_ACCESSTOKEN;

    /**
     * Each accessor first calls checkIfValid on the owning Realm, so use through an unusable Realm
     * fails before the row is touched; the value then comes straight from the row at the column
     * index validateTable found.
     */
    public String getCardNo() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_CARDNO);
    }

    public void setCardNo(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CARDNO, (String) value);
    }

    public String getLocationType() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_LOCATIONTYPE);
    }

    public void setLocationType(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOCATIONTYPE, (String) value);
    }

    /**
     * Integer columns hold longs: setLocationId widens the int on write and this cast narrows it
     * back, so any int that was set reads back unchanged.
     */
    public int getLocationId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_LOCATIONID);
    }

    public void setLocationId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_LOCATIONID, (long) value);
    }

    public double getLat() {
        realm.checkIfValid();
        return (double) row.getDouble(INDEX_LAT);
    }

    public void setLat(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_LAT, (double) value);
    }

    public double getLng() {
        realm.checkIfValid();
        return (double) row.getDouble(INDEX_LNG);
    }

    public void setLng(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_LNG, (double) value);
    }

    /**
     * The date is kept as plain text, and no format is enforced on write or on read.
     */
    public String getDate() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DATE);
    }

    public void setDate(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DATE, (String) value);
    }

    public int getGender() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_GENDER);
    }

    public void setGender(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_GENDER, (long) value);
    }

    public int getCard_color() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_CARD_COLOR);
    }

    public void setCard_color(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_CARD_COLOR, (long) value);
    }

    public String getDisaster_code() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DISASTER_CODE);
    }

    public void setDisaster_code(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DISASTER_CODE, (String) value);
    }

    public String getAccessToken() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_ACCESSTOKEN);
    }

    public void setAccessToken(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ACCESSTOKEN, (String) value);
    }

    /**
     * Adds the ten columns only when the transaction does not yet have this table; an existing
     * table is returned as it is, without any check of its columns, because checking is left to
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_NewPatientRequest")) {
            Table table = transaction.getTable("class_NewPatientRequest");

            // This order fixes each column's index in a new table, but validateTable looks indices
            // up by name, so the accessors do not depend on it.
            table.addColumn(ColumnType.STRING, "cardNo");
            table.addColumn(ColumnType.STRING, "locationType");
            table.addColumn(ColumnType.INTEGER, "locationId");
            table.addColumn(ColumnType.DOUBLE, "lat");
            table.addColumn(ColumnType.DOUBLE, "lng");
            table.addColumn(ColumnType.STRING, "date");
            table.addColumn(ColumnType.INTEGER, "gender");
            table.addColumn(ColumnType.INTEGER, "card_color");
            table.addColumn(ColumnType.STRING, "disaster_code");
            table.addColumn(ColumnType.STRING, "accessToken");

            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_NewPatientRequest");
    }

    /**
     * Checks that an existing table matches this model and, along the way, fills columnIndices and
     * the INDEX_ fields; at the first mismatch it throws RealmMigrationNeededException carrying
     * the Realm path.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_NewPatientRequest")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "The NewPatientRequest class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_NewPatientRequest");
        // A column count other than exactly ten is rejected before any name is checked; a table
        // with one extra column fails with "expected 10 but was 11" even when all ten expected
        // columns are present.
        if (table.getColumnCount() != 10) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field count does not match - expected 10 but was " + table.getColumnCount());
        }
        // Maps each column name to its type, so that the per-field checks below can look types up
        // by name; the loop bound of 10 matches the count just confirmed.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 10; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // columnIndices is replaced on each call, not merged, so it reflects the table most
        // recently validated; a field name the table lacks gives index -1 and ends validation
        // here.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field '" + fieldName + "' not found for type NewPatientRequest");
            }
            columnIndices.put(fieldName, index);
        }

        // None of these lookups can return -1 at this point, because the loop above has already
        // thrown for any field name the table lacks.
        INDEX_CARDNO = table.getColumnIndex("cardNo");
        INDEX_LOCATIONTYPE = table.getColumnIndex("locationType");
        INDEX_LOCATIONID = table.getColumnIndex("locationId");
        INDEX_LAT = table.getColumnIndex("lat");
        INDEX_LNG = table.getColumnIndex("lng");
        INDEX_DATE = table.getColumnIndex("date");
        INDEX_GENDER = table.getColumnIndex("gender");
        INDEX_CARD_COLOR = table.getColumnIndex("card_color");
        INDEX_DISASTER_CODE = table.getColumnIndex("disaster_code");
        INDEX_ACCESSTOKEN = table.getColumnIndex("accessToken");

        // Each field is checked first for presence and then for its column type; when the stored
        // type differs, the message names the Java type the model expects, such as String for
        // cardNo.
        if (!columnTypes.containsKey("cardNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cardNo'");
        }
        if (columnTypes.get("cardNo") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'cardNo'");
        }

        if (!columnTypes.containsKey("locationType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locationType'");
        }
        if (columnTypes.get("locationType") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'locationType'");
        }

        if (!columnTypes.containsKey("locationId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'locationId'");
        }
        // int fields must map to INTEGER columns and double fields to DOUBLE columns, the same
        // types initTable creates.
        if (columnTypes.get("locationId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'locationId'");
        }

        if (!columnTypes.containsKey("lat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lat'");
        }
        if (columnTypes.get("lat") != ColumnType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'lat'");
        }

        if (!columnTypes.containsKey("lng")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lng'");
        }
        if (columnTypes.get("lng") != ColumnType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'lng'");
        }

        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'date'");
        }
        if (columnTypes.get("date") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'date'");
        }

        if (!columnTypes.containsKey("gender")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'gender'");
        }
        if (columnTypes.get("gender") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'gender'");
        }

        if (!columnTypes.containsKey("card_color")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'card_color'");
        }
        if (columnTypes.get("card_color") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'card_color'");
        }

        if (!columnTypes.containsKey("disaster_code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'disaster_code'");
        }
        if (columnTypes.get("disaster_code") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'disaster_code'");
        }

        if (!columnTypes.containsKey("accessToken")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'accessToken'");
        }
        if (columnTypes.get("accessToken") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'accessToken'");
        }
    }

    /**
     * The same name initTable and validateTable use to find the table.
     */
    public static String getTableName() {
        return "class_NewPatientRequest";
    }

    /**
     * The ten persisted field names, in the order initTable adds the columns; the list is wrapped
     * as unmodifiable so callers of getFieldNames cannot change it, and validateTable walks it to
     * locate every column.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("cardNo");
        fieldNames.add("locationType");
        fieldNames.add("locationId");
        fieldNames.add("lat");
        fieldNames.add("lng");
        fieldNames.add("date");
        fieldNames.add("gender");
        fieldNames.add("card_color");
        fieldNames.add("disaster_code");
        fieldNames.add("accessToken");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Field name to column index pairs; the map is null until validateTable has run once, so
     * getColumnIndices returns null before then.
     */
    private static Map<String, Long> columnIndices;
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Creates a new row on every call and then copies onto it each key present in the JSON; keys
     * not listed below are ignored.
     */
    public static NewPatientRequest createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        NewPatientRequest obj = null;
        obj = realm.createObject(NewPatientRequest.class);
        // String fields are written only when their key exists: an explicit JSON null becomes an
        // empty string, and an absent key leaves the column's default.
        if (json.has("cardNo")) {
            if (json.isNull("cardNo")) {
                obj.setCardNo("");
            } else {
                obj.setCardNo((String) json.getString("cardNo"));
            }
        }
        if (json.has("locationType")) {
            if (json.isNull("locationType")) {
                obj.setLocationType("");
            } else {
                obj.setLocationType((String) json.getString("locationType"));
            }
        }
        // Numeric fields test only isNull, which in org.json is true both for an absent key and
        // for a JSON null, so in either case the setter is skipped; for {"locationId": 7} the
        // value 7 is stored.
        if (!json.isNull("locationId")) {
            obj.setLocationId((int) json.getInt("locationId"));
        }
        if (!json.isNull("lat")) {
            obj.setLat((double) json.getDouble("lat"));
        }
        if (!json.isNull("lng")) {
            obj.setLng((double) json.getDouble("lng"));
        }
        if (json.has("date")) {
            if (json.isNull("date")) {
                obj.setDate("");
            } else {
                obj.setDate((String) json.getString("date"));
            }
        }
        if (!json.isNull("gender")) {
            obj.setGender((int) json.getInt("gender"));
        }
        if (!json.isNull("card_color")) {
            obj.setCard_color((int) json.getInt("card_color"));
        }
        if (json.has("disaster_code")) {
            if (json.isNull("disaster_code")) {
                obj.setDisaster_code("");
            } else {
                obj.setDisaster_code((String) json.getString("disaster_code"));
            }
        }
        if (json.has("accessToken")) {
            if (json.isNull("accessToken")) {
                obj.setAccessToken("");
            } else {
                obj.setAccessToken((String) json.getString("accessToken"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token into a newly created row; keys are matched by exact
     * name, and each pass consumes exactly one name and its value, so the reader stays positioned
     * on the next name.
     */
    public static NewPatientRequest createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        NewPatientRequest obj = realm.createObject(NewPatientRequest.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("cardNo")) {
                // After the empty string is written, the null token still has to be consumed with
                // skipValue; otherwise the next nextName call would meet a value token instead of
                // a name.
                if (reader.peek() == JsonToken.NULL) {
                    obj.setCardNo("");
                    reader.skipValue();
                } else {
                    obj.setCardNo((String) reader.nextString());
                }
            } else if (name.equals("locationType")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setLocationType("");
                    reader.skipValue();
                } else {
                    obj.setLocationType((String) reader.nextString());
                }
            } else if (name.equals("locationId") && reader.peek() != JsonToken.NULL) {
                obj.setLocationId((int) reader.nextInt());
            } else if (name.equals("lat") && reader.peek() != JsonToken.NULL) {
                obj.setLat((double) reader.nextDouble());
            } else if (name.equals("lng") && reader.peek() != JsonToken.NULL) {
                obj.setLng((double) reader.nextDouble());
            } else if (name.equals("date")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setDate("");
                    reader.skipValue();
                } else {
                    obj.setDate((String) reader.nextString());
                }
            } else if (name.equals("gender") && reader.peek() != JsonToken.NULL) {
                obj.setGender((int) reader.nextInt());
            } else if (name.equals("card_color") && reader.peek() != JsonToken.NULL) {
                obj.setCard_color((int) reader.nextInt());
            } else if (name.equals("disaster_code")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setDisaster_code("");
                    reader.skipValue();
                } else {
                    obj.setDisaster_code((String) reader.nextString());
                }
            } else if (name.equals("accessToken")) {
                if (reader.peek() == JsonToken.NULL) {
                    obj.setAccessToken("");
                    reader.skipValue();
                } else {
                    obj.setAccessToken((String) reader.nextString());
                }
            } else {
                // Both unknown keys and null numeric values end up here; skipValue discards a
                // nested object or array as a whole.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is left positioned after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the given object itself when it is already attached to a Realm at the same file
     * path, so no duplicate row is made; an unattached object, or one from a Realm at a different
     * path, is copied into a new row.
     */
    public static NewPatientRequest copyOrUpdate(Realm realm, NewPatientRequest object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The source-to-proxy pair is put in the cache before any field is copied, so callers sharing
     * the cache can find the new proxy for this source. Null strings become empty strings, and
     * primitive fields are copied as they are.
     */
    public static NewPatientRequest copy(Realm realm, NewPatientRequest newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        NewPatientRequest realmObject = realm.createObject(NewPatientRequest.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Add all non-"object reference" fields
        realmObject.setCardNo(((NewPatientRequest) newObject).getCardNo() != null ? ((NewPatientRequest) newObject).getCardNo() : "");
        realmObject.setLocationType(((NewPatientRequest) newObject).getLocationType() != null ? ((NewPatientRequest) newObject).getLocationType() : "");
        realmObject.setLocationId(((NewPatientRequest) newObject).getLocationId());
        realmObject.setLat(((NewPatientRequest) newObject).getLat());
        realmObject.setLng(((NewPatientRequest) newObject).getLng());
        realmObject.setDate(((NewPatientRequest) newObject).getDate() != null ? ((NewPatientRequest) newObject).getDate() : "");
        realmObject.setGender(((NewPatientRequest) newObject).getGender());
        realmObject.setCard_color(((NewPatientRequest) newObject).getCard_color());
        realmObject.setDisaster_code(((NewPatientRequest) newObject).getDisaster_code() != null ? ((NewPatientRequest) newObject).getDisaster_code() : "");
        realmObject.setAccessToken(((NewPatientRequest) newObject).getAccessToken() != null ? ((NewPatientRequest) newObject).getAccessToken() : "");
        return realmObject;
    }

    /**
     * Overwrites every field of an existing row from newObject, using the same
     * null-to-empty-string rule as copy, and returns the same realmObject; it creates no row and
     * leaves the cache untouched.
     */
    static NewPatientRequest update(Realm realm, NewPatientRequest realmObject, NewPatientRequest newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setCardNo(((NewPatientRequest) newObject).getCardNo() != null ? ((NewPatientRequest) newObject).getCardNo() : "");
        realmObject.setLocationType(((NewPatientRequest) newObject).getLocationType() != null ? ((NewPatientRequest) newObject).getLocationType() : "");
        realmObject.setLocationId(((NewPatientRequest) newObject).getLocationId());
        realmObject.setLat(((NewPatientRequest) newObject).getLat());
        realmObject.setLng(((NewPatientRequest) newObject).getLng());
        realmObject.setDate(((NewPatientRequest) newObject).getDate() != null ? ((NewPatientRequest) newObject).getDate() : "");
        realmObject.setGender(((NewPatientRequest) newObject).getGender());
        realmObject.setCard_color(((NewPatientRequest) newObject).getCard_color());
        realmObject.setDisaster_code(((NewPatientRequest) newObject).getDisaster_code() != null ? ((NewPatientRequest) newObject).getDisaster_code() : "");
        realmObject.setAccessToken(((NewPatientRequest) newObject).getAccessToken() != null ? ((NewPatientRequest) newObject).getAccessToken() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // When isValid is false a fixed text is returned, so the getters below are reached only
        // for a valid object; otherwise the output looks like NewPatientRequest =
        // [{cardNo:A1},{locationType:X},...,{accessToken:T}], with the fields in column order.
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("NewPatientRequest = [");
        stringBuilder.append("{cardNo:");
        stringBuilder.append(getCardNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationType:");
        stringBuilder.append(getLocationType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationId:");
        stringBuilder.append(getLocationId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lat:");
        stringBuilder.append(getLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lng:");
        stringBuilder.append(getLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(getDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gender:");
        stringBuilder.append(getGender());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{card_color:");
        stringBuilder.append(getCard_color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{disaster_code:");
        stringBuilder.append(getDisaster_code());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accessToken:");
        stringBuilder.append(getAccessToken());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the Realm path, the table name and the row index, the same three values equals
        // compares, so equal proxies get equal hashes. The long index is folded by XOR of its two
        // halves, so row 5 gives 5 ^ 0 = 5.
        int result = 17;
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal when they point at the same row index of the same table in Realms
        // with the same path; field values are never compared, so two rows holding identical data
        // are unequal, and a null path or table name matches only another null.
        if (this == o) return true;
        // The exact class check means a proxy never equals a plain NewPatientRequest, even one
        // holding the same values.
        if (o == null || getClass() != o.getClass()) return false;
        NewPatientRequestRealmProxy aNewPatientRequest = (NewPatientRequestRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aNewPatientRequest.realm.getPath();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aNewPatientRequest.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aNewPatientRequest.row.getIndex()) return false;

        return true;
    }

}
