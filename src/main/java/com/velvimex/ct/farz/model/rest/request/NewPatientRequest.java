/*
 * Carries one card's data as ten plain fields: an identity, a location, a date string, coded ints,
 * a disaster code and a token. Each field has a getter and a setter that store or return the value
 * unchanged, with no checks or conversions. There is no declared constructor, so the implicit
 * no-argument one lets callers create an instance with new and fill it through the setters before
 * copying it into Realm. Once Realm manages an instance, its setters write to the store, and Realm
 * then requires an open write transaction.
 */
package com.velvimex.ct.farz.model.rest.request;

import io.realm.RealmObject;

/**
 * One scanned card to send to the server, or to keep in Realm while offline (with the user's
 * access token). Its fields and accessors are the ones the generated NewPatientRequestRealmProxy
 * overrides.
 */
public class NewPatientRequest extends RealmObject {

    private String cardNo;
    private String locationType;
    private int locationId;
    private double lat;
    private double lng;
    private String date;
    private int gender;
    /**
     * These two names keep their underscores, so the accessors are getCard_color and
     * getDisaster_code, and callers must spell them that way.
     */
    private int card_color;
    private String disaster_code;
    private String accessToken;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCard_color() {
        return card_color;
    }

    public void setCard_color(int card_color) {
        this.card_color = card_color;
    }

    public String getDisaster_code() {
        return disaster_code;
    }

    public void setDisaster_code(String disaster_code) {
        this.disaster_code = disaster_code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
