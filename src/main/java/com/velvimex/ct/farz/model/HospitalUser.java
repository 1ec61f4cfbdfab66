/*
 * A User whose getSiteType returns "Hospital"; nothing else changes.
 */
package com.velvimex.ct.farz.model;

public class HospitalUser extends User {

    @Override
    public String getSiteType() {
        return "Hospital";
    }

}
