/*
 * A User whose getSiteType returns "On-Field"; nothing else changes.
 */
package com.velvimex.ct.farz.model;

public class OnFieldUser extends User {

    @Override
    public String getSiteType() {
        return "On-Field";
    }

}
