/*
 * Stand-in for the Google Play services client library (play-services-location): its real client
 * talks to the Google Play services program on the phone, which is not here, so under Robolectric it
 * never connects. This one connects at once and serves android.location.LocationManager's fixes.
 * Only what NewPatientActivity calls.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Location through a connected GoogleApiClient, served by android.location.LocationManager's GPS
 * provider (the network provider as well for the last known fix). Without location permission
 * the last location throws SecurityException, as with the real API.
 */
public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * @return the last known GPS fix, else the last network fix, else null.
     */
    public Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        Context context = client.getContext();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
        LocationManager manager = locationManager(client);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Forwards every GPS fix to the listener on the main looper, at the request's interval, until
     * the client disconnects.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        checkConnected(client);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f,
                forwarder, Looper.getMainLooper());
        client.addLocationListener(forwarder);
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
