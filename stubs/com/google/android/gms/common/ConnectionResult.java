/*
 * Stand-in for the Google Play services client library (play-services-location): its real client
 * talks to the Google Play services program on the phone, which is not here, so under Robolectric it
 * never connects. This one connects at once and serves android.location.LocationManager's fixes.
 * Only what NewPatientActivity calls.
 */
package com.google.android.gms.common;

/**
 * Why a GoogleApiClient could not connect.
 */
public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + errorCode + "}";
    }
}
