package com.velvimex.ct.farz.model;

import io.realm.RealmObject;

/**
 * The site a user works at: id, name and group (e.g. "On-Hospital"); On-Field and On-Transfer
 * users get id -1.
 */
public class Site extends RealmObject {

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
