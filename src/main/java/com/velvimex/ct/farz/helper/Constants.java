/*
 * Holds shared request codes, the parts of the API base address, and the list of runtime
 * permissions to ask for.
 */
package com.velvimex.ct.farz.helper;

import android.Manifest;

public final class Constants {

    /**
     * The two picker request codes differ, so a result handler can tell a site pick from a
     * disaster code pick.
     */
    public static final int PICK_SITE_REQUEST = 24;
    public static final int PICK_DISASTER_CODE_REQUEST = 25;
    public static final String RELATIVE_URL = "/api/v1/";
    public static final String HOST_NAME = "triage-api.example";
    public static final String PROTOCOL = "https://";
    /**
     * Joined as protocol, host, then relative path; the relative path ends in a slash so endpoint
     * names such as card/scan append directly.
     */
    public static final String BASE_URL = PROTOCOL + HOST_NAME + RELATIVE_URL;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;

    /**
     * Returns a new array on each call, so a caller may change it freely.
     */
    public static String[] getPermisionsArray(){
        return new String[]{
                Manifest.permission.CAMERA,
        };
    }
}
