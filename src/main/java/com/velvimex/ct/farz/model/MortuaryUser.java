/*
 * A User whose getSiteType returns "Mortuary"; nothing else changes.
 */
package com.velvimex.ct.farz.model;

public class MortuaryUser extends User {

    @Override
    public String getSiteType() {
        return "Mortuary";
    }

}
