package com.velvimex.ct.farz.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A disaster a card is tagged with, stored in Realm and upserted by code. DisasterActivity's list
 * binds the views named after these two fields, so they are the only ones.
 */
public class Disaster extends RealmObject {

    @PrimaryKey
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
