package com.velvimex.ct.farz.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A mortuary a user can pick as its site, stored in Realm by SitesActivity and upserted by id.
 */
public class MortuarySite extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String group;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
