/*
 * Stand-in for the Google Play services client library (play-services-location): its real client
 * talks to the Google Play services program on the phone, which is not here, so under Robolectric it
 * never connects. This one connects at once and serves android.location.LocationManager's fixes.
 * Only what NewPatientActivity calls.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Entry points of the location API.
 */
public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
