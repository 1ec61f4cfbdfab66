/*
 * A User whose getSiteType returns "On-Transfer"; nothing else changes.
 */
package com.velvimex.ct.farz.model;

public class OnTransferUser extends User {

    @Override
    public String getSiteType() {
        return "On-Transfer";
    }

}
