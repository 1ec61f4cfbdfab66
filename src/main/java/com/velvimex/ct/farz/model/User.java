package com.velvimex.ct.farz.model;

/**
 * The signed-in user and the site it works for. The subclasses name the site group in
 * getSiteType; a plain User, as Helper.getUser reads back, has none.
 */
public class User {

    private int id;
    private String username;
    private String password;
    private String accessToken;
    private Site site;

    /**
     * Null for a plain User; each subclass returns its group.
     */
    public String getSiteType() {
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }
}
