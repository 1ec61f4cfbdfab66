/*
 * Stand-in for the Google Play services client library (play-services-location): its real client
 * talks to the Google Play services program on the phone, which is not here, so under Robolectric it
 * never connects. This one connects at once and serves android.location.LocationManager's fixes.
 * Only what NewPatientActivity calls.
 */
package com.google.android.gms.common.api;

/**
 * Names an API a GoogleApiClient is built with, e.g. LocationServices.API.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
